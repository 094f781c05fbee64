// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import iras.mathparser.functions.AnalyticFunction;

/**
 * A series defined by an expression y(x); it is sampled over the chart's x range when drawn.
 */
public class AnalyticFunctionData extends ChartData {

    private static final long serialVersionUID = 1L;

    private AnalyticFunction function = new AnalyticFunction("x");

    public AnalyticFunction getFunction() {
        return function;
    }
}
