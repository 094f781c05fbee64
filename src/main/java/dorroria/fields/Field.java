package dorroria.fields;

import iras.threads.Task;

import java.io.Serializable;
import java.util.ArrayList;

import telnoro.project.Project;

import dorroria.events.FieldEvent;
import dorroria.events.FieldListener;
import dorroria.grid.FieldGrid;

/**
 * A Field is a Generic Field of Points.
 */
public abstract class Field implements Serializable {
	/**
	 * Serial Version ID 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Magnetic Field.
	 */
	public static final String B_FIELD = "Magnetic";

	/**
	 * Gravitational Field.
	 */
	public static final String G_FIELD = "Gravitational";

	/**
	 * Momentum Field.
	 */
	public static final String P_FIELD = "Momentum";

	/**
	 * Velocity Field.
	 */
	public static final String V_FIELD = "Velocity";

	/**
	 * Field Event Listener.
	 */
	private transient FieldEvent evt;

	/**
	 * Constructor.
	 */
	public Field() {
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Releases all field resources.
	 */
	public void dispose() {
		// Remove all event listeners.
		getEvent().removeAllListeners();
	}

	/**
	 * Created lazily because the field is transient and is null after deserialization, when the
	 * constructor does not run.
	 */
	private FieldEvent getEvent() {
		if (evt == null) {
			evt = new FieldEvent();
		}

		return evt;
	}

	public void addFieldListener(FieldListener l) {
		getEvent().addEventListener(l);
	}

	public void removeFieldListener(FieldListener l) {
		getEvent().removeEventListener(l);
	}

	/**
	 * Returns a new list on each call, in the order B, G, V, P, so callers may modify it freely.
	 */
	public static ArrayList<String> getTypes() {
		ArrayList<String> types = new ArrayList<String>();

		types.add(B_FIELD);
		types.add(G_FIELD);
		types.add(V_FIELD);
		types.add(P_FIELD);

		return types;
	}

	/**
	 * @return FieldGrid.
	 */
	public abstract FieldGrid getGrid();

	/**
	 * Create the Field Data Grid.
	 * 
	 * @param p
	 *            Project.
	 */
	public abstract void createGrid(Project p);

	/**
	 * Solve the Field Data Grid.
	 * 
	 * @param p
	 *            Project.
	 * @param task
	 *            Task running the solver.
	 */
	public abstract void solve(Project p, Task task);

	/**
	 * Notifies every registered FieldListener with UPDATED_EVENT through the shared event object.
	 */
	public void update() {
		getEvent().fireEvent(FieldEvent.UPDATED_EVENT);
	}
}
