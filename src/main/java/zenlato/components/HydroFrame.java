/*
 * Shows the hydro view as a single shared internal frame. The frame holds a toolbar, a desktop of
 * sub-frames, a tabbed parameters panel and a status bar. The shared state is the current
 * project's list of hydro render parameters, and the desktop holds one HydroSubFrame per entry,
 * rebuilt by build(). Adding appends an entry and rebuilds, closing a sub-frame removes its entry,
 * and selecting one shows its parameters in the panel. A new project refreshes the panel and
 * rebuilds from the new list. Toolbar buttons run or preview the calculation, refresh the output,
 * or arrange the sub-frames.
 */
package zenlato.components;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.imaging.buffered.ImageOp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import zenlato.HydroOutput;
import zenlato.commands.CalculateHydroCommand;
import zenlato.render.HydroRenderParameters;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.components.ShapeSubFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

@SuppressWarnings("serial")
public class HydroFrame extends ShapeInternalFrame implements ParametersChangedListener
{
	private boolean update = false;
	/**
	 * Holds the one frame handed out by instance(); set on the first call and never cleared here.
	 */
	private static HydroFrame ref = null;

	private JButton addButton;
	private JButton calculateButton;
	private JButton calculateButton1;
	public JButton cascadeButton;
	private JPanel container;
	private ShapeDesktop desktop;
	private JPanel groupPanel;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private HydroParametersPanel parametersPanel;
	private JButton refreshButton;
	private HydroStatusBar statusBar;
	public JButton tileButton;
	private JPanel toolBarContainer;
	private JPanel toolBarPanel;

	/**
	 * Private so that frames come only from instance(); it creates the widgets, but the sub-frames
	 * and filters are added later by initialize().
	 */
	private HydroFrame()
	{
		initComponents();
	}

	/**
	 * Creates the frame on the first call. Construction must come before initialize(), because
	 * initialize() uses parametersPanel and the desktop, which are created in initComponents().
	 */
	public static HydroFrame instance()
	{
		if (ref == null)
		{
			ref = new HydroFrame();
			ref.initialize();
		}
		return ref;

	}

	@Override
	protected void initialize()
	{
		// The base class initializes first, before sub-frames are added to the desktop.
		super.initialize();
		build();
		// The panel's tabs are created here. This must precede setFilters, which forwards to the
		// filters tab and would find it null before this call.
		parametersPanel.initialize();
		parametersPanel.setFilters(Project.instance().getParameters().hydroParameters.getFilters());
	}

	@Override
	protected JPanel getContainer()
	{
		return container;
	}

	/**
	 * Appends a default render-parameter entry to the project, then rebuilds every sub-frame
	 * rather than adding one. The desktop therefore always mirrors the list.
	 */
	private void add()
	{
		Project.instance().getParameters().hydroParameters.getRenderParams().add(new HydroRenderParameters());
		build();
	}

	/**
	 * Replaces all sub-frames with one per render-parameter entry, in list order, each bound to
	 * the shared HydroOutput and its own entry. An exception for one entry is written to
	 * ErrorHandler and the loop moves on. That entry gets no sub-frame while the others still
	 * appear.
	 */
	private void build()
	{
		clearSubFrames();
		// Read from the project on every call, so after a new project it is that project's list.
		ArrayList<HydroRenderParameters> list = Project.instance().getParameters().hydroParameters.getRenderParams();
		for (int i = 0; i < list.size(); i++)
		{
			HydroRenderParameters param = list.get(i);
			try
			{
				HydroSubFrame c = new HydroSubFrame(HydroOutput.instance(), param);
				addSubFrame(c, getIconName_32());
			}
			catch (Exception e)
			{
				ErrorHandler.writeError(e);
			}
		}
		// The children have just been swapped, so layout and painting must be redone.
		this.revalidate();
		this.repaint();
	}

	@Override
	protected ShapeDesktop getDesktop()
	{
		return desktop;
	}

