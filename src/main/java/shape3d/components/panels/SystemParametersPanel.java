package shape3d.components.panels;

import iras.components.IrasTabbedPane;

import java.util.ArrayList;

import telnoro.ShapeConstants;
import telnoro.project.data.ShapeParticleSystem;

/**
 * This class generates the top-level panel for displaying information about particle systems.
 */
public class SystemParametersPanel extends IrasTabbedPane {
	private static final long serialVersionUID = 1L;
	
	/** Panel for the primitive of the system. */
    private HelperPanel helperPanel = new HelperPanel();
    /** Panel for the general properties of the system. */
    private GeneralPanel generalPanel = new GeneralPanel();
    /** Panel for the particle properties and controls. */
    private ParticlePanel particlePanel = new ParticlePanel();
    /** Panel for managing the modifiers of the particle system. */
    private SystemModifierPanel modifierPanel = new SystemModifierPanel();
    /** Panel for managing the species of the particle system. */
    private SpeciesPanel speciesPanel = new SpeciesPanel();
    /** Panel to manage the fields that are added to the system. */
    private FieldsPanel fieldsPanel = new FieldsPanel();
    /** Panel to manage the species filters that are set on the system. */
    private FiltersPanel filtersPanel = new FiltersPanel();

    
    /**
     * Initializes the parameters container.
     */
    public final void initialize() {
        addTab(generalPanel, "General", ShapeConstants.Menu_Color_1);
        addTab(particlePanel, "Particles", ShapeConstants.Menu_Color_2);
        addTab(modifierPanel, "Modifiers", ShapeConstants.Menu_Color_3);
        addTab(helperPanel, "Primitive", ShapeConstants.Menu_Color_4);
        addTab(fieldsPanel, "Fields", ShapeConstants.Menu_Color_5);
        addTab(speciesPanel, "Species", ShapeConstants.Menu_Color_6);
        addTab(filtersPanel, "Filters", ShapeConstants.Menu_Color_7);

        // Initialize components
        speciesPanel.initialize();
        // Only these two panels need initialize called; SpeciesPanel uses it to register its
        // project listener.
        filtersPanel.initialize();
    }

    /**
     * Disposes of the system parameters panel.
     */
    public void dispose() {
        // Nothing for now
    }

    /**
     * Sets the systems of each component of this container.
     *
     * @param systems The list of systems
     */
    protected void setSystems(ArrayList<ShapeParticleSystem> systems) {
        generalPanel.setSystems(systems);
        // An empty selection returns early, leaving the other panels showing the previous system.
        if (systems.isEmpty()) {
            return;
        }

        // Get the system only if it is the only one selected
        ShapeParticleSystem system = systems.get(0);
        // When more than one system is selected, the per-system panels receive null and disable
        // themselves, while the general panel gets the whole list.
        if (systems.size() != 1) {
            system = null;
        }
        particlePanel.setSystem(system);
        modifierPanel.setSystem(system);
        helperPanel.setSystem(system);
        speciesPanel.setSystem(system);
        fieldsPanel.setSystem(system);
        filtersPanel.setSystem(system);
    }
}
