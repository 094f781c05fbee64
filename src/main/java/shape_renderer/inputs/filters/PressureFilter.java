/*
 * Passes points whose pressure lies within the inherited inclusive min..max bounds.
 */
package shape_renderer.inputs.filters;

import shape_renderer.points.VolumePoint;

public class PressureFilter extends ScalarFilter {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getValue(VolumePoint p) {
        return p.getPressure();
    }

    @Override
    public String getType() {
        return "Pressure";
    }
}