	@Override
	protected void subFrameSelected(ShapeSubFrame frame, boolean value)
	{
		super.subFrameSelected(frame, value);
		// Only selection updates the panel; deselecting leaves the last shown parameters in place.
		if (value)
		{
			// The cast holds because build() only ever adds HydroSubFrame instances.
			HydroSubFrame f = (HydroSubFrame) frame;
			parametersPanel.setRenderParameters(f.getParam());
			parametersPanel.revalidate();
			parametersPanel.repaint();
		}
	}

	@Override
	protected void subFrameClosed(ShapeSubFrame frame)
	{
		if (frame == null) return;
		HydroSubFrame f = (HydroSubFrame) frame;
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		// The entry is removed before the base class closes the frame, so the next build() does
		// not recreate it. If the entry is not in the list, ArrayList.remove returns false and the
		// list is unchanged.
		param.getRenderParams().remove(f.getParam());
		super.subFrameClosed(frame);
	}

	@Override
	protected JPanel getSubFrameButtonPanel()
	{
		// The base class places its sub-frame buttons here; this panel sits at the end of the
		// toolbar.
		return groupPanel;
	}

	/**
	 * Saves the current image of each hydro sub-frame on the desktop, skipping other frame types
	 * and sub-frames with no image yet.
	 */
	public void saveImages(String prefix, String suffix)
	{
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] instanceof HydroSubFrame)
			{
				HydroSubFrame hFrame = (HydroSubFrame) frames[i];
				BufferedImage image = hFrame.getImage();
				if (image != null)
				{
					// For example, prefix "run1", name "cam", suffix "0010.png" gives
					// "run1_cam_0010.png". No extension is added here, so any extension must come
					// in suffix, and two sub-frames with the same name produce the same filename.
					String filename = prefix + "_" + hFrame.getParam().getName() + "_" + suffix;
					ImageOp.saveImage(filename, image);
				}
			}
		}
	}

	@Override
	protected String getIconName_16()
	{
		return "/telnoro/images/hydro_16.png";
	}

	@Override
	protected String getIconName_32()
	{
		// build() also passes this icon to addSubFrame for each sub-frame.
		return "/telnoro/images/hydro_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt)
	{
		// The panel's widgets are refreshed and its filters rebound to the new project before the
		// sub-frames are rebuilt from the new list.
		parametersPanel.update();
		parametersPanel.setFilters(Project.instance().getParameters().hydroParameters.getFilters());
		build();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt)
	{
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt)
	{
	}

	/**
	 * Creates and lays out every widget. The toolbar spans row 0. Row 1 puts the desktop in column
	 * 0 and the 300x300 parameters panel in column 1, and the status bar goes under the panel in
	 * row 2. Only the desktop has horizontal weight and only the panel row has vertical weight, so
	 * extra width goes to the desktop and extra height to row 1.
	 */
	private void initComponents()
	{
		container = new JPanel();
		toolBarContainer = new JPanel();
		toolBarPanel = new JPanel();
		calculateButton = new JButton();
		calculateButton1 = new JButton();
		jSeparator1 = new JSeparator();
		addButton = new JButton();
		refreshButton = new JButton();
		jSeparator2 = new JSeparator();
		cascadeButton = new JButton();
		tileButton = new JButton();
		jSeparator3 = new JSeparator();
		groupPanel = new JPanel();
		parametersPanel = new HydroParametersPanel();
		desktop = new ShapeDesktop();
		statusBar = new HydroStatusBar();
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Hydro");
		setFrameIcon(null);
		container.setLayout(new GridBagLayout());
		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());
		toolBarPanel.setOpaque(false);
		// Left-aligned with 2 pixels between buttons and no vertical gap, so the buttons pack from
		// the left edge.
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		calculateButton.setFont(new Font("Tahoma", 0, 10)); 
		// The icon must be on the classpath. getResource returns null for a missing resource, and
		// the ImageIcon constructor then fails, aborting construction of the frame.
		calculateButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png")));
		calculateButton.setText("Calculate");
		calculateButton.setToolTipText("Runs the hydro calculation");
		calculateButton.setBorder(BorderFactory.createEtchedBorder());
		// The border is set but not painted, and with no fill or focus ring the button shows only
		// its icon and text.
		calculateButton.setBorderPainted(false);
		calculateButton.setContentAreaFilled(false);
		calculateButton.setFocusPainted(false);
		// Text is centred horizontally and placed below the icon.
		calculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Equal fixed sizes keep every toolbar button the same 60x60 whatever its label length.
		calculateButton.setMaximumSize(new Dimension(60, 60));
		calculateButton.setMinimumSize(new Dimension(60, 60));
		calculateButton.setPreferredSize(new Dimension(60, 60));
		calculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		calculateButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				calculateButtonActionPerformed(evt);
			}
		});
		toolBarPanel.add(calculateButton);
		// calculateButton1 is the Preview button, styled like Calculate, whose handler calls
		// preview() instead of execute().
		calculateButton1.setFont(new Font("Tahoma", 0, 10)); 
		calculateButton1.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/preview_32.png")));
		calculateButton1.setText("Preview");
		calculateButton1.setToolTipText("Shows initial state of the hydro calculation without running it");
		calculateButton1.setBorder(BorderFactory.createEtchedBorder());
		calculateButton1.setBorderPainted(false);
		calculateButton1.setContentAreaFilled(false);
		calculateButton1.setFocusPainted(false);
		calculateButton1.setHorizontalTextPosition(SwingConstants.CENTER);
		calculateButton1.setMaximumSize(new Dimension(60, 60));
		calculateButton1.setMinimumSize(new Dimension(60, 60));
		calculateButton1.setPreferredSize(new Dimension(60, 60));
		calculateButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
		calculateButton1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				calculateButton1ActionPerformed(evt);
			}
		});
		toolBarPanel.add(calculateButton1);
		// Vertical 2x30 separators split the toolbar into run (Calculate, Preview), edit (Add,
		// Refresh), layout (Cascade, Tile) and the sub-frame button group.
		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new Dimension(2, 30));
		jSeparator1.setMinimumSize(new Dimension(2, 30));
		jSeparator1.setPreferredSize(new Dimension(2, 30));
		toolBarPanel.add(jSeparator1);
		addButton.setFont(new Font("Tahoma", 0, 10)); 
		addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
		addButton.setText("Add");
		addButton.setToolTipText("Add new camera");
		addButton.setBorder(BorderFactory.createEtchedBorder());
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFocusPainted(false);
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addButton.setMaximumSize(new Dimension(60, 60));
		addButton.setMinimumSize(new Dimension(60, 60));
		addButton.setPreferredSize(new Dimension(60, 60));
		addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				addButtonActionPerformed(evt);
			}
		});
		toolBarPanel.add(addButton);
		refreshButton.setFont(new Font("Tahoma", 0, 10)); 
		refreshButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/refresh.png")));
		refreshButton.setText("Refresh");
		refreshButton.setToolTipText("Refresh rendering");
		refreshButton.setBorder(BorderFactory.createEtchedBorder());
		refreshButton.setBorderPainted(false);
		refreshButton.setContentAreaFilled(false);
		refreshButton.setFocusPainted(false);
		refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
		refreshButton.setMaximumSize(new Dimension(60, 60));
		refreshButton.setMinimumSize(new Dimension(60, 60));
		refreshButton.setPreferredSize(new Dimension(60, 60));
		refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		refreshButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				refreshButtonActionPerformed(evt);
			}
		});
		toolBarPanel.add(refreshButton);
		jSeparator2.setOrientation(SwingConstants.VERTICAL);
		jSeparator2.setMaximumSize(new Dimension(2, 30));
		jSeparator2.setMinimumSize(new Dimension(2, 30));
		jSeparator2.setPreferredSize(new Dimension(2, 30));
		toolBarPanel.add(jSeparator2);
		cascadeButton.setFont(new Font("Tahoma", 0, 10)); 
		cascadeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png")));
		cascadeButton.setText("Cascade");
		cascadeButton.setToolTipText("Cascades the group frames");
		cascadeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		cascadeButton.setBorderPainted(false);
		cascadeButton.setContentAreaFilled(false);
		cascadeButton.setFocusPainted(false);
		cascadeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		cascadeButton.setMaximumSize(new Dimension(60, 60));
		cascadeButton.setMinimumSize(new Dimension(60, 60));
		cascadeButton.setPreferredSize(new Dimension(60, 60));
		cascadeButton.setVerticalAlignment(SwingConstants.BOTTOM);
		cascadeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		cascadeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				cascadeButtonActionPerformed(evt);
			}
		});
		toolBarPanel.add(cascadeButton);
		tileButton.setFont(new Font("Tahoma", 0, 10)); 
		tileButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/tile_32.png")));
		tileButton.setText("Tile");
		tileButton.setToolTipText("Tiles the group frames");
		tileButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		tileButton.setBorderPainted(false);
		tileButton.setContentAreaFilled(false);
		tileButton.setFocusPainted(false);
		tileButton.setHorizontalTextPosition(SwingConstants.CENTER);
		tileButton.setMaximumSize(new Dimension(60, 60));
		tileButton.setMinimumSize(new Dimension(60, 60));
		tileButton.setPreferredSize(new Dimension(60, 60));
		tileButton.setVerticalAlignment(SwingConstants.BOTTOM);
		tileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		tileButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				tileButtonActionPerformed(evt);
			}
		});
		toolBarPanel.add(tileButton);
		jSeparator3.setOrientation(SwingConstants.VERTICAL);
		jSeparator3.setMaximumSize(new Dimension(2, 30));
		jSeparator3.setMinimumSize(new Dimension(2, 30));
		jSeparator3.setPreferredSize(new Dimension(2, 30));
		toolBarPanel.add(jSeparator3);
		// Filled by the base class through getSubFrameButtonPanel(), with 2-pixel gaps.
		groupPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		toolBarPanel.add(groupPanel);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Full weights make the button strip fill the etched toolbar box, inset by 5 pixels on
		// each side.
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolBarContainer.add(toolBarPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// With no gridx or gridy set, the toolbar goes in the first row and spans it. Its zero
		// weights keep row 0 from taking extra height.
		container.add(toolBarContainer, gridBagConstraints);
		// Equal minimum, preferred and maximum sizes pin the parameters panel at 300x300.
		parametersPanel.setMaximumSize(new Dimension(300, 300));
		parametersPanel.setMinimumSize(new Dimension(300, 300));
		parametersPanel.setPreferredSize(new Dimension(300, 300));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		container.add(parametersPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// Spanning the remaining rows lets the desktop run down beside both the parameters panel
		// and the status bar.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		container.add(desktop, gridBagConstraints);
		statusBar.setBorder(BorderFactory.createTitledBorder("Status"));
		// Null sizes let the status bar's sizes be computed from its contents again.
		statusBar.setMaximumSize(null);
		statusBar.setMinimumSize(null);
		statusBar.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(statusBar, gridBagConstraints);
		getContentPane().add(container, BorderLayout.CENTER);
		// Sizes the frame to the preferred sizes of the layout just built.
		pack();
	}

	private void calculateButtonActionPerformed(ActionEvent evt)
	{
		// A new command is created for each click and run at once.
		CalculateHydroCommand command = new CalculateHydroCommand();
		command.execute();
	}

	private void refreshButtonActionPerformed(ActionEvent evt)
	{
		// No command is created here; only the shared HydroOutput is asked to update.
		HydroOutput.instance().update();
	}

	private void addButtonActionPerformed(ActionEvent evt)
	{
		add();
	}

	private void cascadeButtonActionPerformed(ActionEvent evt)
	{
		// Arranges the desktop's sub-frames; tileButtonActionPerformed does the same with tiling.
		desktop.cascade();
	}

	private void tileButtonActionPerformed(ActionEvent evt)
	{
		desktop.tile();
	}

	private void calculateButton1ActionPerformed(ActionEvent evt) 
	{
		CalculateHydroCommand command = new CalculateHydroCommand();
		// Same command type as Calculate, but preview() is called instead of execute().
		command.preview();
	}
}
