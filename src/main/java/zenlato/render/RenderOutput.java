package zenlato.render;

import java.io.Serializable;
import java.util.ArrayList;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * A scalar of a hydro cell that can be rendered (density, pressure, speed, temperature). Outputs
 * of the same class are equal, so a stored output selects the matching entry of getTypes().
 */
public abstract class RenderOutput implements Serializable {

    private final static long serialVersionUID = 1L ;

    /**
     * Value of this output for the given cell.
     */
    public abstract double get(HydroGrid grid, HydroCell cell) ;

    /**
     * Name shown for this output.
     */
    public abstract String getName() ;

    /**
     * One new instance of every output type.
     */
    public static ArrayList<RenderOutput> getTypes() {
        // Fresh instances are built on each call. The list order is the order in which the outputs
        // are offered.
        ArrayList<RenderOutput> types = new ArrayList<RenderOutput>() ;
        types.add(new DensityOutput()) ;
        types.add(new PressureOutput()) ;
        types.add(new SpeedOutput()) ;
        types.add(new TemperatureOutput()) ;
        return types ;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the runtime class. Two instances of one subclass are always
        // equal, whatever fields they hold.
        return o != null && o.getClass() == getClass() ;
    }

    @Override
    public int hashCode() {
        // The hash comes from the class, consistent with equals.
        return getClass().hashCode() ;
    }

    @Override
    public String toString() {
        // Lists and combo boxes show the name directly.
        return getName() ;
    }

}
