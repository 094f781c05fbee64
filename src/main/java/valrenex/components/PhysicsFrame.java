/*
 * Provides one shared internal frame for editing the project's physics settings. It lays out a
 * toolbar of six buttons above a tabbed pane holding a species panel and a transitions panel, with
 * a parameters panel beside the tabs. Each toolbar action goes to whichever tab is selected,
 * through the PhysicsPanel operations add, remove, copy, sort, open and save. instance() creates
 * the frame on first use: the constructor builds the Swing components, and initialize() then ties
 * the panels to the current Project and its physics parameters. The project event handlers act on
 * both tab panels together, building and reloading them for a new project and clearing them when
 * one closes.
 */
package valrenex.components;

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
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.Project;

public class PhysicsFrame extends ShapeInternalFrame implements
		ProjectSavedListener {

	// FIELDS & PROPERTIES

	// Singleton pattern
	private static PhysicsFrame ref = null;

	// Guard against re-entrant updates
	private boolean update = false;

	private JButton addButton;
	private JPanel container;
	private JButton copyFunctionButton;
	private JSeparator jSeparator8;
	private JSeparator jSeparator9;
	/**
	 * Holds exactly two tabs, Species and Transitions; the selected one receives every toolbar
	 * action.
	 */
	private JTabbedPane jTabbedPane1;
	private JButton openButton;
	private ParametersPanel parametersPanel;
	public JButton removeButton;
	private JButton saveButton;
	private JButton sortButton;
	private SpeciesPanel speciesPanel;
	private JPanel toolbarContainer;
	private JPanel toolbarPanel;
	private TransitionsPanel transitionsPanel;

	// CONSTRUCTORS

	/**
	 * Default constructor
	 */
	private PhysicsFrame() {
		// Only builds the components; the link to the project is made in initialize(), which
		// instance() calls once construction has finished.
		initComponents();
	}

	/**
	 * Returns the one shared frame, creating and initializing it on the first call; later calls
	 * return the same object without running initialize() again.
	 */
	public static PhysicsFrame instance() {
		if (ref == null) {
			ref = new PhysicsFrame();
			// Must follow the constructor, because initialize() uses speciesPanel,
			// transitionsPanel and parametersPanel, which only exist once initComponents() has
			// run.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		// The superclass setup runs first, then the two tab panels are initialized before any
		// project data is attached.
		super.initialize();

		speciesPanel.initialize();
		transitionsPanel.initialize();

		// Set window icon image
		iconImage = new ImageIcon(getClass().getResource(getIconName_16()))
				.getImage();

		// Register ourselves to some project events
		Project.instance().addSavedListener(this);

		// Assign physics parameters to the parameters panel
		parametersPanel.setParameters(Project.instance().getParameters().physicsParam);
	}

	/**
	 * Hands the superclass the panel built in initComponents() that holds the toolbar, the tabs
	 * and the parameters panel.
	 */
	@Override
	protected JPanel getContainer() {
		return container;
	}

	// METHODS

	/**
	 * Returns the currently selected panel
	 * 
	 * @return The panel component
	 */
	private PhysicsPanel getSelectedPanel() {

		// The cast requires every tab added to jTabbedPane1 to be a PhysicsPanel; because two tabs
		// are added, Swing has already selected the first, so the result is a panel rather than
		// null.
		PhysicsPanel pPanel = (PhysicsPanel) jTabbedPane1.getSelectedComponent();

		return pPanel;
	}

	/**
	 * Build the component content
	 */
	protected void build() {
		// Builds both tab panels, whichever one is selected; newProject() calls this before
		// reload().
		speciesPanel.build();
		transitionsPanel.build();
	}

	/**
	 * Reload the component content
	 */
	private void reload() {
		// Refills both tab panels from project data; it is private, so only newProject() uses it
		// here.
		speciesPanel.reload();
		transitionsPanel.reload();
	}

	/**
	 * Clear the component content
	 */
	public void clear() {
		// Clears the inherited frame state before emptying each tab panel.
		super.clear();

		speciesPanel.clear();
		transitionsPanel.clear();
	}

	/**
	 * Update frame contents
	 */
	protected void updateFrame() {

		// Prevent from cyclic updates
		if (update) return;
		// Set before validate(), so any call back into updateFrame() made while validation runs
		// returns at once instead of recursing.
		update = true;

		// Validate frame contents
		validate();

		// Reset afterwards so the next update from outside is processed again.
		update = false;
	}

	/**
	 * Update parameters
	 */
	protected void updateParameters() {

		// Prevent from cyclic updates
		if (update) return;
		update = true;

		update = false;
	}

	/**
	 * Add an item to the active panel
	 */
	protected void add() {
		// Each of these delegations follows the current tab, so the same Add button adds a species
		// on the Species tab and a transition on the Transitions tab.
		getSelectedPanel().add();
	}

	/**
	 * Remove the selected item of the active panel
	 */
	protected void remove() {
		getSelectedPanel().remove();
	}

	/**
	 * Copy the selected item of the active panel
	 */
	protected void copy() {
		getSelectedPanel().copy();
	}

	/**
	 * Returns the name of the 16x16 icon
	 * 
	 * @return 16x16 icon name
	 */
	protected String getIconName_16() {
		// Resolved as a classpath resource in initialize() to set iconImage; initComponents()
		// loads the same path separately for the frame icon.
		return "/telnoro/images/physics_16.png";
	}

	/**
	 * Returns the name of the 32x32 icon
	 * 
	 * @return 32x32 icon name
	 */
	protected String getIconName_32() {
		return "/telnoro/images/physics_32.png";
	}

	/**
	 * Load items of the active panel from a file
	 */
	protected void open() {
		getSelectedPanel().open();
	}

	/**
	 * Save items of the active panel to a file
	 */
	protected void save() {
		getSelectedPanel().save();
	}

	// EVENT HANDLERS

	public void projectSaved(ProjectSavedEvent evt) {
	}

	/**
	 * Empties both panels, then revalidates the frame so the emptied content is laid out again.
	 */
	public void projectClosed(ProjectClosedEvent evt) {
		clear();
		updateFrame();
	}

	/**
	 * Builds the panel structure first, then fills it from the new project's data; reload() relies
	 * on that structure existing.
	 */
	public void newProject(NewProjectEvent evt) {
		build();
		reload();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Creates every child component before configuring any of them, so later steps can add
		// components to one another in any order.
		container = new JPanel();
		toolbarContainer = new JPanel();
		toolbarPanel = new JPanel();
		addButton = new JButton();
		removeButton = new JButton();
		jSeparator8 = new JSeparator();
		copyFunctionButton = new JButton();
		sortButton = new JButton();
		jSeparator9 = new JSeparator();
		openButton = new JButton();
		saveButton = new JButton();
		jTabbedPane1 = new JTabbedPane();
		speciesPanel = new SpeciesPanel();
		transitionsPanel = new TransitionsPanel();
		parametersPanel = new ParametersPanel();

		// Lets the user close, minimize, maximize and resize the internal frame.
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape  Physics");
		setFrameIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/physics_16.png")));

		// Container holds a toolbar row, then a row with the tabs and the parameters panel side by
		// side.
		container.setLayout(new GridBagLayout());

		toolbarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolbarContainer.setLayout(new GridBagLayout());

		toolbarPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		toolbarPanel.setOpaque(false);
		// Left-aligned flow with 2 pixels between buttons and no vertical gap.
		toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		// Font style 0 is plain; size 10 keeps the label small under the 32-pixel icon.
		addButton.setFont(new Font("Tahoma", 0, 10));
		addButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/add_32.png")));
		addButton.setText("Add");
		addButton.setToolTipText("Add species to active panel");
		// With no painted border, fill or focus ring, the button shows only its icon and text.
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFocusPainted(false);
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Equal minimum, preferred and maximum sizes fix the button at 60 by 60 pixels whatever
		// the layout offers.
		addButton.setMaximumSize(new Dimension(60, 60));
		addButton.setMinimumSize(new Dimension(60, 60));
		addButton.setPreferredSize(new Dimension(60, 60));
		addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Each button forwards to a private handler, which calls the matching frame method.
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(addButton);

		removeButton.setFont(new Font("Tahoma", 0, 10));
		removeButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/delete_32.png")));
		removeButton.setText("Remove");
		removeButton.setToolTipText("Remove selected species");
		removeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		removeButton.setBorderPainted(false);
		removeButton.setContentAreaFilled(false);
		removeButton.setFocusPainted(false);
		removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		removeButton.setMaximumSize(new Dimension(60, 60));
		removeButton.setMinimumSize(new Dimension(60, 60));
		removeButton.setPreferredSize(new Dimension(60, 60));
		removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(removeButton);

		// Vertical 2 by 30 pixel divider that groups the buttons: add and remove, then copy and
		// sort, then open and save.
		jSeparator8.setOrientation(SwingConstants.VERTICAL);
		jSeparator8.setMinimumSize(new Dimension(2, 30));
		jSeparator8.setPreferredSize(new Dimension(2, 30));
		toolbarPanel.add(jSeparator8);

		copyFunctionButton.setFont(new Font("Tahoma", 0, 10));
		copyFunctionButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/copy_32.png")));
		copyFunctionButton.setText("Copy");
		copyFunctionButton.setToolTipText("Copy selected species");
		copyFunctionButton.setBorderPainted(false);
		copyFunctionButton.setContentAreaFilled(false);
		copyFunctionButton.setFocusPainted(false);
		copyFunctionButton.setHorizontalTextPosition(SwingConstants.CENTER);
		copyFunctionButton.setMaximumSize(new Dimension(60, 60));
		copyFunctionButton.setMinimumSize(new Dimension(60, 60));
		copyFunctionButton.setPreferredSize(new Dimension(60, 60));
		copyFunctionButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		copyFunctionButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				copyFunctionButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(copyFunctionButton);

		sortButton.setFont(new Font("Tahoma", 0, 10));
		sortButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/sort_32.png")));
		sortButton.setText("Sort");
		sortButton.setToolTipText("Sort species list by name");
		sortButton.setBorderPainted(false);
		sortButton.setContentAreaFilled(false);
		sortButton.setFocusPainted(false);
		sortButton.setHorizontalTextPosition(SwingConstants.CENTER);
		sortButton.setMaximumSize(new Dimension(60, 60));
		sortButton.setMinimumSize(new Dimension(60, 60));
		sortButton.setPreferredSize(new Dimension(60, 60));
		sortButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		sortButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				sortButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(sortButton);

		jSeparator9.setOrientation(SwingConstants.VERTICAL);
		jSeparator9.setMinimumSize(new Dimension(2, 30));
		jSeparator9.setPreferredSize(new Dimension(2, 30));
		toolbarPanel.add(jSeparator9);

		openButton.setFont(new Font("Tahoma", 0, 10));
		openButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/open_32.png")));
		openButton.setText("Open");
		openButton.setToolTipText("Load species from file");
		openButton.setBorderPainted(false);
		openButton.setContentAreaFilled(false);
		openButton.setFocusPainted(false);
		openButton.setHorizontalTextPosition(SwingConstants.CENTER);
		openButton.setMaximumSize(new Dimension(60, 60));
		openButton.setMinimumSize(new Dimension(60, 60));
		openButton.setPreferredSize(new Dimension(60, 60));
		openButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		openButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				openButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(openButton);

		saveButton.setFont(new Font("Tahoma", 0, 10));
		saveButton.setIcon(new ImageIcon(getClass().getResource(
				"/telnoro/images/save_32.png")));
		saveButton.setText("Save");
		saveButton.setToolTipText("Save species to file");
		saveButton.setBorderPainted(false);
		saveButton.setContentAreaFilled(false);
		saveButton.setFocusPainted(false);
		saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		saveButton.setMaximumSize(new Dimension(60, 60));
		saveButton.setMinimumSize(new Dimension(60, 60));
		saveButton.setPreferredSize(new Dimension(60, 60));
		saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		toolbarPanel.add(saveButton);

		// toolbarPanel gets all extra space in toolbarContainer but stretches only horizontally,
		// anchored to the top left with a 5-pixel margin.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolbarContainer.add(toolbarPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		// REMAINDER makes the toolbar span the whole first row, so the next component starts a new
		// row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		container.add(toolbarContainer, gridBagConstraints);

		jTabbedPane1.addTab("Species", speciesPanel);

		jTabbedPane1.addTab("Transitions", transitionsPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The tabbed pane takes all extra width and height in the second row and fills it.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(jTabbedPane1, gridBagConstraints);

		parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
		parametersPanel.setMinimumSize(new Dimension(300, 200));
		parametersPanel.setPreferredSize(new Dimension(300, 200));
		// Without weights the parameters panel keeps its 300 by 200 size, sitting to the right of
		// the tabs in the same row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(parametersPanel, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);

		// Sizes the frame to the preferred sizes of its content.
		pack();
	}// </editor-fold>

	private void removeButtonActionPerformed(ActionEvent evt) {
		remove();
	}

	private void copyFunctionButtonActionPerformed(ActionEvent evt) {
		copy();
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		add();
	}

	private void openButtonActionPerformed(ActionEvent evt) {
		open();
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		save();
	}

	/**
	 * Sort is the one action sent straight to the selected panel instead of through a frame
	 * method.
	 */
	private void sortButtonActionPerformed(ActionEvent evt) {
		getSelectedPanel().sort();
	}
}
