// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy cylinder parameters (see J3DCylinder).
 */
public class CylinderParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double length;
    public double innerRadius;
    public double outerRadius;

    @Override
    public void setDefault() {
        length = 100;
        innerRadius = 0;
        outerRadius = 25;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof CylinderParameters)) {
            return;
        }
        CylinderParameters c = (CylinderParameters) p;
        length = c.length;
        innerRadius = c.innerRadius;
        outerRadius = c.outerRadius;
    }
}
