/*
 * Supplies each cell's temperature, floored at the project's tMin, as the rendered value named
 * Temperature.
 */
package zenlato.render;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class TemperatureOutput  extends RenderOutput{

    private final static long serialVersionUID = 1L ;


    @Override
    public double get(HydroGrid grid, HydroCell cell) {
       return cell.getTemperature() ;
    }

    @Override
    public String getName() {
        return "Temperature" ;
    }

}
