/*
 * Singleton internal frame for editing shape animation, with a toolbar, a tree and a table of
 * animated parameters, a detail area for the selected parameter, a project parameters box and a
 * collapsible timeline. The private constructor only builds and lays out the widgets. instance()
 * then calls initialize(), which initializes the child views and subscribes this frame to project
 * animation-parameter changes and to table selection. Toolbar clicks go through private handlers
 * to a one-slot function clipboard, row shifting and removal, tree and table rebuild, keyframe
 * setting, or an AnimationCommand over every project parameter. Project open and close events
 * rebuild or empty the tree and table.
 */
package dramedex.components;

import iras.components.IrasCollapsiblePanel;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.mathparser.functions.Function;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import dramedex.Animator;
import dramedex.commands.AnimationCommand;
import dramedex.components.parameters.AnimationParametersPanel;
import dramedex.events.AnimatedParameterSelectedEvent;
import dramedex.events.AnimatedParameterSelectedListener;
import dramedex.parameters.AnimatedParameter;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;

import brirato.VariableFactory;

public class AnimationFrame extends ShapeInternalFrame implements ParametersChangedListener, AnimatedParameterSelectedListener {
	/**
	 * One-slot clipboard filled by copy() and read by paste(). It stays null until the first copy
	 * with a selected row, and it is kept across pastes, so the same function can be pasted into
	 * several parameters.
	 */
	private Function clipboardFunction = null;
	/**
	 * Lazily created single instance, assigned only in instance().
	 */
	private static AnimationFrame ref = null;
	private JButton animateButton;
	private AnimationSlider animationSlider;
	private JPanel container;
	private JButton copyFunctionButton;
	public JButton downButton;
	private JPanel jPanel2;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JSeparator jSeparator6;
	private JSeparator jSeparator7;
	private AnimationParametersPanel paramPanel;
	private JPanel parameterPanel;
	private AnimationParameterTable parameterTable;
	private AnimationParameterTree parameterTree;
	private JButton pasteFunctionButton;
	private JButton refreshButton;
	private JButton removeRowButton;
	private IrasCollapsiblePanel sliderPanel;
	private JButton stampButton;
	private JPanel toolBarContainer;
	private JPanel toolBarPanel;
	public JButton upButton;

	/**
	 * Builds the widgets only. Listener wiring is left to initialize(), which instance() runs once
	 * the object exists.
	 */
	private AnimationFrame() {
		initComponents();
	}

	/**
	 * The first call constructs and then initializes the frame, so initialize() and its listener
	 * registrations run once for the created instance. Later calls return the same frame.
	 */
	public static AnimationFrame instance() {
		if (ref == null) {
			ref = new AnimationFrame();
			ref.initialize();
		}

		return ref;
	}

	/**
	 * Child views are initialized before any listener is added. This frame is registered as a
	 * changed listener before animationParameters.update() runs, so a change notification raised
	 * by that call would reach parametersChanged. paramPanel is refreshed at the end either way.
	 */
	protected void initialize() {
		super.initialize();

		parameterTable.initialize();
		parameterTree.initialize();
		animationSlider.initialize();

		Project.instance().getParameters().animationParameters.addChangedListener(this);
		parameterTable.addAnimatedParameterSelectedListener(this);
		// One table selection goes to two listeners: this frame swaps the detail area, and the
		// variable panel of the parameters box gets the same event.
		parameterTable.addAnimatedParameterSelectedListener(paramPanel.getVariablePanel());
		Project.instance().getParameters().animationParameters.update();

		// Loaded from the same path that getIconName_16() returns, resolved against this class's
		// classpath.
		iconImage = new ImageIcon(this.getClass().getResource(getIconName_16())).getImage();

		paramPanel.update();
	}

	protected JPanel getContainer() {
		return container;
	}
	
	/**
	 * Rebuilds the tree and table from the current project and then refreshes the parameters box.
	 * Both the Refresh button and the opening of a new project use it.
	 */
	private void refresh() {
		parameterTree.createTree(Project.instance());
		parameterTable.createTable(Project.instance());
		paramPanel.update();
	}
	
