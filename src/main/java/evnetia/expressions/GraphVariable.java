package evnetia.expressions;

import iras.graph.events.GraphDataChangedEvent;
import iras.graph.events.GraphDataChangedListener;

import java.util.ArrayList;

import midalix.graphs.MidaLix;

import brirato.VariableParameter;

/**
 * Holds the chosen graph. Synchronization does nothing, so data change events only cause
 * update().
 */
public class GraphVariable extends ShapeVariable implements GraphDataChangedListener {
	private static final long serialVersionUID = 1L;
	private MidaLix graph = null;

	public GraphVariable(MidaLix graph) {
		// The buffer "0" sets the name to "0" via importString.
		super("0");
		setGraph(graph);
	}

	public GraphVariable() {
		this(null);
	}

	@Override
	public void dispose() {
		super.dispose();
		// dispose() does not unregister from any graph listener list.
		graph = null;
	}

	/**
	 * Binds the variable to the graph.
	 * 
	 * @param graph
	 */
	public void setGraph(MidaLix graph) {
		this.graph = graph;
	}

	/**
	 * Copy the provided variable.
	 * 
	 * @param v
	 *            Variable be copied.
	 */
	public void copy(GraphVariable v) {
		if (v == null) {
			return;
		}

		super.copy(v);
		setGraph(v.graph);
	}

	/**
	 * Graph synchronization is currently disabled; this does nothing.
	 */
	private void synch() {
	}

	@Override
	public void graphDataChanged(GraphDataChangedEvent evt) {
		synch();
		update();
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String n = "value";
		double value = getValue();
		vList.add(new VariableParameter(this, n, value));

		return vList;
	}

	@Override
	public Object readResolve() {
		super.readResolve();
		return this;
	}
}
