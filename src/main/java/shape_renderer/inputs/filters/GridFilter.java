/*
 * Thins points spatially by mapping each point to a cell of a grid spanning the image's meter
 * range. It accepts at most num points per cell and keeps a map from cell index to count. reset
 * must run before filtering to build the grid and empty the counts; until then, or if building
 * fails, every point is rejected. Counts persist between calls, so which points pass depends on
 * the order they arrive.
 */
package shape_renderer.inputs.filters;

import iras.error.ErrorHandler;
import iras.grid.IrasGrid;
import iras.misc.Range;

import java.util.HashMap;

import javax.swing.JPanel;
import javax.vecmath.Point3i;

import shape_renderer.inputs.filters.panels.GridFilterPanel;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;

public class GridFilter extends InputFilter {

    private static final long serialVersionUID = 1L;
    private int num = 1;
    /**
     * Transient, so after deserialization the grid and map are null until reset runs.
     */
    private transient IrasGrid grid = null;
    private transient HashMap map = null;

    public GridFilter() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
        if (map != null) {
            map.clear();
        }
        if (grid != null) {
            grid.dispose();
        }
    }

    @Override
    public void reset() {
        super.reset();

        if (grid != null) {
            grid.dispose();
        }
        if (map != null) {
            map.clear();
        }
        grid = null;
        map = null;

        try {
            RenderParameters rParam = Project.instance().getParameters().renderParam;
            ImageParameters iParam = Project.instance().getParameters().imageParam;
            Range mRange = iParam.getMetersRange();
            // Built from the render parameters' grid size and the image's meter range.
            grid = new IrasGrid(rParam.getGridSize(), mRange.getMin(), mRange.getMax());
            map = new HashMap();
        } catch (Exception e) {
            // Because the error is only logged, grid stays null and filter then rejects every
            // point.
            ErrorHandler.writeError(e);
        }
    }

    @Override
    public synchronized boolean filter(VolumePoint p) {
        if (grid == null) {
            return false;
        }

        //get grid index
        Point3i index = grid.getIndex(p.getPosition());

        //check if map contains grid index key
        Object o = map.get(index);
        if (o == null) {
            map.put(index, new Integer(1));
            // A new cell always accepts its first point, even when num is zero or less.
            return true;
        }

        //check point count against limit
        Integer i = (Integer) o;
        // Example with num 2: the first point stores 1, the second passes since 1 < 2 and stores
        // 2, and the third sees 2 >= 2 and is rejected.
        if (i >= getNum()) {
            return false;
        }

        //update map
        i++;
        map.put(index, i);
        return true;
    }

    @Override
    public JPanel getPanel() {
        return new GridFilterPanel(this);
    }

    @Override
    public String getType() {
        return "Grid";
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
