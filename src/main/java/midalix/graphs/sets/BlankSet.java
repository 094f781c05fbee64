/*
 * Serves as the base for graph data sets. It holds serializable display parameters, a GenericEvent
 * that notifies registered listeners on update, and a cache of the GraphData that the subclass's
 * createData builds. Because the constructor registers the set on its parameters, any parameter
 * change fires update. getData builds the cache on first use and reapplies the selection on every
 * call. Subclasses set data to null to force a rebuild.
 */
package midalix.graphs.sets;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.graph.data.GraphData;
import iras.graph.parameters.DataParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class BlankSet implements Serializable, ParametersChangedListener
{
	private static final long	serialVersionUID	= 1L;

	private DataParameters		parameters			= new DataParameters();

	protected GenericEvent		changedEvent		= new GenericEvent();
	/**
	 * Being transient, the cache is null after deserialization, so the first getData call rebuilds
	 * it instead of reading stale graph data from the stream.
	 */
	protected transient GraphData				data				= null;

	public BlankSet()
	{
		parameters.addChangedListener(this);
	}

	public void addChangedListener(GenericEventListener g)
	{
		changedEvent.addEventListener(g);
	}

	public void removeChangedListener(GenericEventListener g)
	{
		changedEvent.removeEventListener(g);
	}

	public void update()
	{
		changedEvent.fireEvent(this);
	}

	public GraphData getData()
	{
		if (data == null)
			data = createData();
		// The selection is applied on every call, including when cached data is returned, not just
		// when the data is first created.
		data.applySelection();
		return data;
	}

	/**
	 * Each call constructs new instances, one per concrete set type, so the returned sets share no
	 * parameters or functions with existing ones.
	 */
	public static ArrayList<BlankSet> getTypes()
	{
		ArrayList<BlankSet> list = new ArrayList<BlankSet>();
		list.add(new ImportedSet());
		list.add(new AnalyticSet());
		list.add(new PointsSet());
		return list;
	}

	protected abstract GraphData createData();

	public String toString()
	{
		return parameters.name;
	}

	public DataParameters getParameters() {
		return parameters;
	}
	
	/**
	 * Only the reference is replaced. The constructor's listener registration stays on the
	 * previous parameters object, and already cached data keeps the parameters it was built with.
	 */
	public void setParameters(DataParameters parameters) {
		this.parameters = parameters;
	}
	
	public abstract JPanel getPanel();
	
	public void parametersChanged(ParametersChangedEvent evt)
	{
		update();
	}

	// Re-registers the parameters listener after deserialization (the constructor doesn't run)
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// defaultReadObject must run first so the parameters field is restored before the listener
		// is attached to it.
		in.defaultReadObject();
		parameters.addChangedListener(this);
	}
}
