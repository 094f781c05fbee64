/*
 * Defines a graph data set whose values come from an analytic function expression, which starts
 * out as "x". The set listens to its own function, so each edit clears the cached data and
 * notifies the set's listeners. The next getData call then builds a fresh AnalyticFunctionData
 * from the function and the set's parameters.
 */
package midalix.graphs.sets;

import iras.graph.data.AnalyticFunctionData;
import iras.graph.data.GraphData;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.AnalyticFunction;

import midalix.graphs.sets.panels.AnalyticPanel;

public class AnalyticSet extends BlankSet implements FunctionChangedListener
{
	private static final long	serialVersionUID	= 1L;

	private AnalyticFunction	function			= new AnalyticFunction("x");

	public AnalyticSet()
	{
		getParameters().name = "Function";
		initialize();
	}
	
	private void initialize()
	{
		function.addChangedListener(this);
	}

	@Override
	protected GraphData createData()
	{
		AnalyticFunctionData d = new AnalyticFunctionData(function);
		d.setParameters(getParameters());
		return d;
	}

	public AnalyticFunction getFunction()
	{
		return function;
	}

	@Override
	public AnalyticPanel getPanel()
	{
		return new AnalyticPanel(this);
	}

	public void functionChanged(FunctionChangedEvent evt)
	{
		// The cache is cleared before update so that a listener calling getData in response
		// rebuilds from the edited function instead of getting stale data.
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
