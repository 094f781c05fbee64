/*
 * Extends a VariableParameter with a search range (min to max), a step size and a precision, which
 * the optimizer algorithms read while they try values for it. The defaults are -100 to 100 in
 * steps of 50, with precision 0.1. Both copy methods carry these four settings along with what the
 * base class copies.
 */
package syratra;

import java.io.ObjectStreamException;

import brirato.VariableObject;
import brirato.VariableParameter;

public class OptimizableParameter extends VariableParameter {
    
    private static final long serialVersionUID = 0L;
    /**
     * Lower bound of the range: FeelerAlgorithm clamps to it, and the grid searches start from it.
     */
    private double minValue = -100;
    private double maxValue = 100;
    /**
     * Increment between tried values, so the default grid tries -100, -50, 0, 50 and 100.
     */
    private double stepSize = 50;
    /**
     * FeelerAlgorithm stops refining once its halving step falls below this.
     */
    private double precision = .1;

    public OptimizableParameter(VariableObject parent, String id, double value) {
        super(parent, id, value);
    }

    public OptimizableParameter(VariableObject parent, String id) {
        super(parent, id);
    }

    public void setPrecision(double v) {
        this.precision = v;
    }

    public double getPrecision() {
        return precision;
    }

    public void setStepSize(double value) {
        this.stepSize = value;
    }

    public double getStepSize() {
        return stepSize;
    }

    public void setMin(double value) {
        this.minValue = value;
    }

    public double getMin() {
        return minValue;
    }

    public void setMax(double value) {
        this.maxValue = value;
    }

    public double getMax() {
        return maxValue;
    }

    @Override
    public void copy(VariableParameter param) {
        super.copy(param);
        // A source that is a plain VariableParameter leaves this object's range, step and
        // precision unchanged.
        if (!(param instanceof OptimizableParameter)) {
            return;
        }

        OptimizableParameter oParam = (OptimizableParameter) param;
        this.maxValue = oParam.maxValue;
        this.minValue = oParam.minValue;
        this.stepSize = oParam.stepSize;
        this.precision = oParam.precision;
    }

    @Override
    public OptimizableParameter copy() {
        // The new parameter shares the parent; copy gives it this one's range, step and precision.
        OptimizableParameter param = new OptimizableParameter(this.getParent(), this.getId(), this.getValue());
        param.copy(this);
        return param;
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        // Runs the base class's deserialization hook but always resolves to this same object.
        super.readResolve();
        return this;
    }
}
