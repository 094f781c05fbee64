// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.error.ErrorHandler;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;

/**
 * A deformer driven by a user function y = f(x) (edited in a chart dialog); each subclass says
 * what x and y mean. New modifiers start with a function that leaves the shape unchanged.
 */
public abstract class ShapeFunctionModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    private HybridFunction function = new HybridFunction();

    public ShapeFunctionModifier() {
    }

    /** The live function (never null). */
    public HybridFunction getFunction() {
        return function;
    }

    /** f(x). */
    double f(double x) {
        return function.getY(x);
    }

    /** Sets the analytic form of the function (used for the neutral starting function). */
    void setDefaultFunction(String expression) {
        try {
            function.getAnalytic().setFunctionString(expression);
            function.select(HybridFunction.ANALYTIC);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ShapeFunctionModifier) {
            function.copy(((ShapeFunctionModifier) m).function);
        }
    }
}