	/**
	 * With no selected row the clipboard keeps whatever it held. Otherwise it is replaced by
	 * f.copy() of the selected parameter's function.
	 */
	protected void copy() { 
		AnimatedParameter param = parameterTable.getSelectedParameter();
		if (param == null)
			return;
		
		Function f = param.getFunction();
		clipboardFunction = f.copy();
	}
	
	/**
	 * Needs both a selected row and a filled clipboard, otherwise nothing changes. The result of
	 * clipboardFunction.copy(), not the clipboard field itself, is loaded into the parameter's
	 * existing function object, and update() is then called on that function. Repeated pastes
	 * therefore start from the same clipboard content.
	 */
	protected void paste() { 
		AnimatedParameter param = parameterTable.getSelectedParameter();
		if (param == null || clipboardFunction == null)
			return;
		
		param.getFunction().copy(clipboardFunction.copy());
		param.getFunction().update();
	}
	
	/**
	 * The sign picks the direction: -1 here for the Up button and +1 in down() for the Down
	 * button. The move itself happens in AnimationParameterTable.shift.
	 */
	protected void up() { 
		parameterTable.shift(-1);
	}
	
	protected void down() { 
		parameterTable.shift(1);
	}
	
	/**
	 * Resource paths for the small and large frame icons. The constructor's frame icon and the
	 * Animate button spell out these same two paths directly.
	 */
	protected String getIconName_16() {
		return "/telnoro/images/animate_16.png";
	}

	protected String getIconName_32() {
		return "/telnoro/images/animate_32.png";
	}

	/**
	 * A new project replaces the tree and table contents through refresh().
	 */
	public void newProject(NewProjectEvent evt) {
		refresh();
	}

	/**
	 * Closing a project empties the table and tree and revalidates the frame. The parameters box
	 * and the detail area are not touched here.
	 */
	public void projectClosed(ProjectClosedEvent evt) {
		parameterTable.reset();
		parameterTree.clear();
		validate();
	}

	/**
	 * A change to the project's animation parameters refreshes only the parameters box. The tree
	 * and table are rebuilt only by refresh().
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		paramPanel.update();
	}

	/**
	 * The old detail panel is removed first, so a null selection leaves the area empty. Otherwise
	 * the parameter's own panel is shown, and both the area and the whole frame are revalidated
	 * and repainted, so the layout is recomputed for the new panel.
	 */
	public void animatedParameterSelected(AnimatedParameterSelectedEvent evt) {
		parameterPanel.removeAll();

		AnimatedParameter param = evt.getParameter();
		if (param == null)
			return;

		// BorderLayout with no constraint puts the panel in the center, so it fills the area.
		parameterPanel.add(param.getPanel());
		parameterPanel.revalidate();
		parameterPanel.repaint();

		this.revalidate();
		this.repaint();
	}

	/**
	 * Creates every widget first, then configures them. The toolbar is a left-aligned FlowLayout
	 * with gaps of 2 and 0, holding flat 60x60 buttons with text under the icon, separated by 2x30
	 * vertical bars. Each button's listener forwards to a private handler below.
	 */
	private void initComponents() {
		this.container = new JPanel();
		this.toolBarContainer = new JPanel();
		this.toolBarPanel = new JPanel();
		this.animateButton = new JButton();
		this.jSeparator1 = new JSeparator();
		this.refreshButton = new JButton();
		this.jSeparator3 = new JSeparator();
		this.upButton = new JButton();
		this.downButton = new JButton();
		this.removeRowButton = new JButton();
		this.jSeparator6 = new JSeparator();
		this.copyFunctionButton = new JButton();
		this.pasteFunctionButton = new JButton();
		this.jSeparator7 = new JSeparator();
		this.stampButton = new JButton();
		this.jPanel2 = new JPanel();
		this.jScrollPane2 = new JScrollPane();
		this.parameterTree = new AnimationParameterTree();
		this.jScrollPane4 = new JScrollPane();
		this.parameterTable = new AnimationParameterTable();
		this.parameterPanel = new JPanel();
		this.sliderPanel = new IrasCollapsiblePanel();
		this.animationSlider = new AnimationSlider();
		this.paramPanel = new AnimationParametersPanel();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Animation");
		setFrameIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/animate_16.png")));
		this.container.setLayout(new GridBagLayout());

		this.toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		this.toolBarContainer.setLayout(new GridBagLayout());

		this.toolBarPanel.setOpaque(false);
		this.toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		this.animateButton.setFont(new Font("Tahoma", 0, 10));
		this.animateButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/animate_32.png")));
		this.animateButton.setText("Animate");
		this.animateButton.setToolTipText("Starts the animation");
		this.animateButton.setBorder(BorderFactory.createEtchedBorder());
		this.animateButton.setBorderPainted(false);
		this.animateButton.setContentAreaFilled(false);
		this.animateButton.setFocusPainted(false);
		this.animateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.animateButton.setMaximumSize(new Dimension(60, 60));
		this.animateButton.setMinimumSize(new Dimension(60, 60));
		this.animateButton.setPreferredSize(new Dimension(60, 60));
		this.animateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.animateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.animateButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.animateButton);

