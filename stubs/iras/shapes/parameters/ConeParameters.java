// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy cone parameters (see J3DCone).
 */
public class ConeParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double length;
    public double minInnerRadius;
    public double maxInnerRadius;
    public double minOutterRadius;
    public double maxOutterRadius;

    @Override
    public void setDefault() {
        length = 100;
        minInnerRadius = 0;
        maxInnerRadius = 0;
        minOutterRadius = 0;
        maxOutterRadius = 25;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof ConeParameters)) {
            return;
        }
        ConeParameters c = (ConeParameters) p;
        length = c.length;
        minInnerRadius = c.minInnerRadius;
        maxInnerRadius = c.maxInnerRadius;
        minOutterRadius = c.minOutterRadius;
        maxOutterRadius = c.maxOutterRadius;
    }
}
