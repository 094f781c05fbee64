/*
 * Defines a data set built from a list of points held in a PointFunction. The set listens to that
 * function, so any change clears the cached data and notifies the set's listeners. The next
 * getData then wraps the function in a new PointFunctionData that shares the set's parameters.
 */
package midalix.graphs.sets;

import iras.graph.data.GraphData;
import iras.graph.data.PointFunctionData;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.PointFunction;

import midalix.graphs.sets.panels.PointPanel;

public class PointsSet extends BlankSet implements FunctionChangedListener
{
	private static final long	serialVersionUID	= 1L;

	private PointFunction		function			= new PointFunction();

	public PointsSet()
	{
		getParameters().name = "Points";
		getParameters().type = 0;
		initialize();
	}

	private void initialize()
	{
		function.addChangedListener(this);
	}

	@Override
	protected GraphData createData()
	{
		PointFunctionData d = new PointFunctionData(function);
		d.setParameters(getParameters());
		return d;
	}

	public PointFunction getFunction()
	{
		return function;
	}

	@Override
	public PointPanel getPanel()
	{
		return new PointPanel(this);
	}

	public void functionChanged(FunctionChangedEvent evt)
	{
		// Clearing before update makes any getData call triggered by the event rebuild from the
		// changed points rather than return the old cached data.
		data = null;
		update();
	}

	// Re-registers the function listener after deserialization
	public Object readResolve()
	{
		initialize();
		return this;
	}
}
