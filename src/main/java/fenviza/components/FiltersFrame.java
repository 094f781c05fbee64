/*
 * A single internal frame lists the filters held in the current project's FiltersParameters and
 * shows an options panel for whatever is selected. Add, remove, copy and open change that project
 * list through AddFilterCommand or RemoveFilterCommand, and build then reloads the list view from
 * it. Sort goes the other way: it reorders the view and writes that order back into the same
 * project list. Selection changes reach updateFrame, which swaps the panel in the options area.
 * The shared update flag stops build and updateFrame from re-running each other while the list is
 * being refilled.
 */
package fenviza.components;

import iras.components.ContainerFactory;
import iras.components.IrasDragPanel;
import iras.components.IrasFileChooser;
import iras.components.IrasJList;
import iras.error.ErrorHandler;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.io.IrasObjectFileReader;
import iras.io.IrasObjectFileWriter;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fenviza.commands.AddFilterCommand;
import fenviza.commands.RemoveFilterCommand;
import fenviza.filters.Filter;
import fenviza.filters.panels.MultiSelectionPanel;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.Project;
import telnoro.project.parameters.FiltersParameters;

import valrenex.species.Species;

@SuppressWarnings("serial")
public class FiltersFrame extends ShapeInternalFrame implements ProjectSavedListener, ListSelectionListener, GenericEventListener {
				
	/**
	 * Single frame handed out by instance(); it stays null until the first call.
	 */
	private static FiltersFrame ref = null;
	
	/**
	 * Re-entry guard shared by build, updateFrame and updateParameters; while it is true,
	 * selection events and nested calls return without doing anything.
	 */
	private boolean update = false;
	
	/**
	 * Filter types offered by the add dialog; the chosen entry is only used to make a new instance
	 * and is never added itself.
	 */
	private ArrayList<Filter> filters = Filter.getTypes();
	
	private JButton addButton;
    private JPanel container;
    private JButton copyFunctionButton;
    private IrasJList filtersList;
    private IrasDragPanel irasDragPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JPanel listPanel;
    private JPanel mainPanel;
    private JButton openButton;
    private JPanel optionsPanel;
    private ParametersPanel parametersPanel;
    public JButton removeButton;
    private JButton saveButton;
    private JButton sortButton;
    /**
     * Holds at most one child at a time, the panel for the current selection, which updateFrame
     * replaces on each call.
     */
    private JPanel subOptionsPanel;
    private JPanel toolbarContainer;
    private JPanel toolbarPanel;
    
    // -------------------------- static methods --------------------------
    
	public static FiltersFrame instance() {
		// The frame is created lazily. initialize runs only after the constructor has built the
		// components, because it attaches listeners to filtersList and parametersPanel.
		if (ref == null) {
			ref = new FiltersFrame();
			ref.initialize();
		}		
		return ref;			
	}
	
	// ------------------------------- constructors ----------------------------

	private FiltersFrame() {
		// Only builds the Swing components; listener and project wiring waits for initialize,
		// which instance() calls exactly once.
		initComponents();		
	}
	
	/**
	 * Base initialization runs first. The frame then listens to list selection, takes its icon
	 * from getIconName_16, registers as a saved listener of the project, and binds parametersPanel
	 * to the project's FiltersParameters.
	 */
	protected void initialize() {
		super.initialize();
		
		// listeners
		filtersList.addListSelectionListener(this);		
		
		// icon
		iconImage = new ImageIcon(getClass().getResource(getIconName_16())).getImage();
		
	    // register listeners
		Project.instance().addSavedListener(this);
		
		// parameters
		parametersPanel.setParameters(Project.instance().getParameters().filtersParameters);
	}
	
	/**
	 * Returns the root panel that initComponents fills and places in the content pane.
	 */
	protected JPanel getContainer() {
		return container;
	}   
    
