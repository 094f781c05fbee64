package valrenex.species.molecular.interpolators;

import iras.error.ErrorHandler;

import valrenex.species.molecular.MoleculeTable;
import valrenex.species.molecular.Transition;

/**
 * Interpolates between tables using a linear method
 *
 */
public class LinearInterpolator extends MoleculeInterpolator {
    
    /** class Version number */
    private static final long serialVersionUID = 1L;
    
    /**
     * Creates a new instance of LinearInterpolator
     */
    public LinearInterpolator() {
        
        // initialize
        initialize();
        
    } // end of LinearInterpolator()
    
    // initializes variables
    private void initialize() {
        
    } // end of initialize()
    
    public void dispose() {
        
        super.dispose();
        
    } // end of dispose()
    
    /**
     * Interpolates between two molecule tables using a linear method
     *
     * @param n Density of the particles (m^-3)
     * @param T Kinetic temperature of the particles (K)
     * @param deltav Speed of the particles (m/s)
     * @param Xrv Abundance relative to H2 (unitless)
     * @param table1 First table
     * @param table2 Second table
     * @param trans Transition type
     *
     * @return An array with 2 elements.
     * First is the emissivity
     * Second is the opacity
     * Returns null if error occurs
     */
    public double[] interpolate(double n, double T, double deltav, double Xrv, MoleculeTable table1, MoleculeTable table2, Transition trans) {
        
        // Both tables are required here, because the result is a straight line between their two
        // XrV values; the message assumes a missing table means Xrv fell outside the available
        // tables.
        if(table1 == null || table2 == null) {
            
            ErrorHandler.writeError("Xrv value unbounded by tables in linear interpolator");
            return null;
            
        } // end of if
        
        // Each table is first reduced to a pair at the given density and temperature, so any
        // bounds failure in either table ends the whole call with null.
        double [] coeff0 = super.interpolate(n, T, deltav, table1, trans);
        if(coeff0 == null) return null;
        
        double [] coeff1 = super.interpolate(n, T, deltav, table2, trans);
        if(coeff1 == null) return null;
        
        // The first table's array is reused and overwritten in place. Its XrV maps to coeff0 and
        // the second table's XrV maps to coeff1, so the two tables must differ in XrV.
        coeff0[0] = interpolate(Xrv, table1.getXrV(), table2.getXrV(), coeff0[0], coeff1[0]);
        coeff0[1] = interpolate(Xrv, table1.getXrV(), table2.getXrV(), coeff0[1], coeff1[1]);
        
        return coeff0;
        
    } // end of interpolate()
    
    // interpolates between 2 points
    private double interpolate(double x, double x1, double x2, double y1, double y2) {
        
        // Straight line through (x1,y1) and (x2,y2). For example x=3, x1=2, x2=4, y1=10, y2=20
        // gives 15. Equal x1 and x2 divide by zero, and x outside the range extrapolates.
        double y = ((x - x1)*(y2 - y1)/(x2 - x1) + y1);
        
        return y;
        
    } // end of interpolate()
    
} // end of LinearInterpolator()