		this.jSeparator1.setOrientation(SwingConstants.VERTICAL);
		this.jSeparator1.setMaximumSize(new Dimension(2, 30));
		this.jSeparator1.setMinimumSize(new Dimension(2, 30));
		this.jSeparator1.setPreferredSize(new Dimension(2, 30));
		this.toolBarPanel.add(this.jSeparator1);

		this.refreshButton.setFont(new Font("Tahoma", 0, 10));
		this.refreshButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/refresh.png")));
		this.refreshButton.setText("Refresh");
		this.refreshButton.setToolTipText("Refresh tree/table");
		this.refreshButton.setBorder(BorderFactory.createEtchedBorder());
		this.refreshButton.setBorderPainted(false);
		this.refreshButton.setContentAreaFilled(false);
		this.refreshButton.setFocusPainted(false);
		this.refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.refreshButton.setMaximumSize(new Dimension(60, 60));
		this.refreshButton.setMinimumSize(new Dimension(60, 60));
		this.refreshButton.setPreferredSize(new Dimension(60, 60));
		this.refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.refreshButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.refreshButton);

		this.jSeparator3.setOrientation(SwingConstants.VERTICAL);
		this.jSeparator3.setMaximumSize(new Dimension(2, 30));
		this.jSeparator3.setMinimumSize(new Dimension(2, 30));
		this.jSeparator3.setPreferredSize(new Dimension(2, 30));
		this.toolBarPanel.add(this.jSeparator3);

		this.upButton.setFont(new Font("Tahoma", 0, 10));
		this.upButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/up.png")));
		this.upButton.setText("Up");
		this.upButton.setToolTipText("Move the selected parameter up");
		this.upButton.setBorder(BorderFactory.createEtchedBorder());
		this.upButton.setBorderPainted(false);
		this.upButton.setContentAreaFilled(false);
		this.upButton.setFocusPainted(false);
		this.upButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.upButton.setMaximumSize(new Dimension(60, 60));
		this.upButton.setMinimumSize(new Dimension(60, 60));
		this.upButton.setPreferredSize(new Dimension(60, 60));
		this.upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.upButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.upButton);

		this.downButton.setFont(new Font("Tahoma", 0, 10));
		this.downButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/down.png")));
		this.downButton.setText("Down");
		this.downButton.setToolTipText("Move the selected parameter down");
		this.downButton.setBorder(BorderFactory.createEtchedBorder());
		this.downButton.setBorderPainted(false);
		this.downButton.setContentAreaFilled(false);
		this.downButton.setFocusPainted(false);
		this.downButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.downButton.setMaximumSize(new Dimension(60, 60));
		this.downButton.setMinimumSize(new Dimension(60, 60));
		this.downButton.setPreferredSize(new Dimension(60, 60));
		this.downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.downButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.downButton);

		this.removeRowButton.setFont(new Font("Tahoma", 0, 10));
		this.removeRowButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/delete_32.png")));
		this.removeRowButton.setText("Remove");
		this.removeRowButton.setToolTipText("Remove row");
		this.removeRowButton.setBorder(BorderFactory.createEtchedBorder());
		this.removeRowButton.setBorderPainted(false);
		this.removeRowButton.setContentAreaFilled(false);
		this.removeRowButton.setFocusPainted(false);
		this.removeRowButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.removeRowButton.setMaximumSize(new Dimension(60, 60));
		this.removeRowButton.setMinimumSize(new Dimension(60, 60));
		this.removeRowButton.setPreferredSize(new Dimension(60, 60));
		this.removeRowButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.removeRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.removeRowButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.removeRowButton);

		this.jSeparator6.setOrientation(SwingConstants.VERTICAL);
		this.jSeparator6.setMaximumSize(new Dimension(2, 30));
		this.jSeparator6.setMinimumSize(new Dimension(2, 30));
		this.jSeparator6.setPreferredSize(new Dimension(2, 30));
		this.toolBarPanel.add(this.jSeparator6);

		this.copyFunctionButton.setFont(new Font("Tahoma", 0, 10));
		this.copyFunctionButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/copy_32.png")));
		this.copyFunctionButton.setText("Copy");
		this.copyFunctionButton.setToolTipText("Copy function");
		this.copyFunctionButton.setBorder(BorderFactory.createEtchedBorder());
		this.copyFunctionButton.setBorderPainted(false);
		this.copyFunctionButton.setContentAreaFilled(false);
		this.copyFunctionButton.setFocusPainted(false);
		this.copyFunctionButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.copyFunctionButton.setMaximumSize(new Dimension(60, 60));
		this.copyFunctionButton.setMinimumSize(new Dimension(60, 60));
		this.copyFunctionButton.setPreferredSize(new Dimension(60, 60));
		this.copyFunctionButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.copyFunctionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.copyFunctionButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.copyFunctionButton);

		this.pasteFunctionButton.setFont(new Font("Tahoma", 0, 10));
		this.pasteFunctionButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/paste_32.png")));
		this.pasteFunctionButton.setText("Paste");
		this.pasteFunctionButton.setToolTipText("Paste function");
		this.pasteFunctionButton.setBorder(BorderFactory.createEtchedBorder());
		this.pasteFunctionButton.setBorderPainted(false);
		this.pasteFunctionButton.setContentAreaFilled(false);
		this.pasteFunctionButton.setFocusPainted(false);
		this.pasteFunctionButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.pasteFunctionButton.setMaximumSize(new Dimension(60, 60));
		this.pasteFunctionButton.setMinimumSize(new Dimension(60, 60));
		this.pasteFunctionButton.setPreferredSize(new Dimension(60, 60));
		this.pasteFunctionButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.pasteFunctionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.pasteFunctionButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.pasteFunctionButton);

		this.jSeparator7.setOrientation(SwingConstants.VERTICAL);
		this.jSeparator7.setMaximumSize(new Dimension(2, 30));
		this.jSeparator7.setMinimumSize(new Dimension(2, 30));
		this.jSeparator7.setPreferredSize(new Dimension(2, 30));
		this.toolBarPanel.add(this.jSeparator7);

		this.stampButton.setFont(new Font("Tahoma", 0, 10));
		this.stampButton.setIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/commit_32.png")));
		this.stampButton.setText("Set");
		this.stampButton.setToolTipText("Set keyframe");
		this.stampButton.setBorder(BorderFactory.createEtchedBorder());
		this.stampButton.setBorderPainted(false);
		this.stampButton.setContentAreaFilled(false);
		this.stampButton.setFocusPainted(false);
		this.stampButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.stampButton.setMaximumSize(new Dimension(60, 60));
		this.stampButton.setMinimumSize(new Dimension(60, 60));
		this.stampButton.setPreferredSize(new Dimension(60, 60));
		this.stampButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.stampButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AnimationFrame.this.stampButtonActionPerformed(evt);
			}
		});
		this.toolBarPanel.add(this.stampButton);

		// Inside the etched toolbar box, the button row sits in cell (0,0), takes all extra space
		// and keeps a 5-pixel margin on each side.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The toolbar fills its whole row and stays at the top left.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.toolBarContainer.add(this.toolBarPanel, gridBagConstraints);

		// The toolbar box has no weight of its own. REMAINDER makes it the last cell of its row,
		// so the next components start a new row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.container.add(this.toolBarContainer, gridBagConstraints);

		// The tree-and-table column has a preferred and minimum size of 300x100. Its cell in the
		// frame has weighty 1.0 but no weightx, so it can grow in height but takes no extra width.
		this.jPanel2.setMinimumSize(new Dimension(300, 100));
		this.jPanel2.setPreferredSize(new Dimension(300, 100));
		this.jPanel2.setLayout(new GridBagLayout());

		// The tree goes in the top cell and the table in the cell below. Both rows have weighty
		// 1.0, so extra height is split equally between them.
		this.jScrollPane2.setViewportView(this.parameterTree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.jPanel2.add(this.jScrollPane2, gridBagConstraints);

		this.jScrollPane4.setViewportView(this.parameterTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.jPanel2.add(this.jScrollPane4, gridBagConstraints);

		// Places the column at column 0 of row 1, below the toolbar.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0D;
		this.container.add(this.jPanel2, gridBagConstraints);

		// Holds the panel of one selected parameter at a time, set by animatedParameterSelected.
		this.parameterPanel.setLayout(new BorderLayout());

		// With weightx and weighty of 1.0, this detail area takes the frame's extra width and a
		// share of its height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.container.add(this.parameterPanel, gridBagConstraints);

		// The timeline slider is wrapped in a collapsible panel titled Timeline, where it fills
		// the content pane.
		this.sliderPanel.setTitle("Timeline");
		this.sliderPanel.getContentPane().setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.sliderPanel.getContentPane().add(this.animationSlider, gridBagConstraints);

		// Row 2 spans all columns under the panels of row 1. It gets no weight, so it keeps its
		// preferred height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// The timeline stretches across but keeps its own height.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.container.add(this.sliderPanel, gridBagConstraints);

		// The parameters box is pinned to 300x500 and placed at column 2 of row 1. With no
		// weights, it keeps that size when the frame grows.
		this.paramPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
		this.paramPanel.setMaximumSize(new Dimension(300, 500));
		this.paramPanel.setMinimumSize(new Dimension(300, 500));
		this.paramPanel.setPreferredSize(new Dimension(300, 500));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.container.add(this.paramPanel, gridBagConstraints);

		// The string "Center" is BorderLayout's center constraint, so the container fills the
		// frame's content area.
		getContentPane().add(this.container, "Center");

		// Sizes the frame to its children's preferred sizes, including the 300x100 column and the
		// 300x500 box.
		pack();
	}

	/**
	 * Each click builds a fresh command, made here without an UndoStack, over the project's
	 * current parameter list. execute() refuses to start while the renderer is running; otherwise
	 * it animates all of them in a task given to TaskManager.
	 */
	private void animateButtonActionPerformed(ActionEvent evt) {
		AnimationCommand command = new AnimationCommand();
		command.setAnimatedParameters(Project.instance().getParameters().animationParameters.getParams());
		command.execute();
	}

	private void pasteFunctionButtonActionPerformed(ActionEvent evt) {
		paste();
	}

	private void copyFunctionButtonActionPerformed(ActionEvent evt) {
		copy();
	}

	/**
	 * All selected rows, not only one, go to VariableFactory for removal. The frame itself does
	 * not rebuild the table here.
	 */
	private void removeRowButtonActionPerformed(ActionEvent evt) {
		ArrayList<AnimatedParameter> params = parameterTable.getSelectedParameters();
		VariableFactory.removeVariableParameters(params);
	}

	private void upButtonActionPerformed(ActionEvent evt) {
		up();
	}

	private void downButtonActionPerformed(ActionEvent evt) {
		down();
	}

	/**
	 * Sets a keyframe through the Animator singleton. Nothing else on this frame changes.
	 */
	private void stampButtonActionPerformed(ActionEvent evt) {
		Animator.instance().setKeyFrame();
	}

	private void refreshButtonActionPerformed(ActionEvent evt) {
		refresh();
	}
}