	/**
	 * Reloads the list view from the project's filter list in list order and selects the last
	 * entry, e.g. index 2 when there are three filters. A filter just appended by add, copy or
	 * open therefore ends up selected.
	 */
	protected void build() {
		
		// Set first, so the selection events fired while the list is cleared and refilled reach
		// updateFrame and return at once. Without it the options area would be rebuilt for each
		// intermediate state.
		update = true;
		
		FiltersParameters param = Project.instance().getParameters().filtersParameters;
				
		// -- reset list -----------------------------------------------------		
		filtersList.clearList();
		
		// -- add filters --------------------------------------------------
		for (int i=0; i < param.filters.size(); i++) {
			
			Filter filter = param.filters.get(i);
			filtersList.addListData(filter);
		}	
		
		filtersList.setSelectedIndex(param.filters.size() - 1);
	
		// Cleared before the final updateFrame call; otherwise that call would also return early
		// and the options area would not match the new selection.
		update = false;
		
		updateFrame();
	}
	
	/**
	 * Runs the base clear and then empties the list view; the project's filters themselves are
	 * left as they are.
	 */
	public void clear() {
		super.clear();
		filtersList.clearList();
	}
	
	/**
	 * Rebuilds the options area from whatever is currently selected in the list. Calls that arrive
	 * while update is set do nothing, which is how build suppresses it.
	 */
	protected void updateFrame() {
		
		if (update)
			return;		
		update = true;
	
		try {
			
			// The previous panel is removed first, so the area never holds more than the one panel
			// added below.
			subOptionsPanel.removeAll();
			
			ArrayList<Object> selected = filtersList.getSelectedObjects();
			if (selected != null && !selected.isEmpty()) {
			
				JPanel panel = null;
				
				ContainerFactory.enableContainer(optionsPanel, true);
				
				// With two or more rows selected, all the selected objects go to one
				// MultiSelectionPanel. With exactly one row, that filter supplies its own panel
				// through getPanel.
				if (selected.size() > 1)
					panel = new MultiSelectionPanel(selected);
				else {
					
					Filter filter = (Filter)selected.get(0);
					panel = filter.getPanel();
					
				}	
				
				subOptionsPanel.add(panel);	
				subOptionsPanel.revalidate();
				subOptionsPanel.repaint();
			}
			else {
				// Nothing is selected: the old panel is already gone, so the area stays empty and
				// its controls are disabled.
				ContainerFactory.enableContainer(optionsPanel, false);
			}
		}
		catch (Exception e) {
		}
		
		// Reached even if the block above threw, because the catch absorbs the exception; the flag
		// below is therefore always reset.
		validate();
		
		update = false;
	}
	
	protected void updateParameters() {
		
		if (update)
			return;		
		update = true;
	
		update = false;
	}
		
	protected void add() {
		
		// Lists the filter types with the first one preselected, so the type list needs at least
		// one entry.
		Object choice = JOptionPane.showInputDialog(this, 
				"Choose filter to add", 
				"Add Filter", 
				JOptionPane.PLAIN_MESSAGE,
				null,
				filters.toArray(),
				filters.get(0));
		
		// A cancelled dialog returns null, which fails this instanceof test and ends the method
		// without changing the project.
		if (!(choice instanceof Filter))
			return;
		
		Filter filter = (Filter)choice;
		
		AddFilterCommand command = new AddFilterCommand();
		// The project receives the result of newInstance on the chosen type rather than the chosen
		// entry.
		command.setFilter(filter.newInstance());		
		command.execute();
		
		// Refreshes the view after the command changed the project list; build then selects the
		// appended filter because it is the last entry.
		build();
	}
	
	protected void remove() {		
		// getSelectedValue yields a single filter, so with several rows selected only that one is
		// removed. With no selection the method does nothing.
		Filter filter = (Filter)filtersList.getSelectedValue();
		if (filter == null)
			return;
		
		RemoveFilterCommand command = new RemoveFilterCommand();
		command.setFilter(filter);		
		command.execute();
		
		// After the removal the last remaining filter becomes selected, or nothing if the list is
		// now empty.
		build();
	}
	
	protected void copy() {		
		Filter filter = (Filter)filtersList.getSelectedValue();
		if (filter == null)
			return;
		
		// The copy is appended after all existing filters, not next to the original, and build
		// selects it as the new last entry.
		Filter copy = filter.copy();
		
		AddFilterCommand command = new AddFilterCommand();
		command.setFilter(copy);		
		command.execute();
		
		build();
	}
	
