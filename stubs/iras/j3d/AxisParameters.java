// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import iras.parameters.Parameters;

/**
 * Settings of an {@link Axis}: arrow length, line width and visibility.
 */
public class AxisParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double length;
    public double width;
    public boolean visible;

    public AxisParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        length = 1;
        width = 1;
        visible = true;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof AxisParameters)) {
            return;
        }
        AxisParameters c = (AxisParameters) p;
        length = c.length;
        width = c.width;
        visible = c.visible;
        update();
    }
}
