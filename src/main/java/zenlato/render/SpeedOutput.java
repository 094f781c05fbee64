/*
 * Supplies the magnitude of each cell's derived velocity as the rendered value named Speed.
 */
package zenlato.render;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class SpeedOutput  extends RenderOutput{

    private final static long serialVersionUID = 1L ;


    @Override
    public double get(HydroGrid grid, HydroCell cell) {
        return cell.getVelocity().length() ;
    }

    @Override
    public String getName() {
        return "Speed" ;
    }


    
}
