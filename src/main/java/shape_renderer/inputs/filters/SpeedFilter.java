/*
 * Passes points whose speed, the length of their velocity vector, lies within the inherited
 * inclusive min..max bounds.
 */
package shape_renderer.inputs.filters;

import shape_renderer.points.VolumePoint;

public class SpeedFilter extends ScalarFilter {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getValue(VolumePoint p) {
        return p.getVelocity().length();
    }

    @Override
    public String getType() {
        return "Speed";
    }
}
