/*
 * Supplies each cell's pressure, derived lazily from its stored state, as the rendered value named
 * Pressure.
 */
package zenlato.render;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class PressureOutput extends RenderOutput{

    private final static long serialVersionUID = 1L ;


    @Override
    public double get(HydroGrid grid, HydroCell cell) {
        return cell.getPressure() ;
    }

    @Override
    public String getName() {
        return "Pressure" ;
    }

}