	@Override
	protected String getIconName_16() {
		// Classpath resource loaded through getClass().getResource in initialize to set the
		// frame's icon image.
		return "/telnoro/images/filters_16.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/filters_32.png";
	}
	
	/**
	 * Loads a serialized filter list from a user-chosen file and appends every entry to the
	 * project's filters, keeping the entries already there.
	 */
	protected void open() {
		
		IrasFileChooser chooser = new IrasFileChooser();		
		String filename = chooser.getOpenFilename(null);		
		// A null or empty name means no file was chosen, so nothing is read.
		if (filename == null || filename.isEmpty())				
			return;
		
		ArrayList<Filter> list = null;
		
		IrasObjectFileReader reader = new IrasObjectFileReader();		
		reader.open(filename);		
		try {			
			// Unchecked cast, so the file must hold an ArrayList of Filter objects. A read failure
			// goes to ErrorHandler.writeError and leaves list null, which the check below turns
			// into an early return.
			list = (ArrayList<Filter>)reader.readObject();			
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		// Runs whether or not the read succeeded, since the exception was caught above.
		reader.close();
		
		if (list == null || list.isEmpty())
			return;
		
		// One command object is reused: setFilter replaces its filter before each execute. Loaded
		// filters are added in file order, and the parameters are updated once per filter, e.g.
		// three times for a three-filter file.
		AddFilterCommand command = new AddFilterCommand();
		
		for (int i=0; i<list.size(); i++) {			
			command.setFilter(list.get(i));
			command.execute();
		}
		
		// One rebuild after all additions; the last loaded filter ends up selected.
		build();
	}
	
	protected void save() {		
		
		// Writes the project's whole filter list as a single object, in the same form that open
		// reads back as an ArrayList of Filter.
		FiltersParameters pParam = Project.instance().getParameters().filtersParameters;		
		ArrayList<Filter> list = pParam.filters;
		
		IrasFileChooser chooser = new IrasFileChooser();		
		String filename = chooser.getSaveFilename();		
		// Nothing is written when no file name comes back from the chooser.
		if (filename == null || filename.isEmpty())				
			return;
		
		IrasObjectFileWriter writer = new IrasObjectFileWriter();		
		writer.open(filename);		
		try {			
			writer.writeObject(list);			
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		// Runs even after a failed write, since the exception is caught and passed to
		// ErrorHandler.writeError.
		writer.close();			
	}
	
	// ------------------------------ events --------------------------------
	
	@Override
	public void projectSaved(ProjectSavedEvent evt) {}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		// The view is emptied first, so updateFrame rebuilds the options area from the emptied
		// list instead of from filters of the closed project.
		clear();
		updateFrame();
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// Refills the list from the filter parameters of the newly created project.
		build();
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		// Every selection change rebuilds the options area. During build the update flag turns
		// this call into a no-op.
		updateFrame();
	}
	
	@Override
	public void eventPerformed(GenericEvent evt) {
		
		// Only events carrying a Species trigger a repaint of the list cells; every other event is
		// ignored.
		if (evt.getObject() instanceof Species)
			filtersList.repaint();		
	}
	
 /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        container = new JPanel();
        mainPanel = new JPanel();
        listPanel = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        filtersList = new IrasJList();
        optionsPanel = new JPanel();
        irasDragPanel1 = new IrasDragPanel();
        subOptionsPanel = new JPanel();
        parametersPanel = new ParametersPanel();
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

        // Window decorations and title are set here. initialize later sets iconImage separately
        // from getIconName_16.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape  Filters");
        setFrameIcon(new ImageIcon(getClass().getResource("/telnoro/images/physics_16.png")));

        container.setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        // The list area has a minimum and preferred width of 200 pixels inside a titled border.
        listPanel.setBorder(BorderFactory.createTitledBorder("Filters"));
        listPanel.setMinimumSize(new Dimension(200, 50));
        listPanel.setOpaque(false);
        listPanel.setPreferredSize(new Dimension(200, 50));
        listPanel.setLayout(new GridBagLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new GridBagLayout());

        // The list scrolls inside jScrollPane3, which takes all of jPanel2's extra space because
        // of the weights below.
        jScrollPane3.setViewportView(filtersList);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(jScrollPane3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Leaves a 5-pixel margin on every side between the titled border and the scrolled list.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        listPanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // listPanel has no weight in mainPanel, so it keeps its 200-pixel width while optionsPanel
        // in column 1 takes the extra space.
        mainPanel.add(listPanel, gridBagConstraints);

        optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(new GridBagLayout());

        subOptionsPanel.setOpaque(false);
        subOptionsPanel.setLayout(new BorderLayout());
        // Panels swapped in by updateFrame go into subOptionsPanel, whose BorderLayout lets its
        // single child fill it; it is shown as the viewport view of irasDragPanel1.
        irasDragPanel1.setViewportView(subOptionsPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        optionsPanel.add(irasDragPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(optionsPanel, gridBagConstraints);

        parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        // Maximum, minimum and preferred sizes are all 300 by 200, so the parameters panel keeps
        // that size when the frame is resized.
        parametersPanel.setMaximumSize(new Dimension(300, 200));
        parametersPanel.setMinimumSize(new Dimension(300, 200));
        parametersPanel.setPreferredSize(new Dimension(300, 200));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(parametersPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // mainPanel takes all extra width and height of the container.
        container.add(mainPanel, gridBagConstraints);

        toolbarContainer.setBorder(BorderFactory.createEtchedBorder());
        toolbarContainer.setLayout(new GridBagLayout());

        toolbarPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        toolbarPanel.setOpaque(false);
        // Buttons flow from the left with 2-pixel horizontal gaps and no vertical gap.
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        addButton.setFont(new Font("Tahoma", 0, 10));
        addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
        addButton.setText("Add");
        addButton.setToolTipText("Add species to active panel");
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setFocusPainted(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Each toolbar button is fixed at 60 by 60, with its text centred under the icon and
        // neither border nor content area painted.
        addButton.setMaximumSize(new Dimension(60, 60));
        addButton.setMinimumSize(new Dimension(60, 60));
        addButton.setPreferredSize(new Dimension(60, 60));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The anonymous listener forwards the click to a private handler, which calls add.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(addButton);

        removeButton.setFont(new Font("Tahoma", 0, 10));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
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

        jSeparator8.setOrientation(SwingConstants.VERTICAL);
        // A thin vertical separator of 2 by 30 pixels that splits the toolbar buttons into groups.
        jSeparator8.setMinimumSize(new Dimension(2, 30));
        jSeparator8.setPreferredSize(new Dimension(2, 30));
        toolbarPanel.add(jSeparator8);

        copyFunctionButton.setFont(new Font("Tahoma", 0, 10));
        copyFunctionButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/copy_32.png")));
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
        sortButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/sort_32.png")));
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
        openButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/open_32.png")));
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
        saveButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/save_32.png")));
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

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        toolbarContainer.add(toolbarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // REMAINDER makes the toolbar the last cell of its row; it stretches only horizontally and
        // keeps a 5-pixel gap below.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        container.add(toolbarContainer, gridBagConstraints);

        getContentPane().add(container, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        remove();
    }//GEN-LAST:event_removeButtonActionPerformed

    private void copyFunctionButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyFunctionButtonActionPerformed
        copy();
    }//GEN-LAST:event_copyFunctionButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        add();
    }//GEN-LAST:event_addButtonActionPerformed

    private void openButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openButtonActionPerformed
        open();
    }//GEN-LAST:event_openButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        save();
    }//GEN-LAST:event_saveButtonActionPerformed

    private void sortButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sortButtonActionPerformed
        
        // The view is sorted first. The project list is then cleared and refilled from the view,
        // so both hold the same filters in sorted order. The list object itself stays the same, so
        // anything else holding it sees the new order.
        filtersList.sort();
		
		ArrayList<Object> objects = filtersList.getAllObjects();
		
		FiltersParameters param = Project.instance().getParameters().filtersParameters;
		param.filters.clear();
		for (int i=0; i<objects.size(); i++) {
			Filter filter = (Filter)objects.get(i);
			param.filters.add(filter);
		}
    }//GEN-LAST:event_sortButtonActionPerformed
}
