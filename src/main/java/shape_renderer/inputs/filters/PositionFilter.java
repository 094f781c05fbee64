/*
 * Keeps points whose position, converted from meters to world units, falls within an axis-aligned
 * range. The six bounds, xMin through zMax, are exposed as named variable parameters, and
 * setVariableParameter writes them back into the same range.
 */
package shape_renderer.inputs.filters;

import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape_renderer.inputs.filters.panels.PositionFilterPanel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;

import brirato.VariableObject;
import brirato.VariableParameter;

public class PositionFilter extends InputFilter implements VariableObject {

    private static final long serialVersionUID = 1L;
    /**
     * Bounds of ±1E80 on every axis leave points effectively unrestricted until the range is
     * narrowed.
     */
    private Range range = new Range(-1E80, 1E80, -1E80, 1E80, -1E80, 1E80);

    public PositionFilter() {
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
        //meters
        Point3d pos = p.getPosition();

        //world
        Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);

        return range.inRange(wPos);
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        // Each axis is checked separately; an id matching none of the six names changes nothing
        // but still returns true.
        String id = param.getId();
        if (id.equals("xMin")) {
            range.setxMin(param.getValue());
        } else if(id.equals("xMax")) {
            range.setxMax(param.getValue());
        }
        if (id.equals("yMin")) {
            range.setyMin(param.getValue());
        } else if(id.equals("yMax")) {
            range.setyMax(param.getValue());
        }
        if (id.equals("zMin")) {
            range.setzMin(param.getValue());
        } else if(id.equals("zMax")) {
            range.setzMax(param.getValue());
        }
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // Listed in the order xMin, xMax, yMin, yMax, zMin, zMax, with values read from the range
        // at call time.
        ArrayList<VariableParameter> vList = new ArrayList();
        String name = "xMin";
        double value = range.xMin();
        vList.add(new VariableParameter(this, name, value));
        name = "xMax";
        value = range.xMax();
        vList.add(new VariableParameter(this, name, value));
        name = "yMin";
        value = range.yMin();
        vList.add(new VariableParameter(this, name, value));
        name = "yMax";
        value = range.yMax();
        vList.add(new VariableParameter(this, name, value));
        name = "zMin";
        value = range.zMin();
        vList.add(new VariableParameter(this, name, value));
        name = "zMax";
        value = range.zMax();
        vList.add(new VariableParameter(this, name, value));
        return vList;
    }

    /**
     * Returns the range object itself, so changes made through it change this filter.
     */
    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    @Override
    public JPanel getPanel() {
        return new PositionFilterPanel(this);
    }

    @Override
    public String getType() {
        return "Position";
    }
}
