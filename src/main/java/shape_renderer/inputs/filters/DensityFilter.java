/*
 * Passes points whose density value, read through getN, lies within the inherited inclusive
 * min..max bounds.
 */
package shape_renderer.inputs.filters;

import shape_renderer.points.VolumePoint;

public class DensityFilter extends ScalarFilter {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getValue(VolumePoint p) {
        return p.getN();
    }

    @Override
    public String getType() {
        return "Density";
    }
}
