// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy sphere parameters (see J3DSphere); angles in degrees.
 */
public class SphereParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double rMin;
    public double rMax;
    public double minPhi;
    public double maxPhi;
    public double minTheta;
    public double maxTheta;

    @Override
    public void setDefault() {
        rMin = 0;
        rMax = 50;
        minPhi = 0;
        maxPhi = 360;
        minTheta = 0;
        maxTheta = 180;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof SphereParameters)) {
            return;
        }
        SphereParameters c = (SphereParameters) p;
        rMin = c.rMin;
        rMax = c.rMax;
        minPhi = c.minPhi;
        maxPhi = c.maxPhi;
        minTheta = c.minTheta;
        maxTheta = c.maxTheta;
    }
}
