/*
 * Shows a single news window: a toolbar of back, forward and home buttons above an embedded
 * browser panel. The window is built on the first call to instance(), which runs the constructor
 * to create and lay out the components and only then initialize(), which makes the news address
 * the browser's home and loads it. Each button only forwards its click to the browser panel.
 * newProject and projectClosed do nothing.
 */
package syrinex.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import talriro.ProgramParameters;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;

/**
 * Single internal frame showing the program's news page in a BrowserJPanel, with back, forward
 * and home buttons.
 */
public class NewsFrame extends ShapeInternalFrame {

   /**
    * Lazily created sole instance.
    */
   private static NewsFrame ref = null;

   /**
    * Private, so instance() is the only way to obtain the frame.
    */
   private NewsFrame() {
      initComponents();
   }

   /**
    * ref is never reset in this class, so every call after the first returns the frame built on
    * that first call.
    */
   public static NewsFrame instance() {
      if (ref == null) {
         ref = new NewsFrame();
         // initialize() runs only after the constructor has finished, so the overridden method
         // sees browserPanel and the other components that initComponents created.
         ref.initialize();
      }

      return ref;
   }

   /**
    * Sets the news page as the home page and shows it.
    */
   @Override
   protected void initialize() {
      super.initialize();

      // Loaded from the same 16-pixel resource that initComponents passes to setFrameIcon.
      iconImage = new ImageIcon(this.getClass().getResource(getIconName_16())).getImage();

      // The home button goes back to this same address after resetting the browser.
      browserPanel.setHomeUrl(ProgramParameters.shapeURL);
      browserPanel.homeUrl();
   }

   /**
    * Returns the panel that initComponents fills with the toolbar and the browser.
    */
   @Override
   protected JPanel getContainer() {
      return container;
   }

   @Override
   protected String getIconName_16() {
      return "/telnoro/images/shape_icon_16_S.png";
   }

   @Override
   protected String getIconName_32() {
      return "/telnoro/images/shape_icon_32.png";
   }

   /**
    * The news page does not depend on the project.
    */
   public void newProject(NewProjectEvent evt) {
   }

   public void projectClosed(ProjectClosedEvent evt) {
   }

   /**
    * Creates every component before any listener or layout call refers to it. It then sets the
    * frame options, builds the toolbar, stacks the toolbar over the browser and packs.
    */
   private void initComponents() {
      container = new JPanel();
      toolbarPanel = new JPanel();
      buttonPanel = new JPanel();
      backButton = new JButton();
      forwardButton = new JButton();
      homeButton = new JButton();
      browserPanel = new BrowserJPanel();

      setClosable(true);
      setIconifiable(true);
      setMaximizable(true);
      setResizable(true);
      setTitle("Shape News");
      setFrameIcon(new ImageIcon(NewsFrame.class.getResource("/telnoro/images/shape_icon_16_S.png")));

      container.setLayout(new GridBagLayout());

      toolbarPanel.setBorder(BorderFactory.createEtchedBorder());
      toolbarPanel.setLayout(new GridBagLayout());

      buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

      // Each listener reads browserPanel when it is clicked, not when it is registered.
      initButton(backButton, "/talriro/images/PlayRev.png", "Back", "Previous page");
      backButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            browserPanel.prevUrl();
         }
      });
      buttonPanel.add(backButton);

      initButton(forwardButton, "/talriro/images/Play.png", "Forward", "Next page");
      forwardButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            browserPanel.nextUrl();
         }
      });
      buttonPanel.add(forwardButton);

      initButton(homeButton, "/telnoro/images/refresh_32.png", "Home", "Reload the news page");
      homeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // A failed load blocks every later one until the browser is reset.
            browserPanel.reset();
            browserPanel.homeUrl();
         }
      });
      buttonPanel.add(homeButton);

      // The button row fills the etched toolbar and is kept flush left by its FlowLayout, with 5
      // pixels on each side.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      toolbarPanel.add(buttonPanel, gridBagConstraints);

      // The toolbar sits in row 0 and stretches across but has no weight, so it keeps its button
      // height when the frame grows.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      container.add(toolbarPanel, gridBagConstraints);

      // The 600 x 500 preferred size sets the browser size that pack() gives. Because both weights
      // are 1.0, the browser takes all the space the frame gains on resize.
      browserPanel.setPreferredSize(new Dimension(600, 500));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      container.add(browserPanel, gridBagConstraints);

      getContentPane().add(container, BorderLayout.CENTER);

      pack();
   }

   /**
    * Gives a toolbar button the 60x60 icon-over-text look of the other module frames.
    */
   private void initButton(JButton button, String icon, String text, String tip) {
      // Style 0 is Font.PLAIN. The leading slash in each icon path makes it resolve from the
      // class-path root. Equal minimum, preferred and maximum sizes keep every button at 60 x 60
      // pixels, with the text centered under the icon.
      button.setFont(new Font("Tahoma", 0, 10));
      button.setIcon(new ImageIcon(getClass().getResource(icon)));
      button.setText(text);
      button.setToolTipText(tip);
      button.setBorder(BorderFactory.createEtchedBorder());
      // The etched border is set but not painted, and the content area is not filled, so only the
      // icon and text show.
      button.setBorderPainted(false);
      button.setContentAreaFilled(false);
      button.setFocusPainted(false);
      button.setHorizontalTextPosition(SwingConstants.CENTER);
      button.setMaximumSize(new Dimension(60, 60));
      button.setMinimumSize(new Dimension(60, 60));
      button.setPreferredSize(new Dimension(60, 60));
      button.setVerticalTextPosition(SwingConstants.BOTTOM);
   }

   private JButton backButton;
   private BrowserJPanel browserPanel;
   private JPanel buttonPanel;
   private JPanel container;
   private JButton forwardButton;
   private JButton homeButton;
   private JPanel toolbarPanel;
}
