/*
 * Supplies each cell's density, read straight from its stored state, as the rendered value named
 * Density.
 */
package zenlato.render;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class DensityOutput extends RenderOutput{

    private final static long serialVersionUID = 1L ;


    @Override
    public double get(HydroGrid grid, HydroCell cell) {
        return cell.getDensity() ;
    }

    @Override
    public String getName() {
        return "Density" ;
    }
    
}
