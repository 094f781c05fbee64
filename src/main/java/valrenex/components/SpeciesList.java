/*
 * Shows the physics species as a draggable list and keeps it in step with the project's physics
 * parameters. The list rebuilds itself whenever those parameters change and only repaints when a
 * single species reports a change.
 */
package valrenex.components;

import iras.components.IrasJList;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.components.handlers.ListTransferHandler;
import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

public class SpeciesList extends IrasJList implements
		ParametersChangedListener, GenericEventListener {

	// CONSTRUCTORS

	public SpeciesList() {

		// Drag is enabled, and ListTransferHandler handles the transfers.
		setDragEnabled(true);

		clearList();

		setTransferHandler(new ListTransferHandler());

		// Register parameters listener
		PhysicsParameters param = Project.instance().getParameters().physicsParam;
		// Registered once, on the parameters object that exists at construction time.
		param.addChangedListener(this);
	}

	// METHODS

	/**
	 * Reload list from physics parameters
	 */
	public void reload() {

		// Clear all list keys
		clearList();

		// Rebuild list structure
		PhysicsParameters param = Project.instance().getParameters().physicsParam;

		// Add default species
		addListData(DefaultSpecies.instance());

		// Each species is added after the default entry, and the list subscribes to it so edits
		// trigger eventPerformed. With 3 species the list holds 4 entries, with DefaultSpecies at
		// index 0.
		for (int i = 0; i < param.species.size(); i++) {
			addListData(param.species.get(i));
			param.species.get(i).addChangedListener(this);
		}

		// Selects the last species, param.species.get(2) in that example; with no species, no
		// selection is set.
		if (param.species.size() > 0) {
			Species s = param.species.get(param.species.size() - 1);
			setSelectedObject(s);
		}
	}

	// EVENT HANDLERS

	public void parametersChanged(ParametersChangedEvent evt) {
		// A parameter change rebuilds the whole list, so added or removed species appear.
		reload();
	}

	@Override
	public void eventPerformed(GenericEvent evt) {
		// A change to one species only affects how it is drawn, so a repaint is enough.
		repaint();
	}
}
