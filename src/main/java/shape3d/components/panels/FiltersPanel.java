/*
 * Lists the project's filters as check boxes and adds or removes each one from a particle system's
 * own filter list. createList rebuilds the boxes from the project's filters plus any filters the
 * system uses that the project lacks. It runs on setSystem, on any change to the project's filter
 * parameters and on a new project. Each box's listener calls setFilter, which edits the system's
 * list and updates its shape parameters. initialize must be called once to register both
 * listeners.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import fenviza.filters.Filter;

/**
 * The particle filters of a system: one check box per project filter (managed in the filters
 * frame); a checked filter is applied to the system. Filters the system still uses but the
 * project no longer has are listed too, so they can be turned off.
 */
public class FiltersPanel extends JPanel implements ParametersChangedListener, NewProjectListener {
    private static final long serialVersionUID = 1L;

    private ShapeParticleSystem system = null;

    /**
     * Holds one row per filter and is emptied and refilled by createList.
     */
    private JPanel listPanel;

    public FiltersPanel() {
        initComponents();
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * Registers the listeners; called once.
     */
    public final void initialize() {
        Project.instance().addNewProjectListener(this);
        // Registers with the project's filter parameters, so adding, removing or renaming filters
        // elsewhere rebuilds the list.
        Project.instance().getParameters().filtersParameters.addChangedListener(this);
    }

    /**
     * Sets the system edited; null (several or no systems) disables the panel.
     */
    public void setSystem(ShapeParticleSystem s) {
        system = s;
        createList();
    }

    private void createList() {
        // Every call rebuilds the boxes from scratch, so their checked states always come from the
        // system's current filter list.
        listPanel.removeAll();
        if (system != null) {
            // The project's list is copied, so adding the system-only filters below does not
            // change the project.
            ArrayList<Filter> filters = new ArrayList<Filter>(Project.instance().getParameters().filtersParameters.filters);
            ArrayList<Filter> used = system.getFilters();
            // For example, if the project has A and B and the system uses B and C, the boxes show
            // A unchecked, then B and C checked.
            for (int i = 0; i < used.size(); i++) {
                if (!filters.contains(used.get(i))) {
                    filters.add(used.get(i));
                }
            }
            for (int i = 0; i < filters.size(); i++) {
                listPanel.add(createCheckBox(filters.get(i), used.contains(filters.get(i))));
            }
            // The message appears only when neither the project nor the system has any filters.
            if (filters.isEmpty()) {
                JLabel label = new JLabel("No filters in the project");
                label.setEnabled(false);
                listPanel.add(label);
            }
        }
        ContainerFactory.enableContainer(this, system != null);
        // revalidate and repaint are needed because components were added to a visible panel.
        listPanel.revalidate();
        listPanel.repaint();
    }

    private JCheckBox createCheckBox(final Filter filter, boolean selected) {
        // The filter and the box are final so the listener can use them; the label is the filter's
        // toString.
        final JCheckBox box = new JCheckBox(filter.toString(), selected);
        box.setToolTipText("Apply this filter to the particles of the system");
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setFilter(filter, box.isSelected());
            }
        });
        return box;
    }

    /**
     * Adds the filter to the system's filters or removes it, and redraws the system.
     */
    private void setFilter(Filter filter, boolean value) {
        if (system == null) {
            return;
        }
        try {
            ArrayList<Filter> used = system.getFilters();
            // Checking a filter that is already in the list adds nothing, so it is never listed
            // twice.
            if (value && !used.contains(filter)) {
                used.add(filter);
            } else if (!value) {
                used.remove(filter);
            }
            // Updating the shape parameters after the list changes applies the new filtering to
            // the system.
            system.getShapeParameters().update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    /**
     * The project's filters changed.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        createList();
    }

    public void newProject(NewProjectEvent evt) {
        // Clearing the system empties the list and disables the panel.
        system = null;
        createList();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(listPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(northPanel);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Filters"));
        scrollPane.setPreferredSize(new Dimension(200, 200));
        add(scrollPane, BorderLayout.CENTER);
    }
}
