/*
 * Base for filters that keep a point when a single number taken from it by getValue lies between
 * min and max inclusive.
 */
package shape_renderer.inputs.filters;

import javax.swing.JPanel;

import shape_renderer.inputs.filters.panels.ScalarFilterPanel;
import shape_renderer.points.VolumePoint;

public abstract class ScalarFilter extends InputFilter {

    private static final long serialVersionUID = 1L;
    /**
     * Both default to 0.0, so a new filter passes only points whose value is exactly 0.
     */
    private double min;
    private double max;

    public ScalarFilter() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public boolean filter(VolumePoint p) {
        double value = getValue(p);
        // If min is above max nothing passes, and a NaN value fails both comparisons and is
        // rejected.
        if (min <= value && value <= max) {
            return true;
        }
        return false;
    }

    protected abstract double getValue(VolumePoint p);

    @Override
    public JPanel getPanel() {
        return new ScalarFilterPanel(this);
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
