package valrenex.species.molecular.interpolators;

import iras.error.ErrorHandler;

import valrenex.species.molecular.MoleculeTable;
import valrenex.species.molecular.Transition;

/**
 * Interpolates between tables using the nearest method
 *
 */
public class NearestInterpolator extends MoleculeInterpolator {
    
    /** class Version number */
    private static final long serialVersionUID = 1L;
    
    /**
     * Creates a new instance of NearestInterpolator
     */
    public NearestInterpolator() {
        
        // initialize
        initialize();
        
    } // end of NearestInterpolator()
    
    // initializes variables
    private void initialize() {
        
    } // end of initialize()
    
    public void dispose() {
        
        super.dispose();
        
    } // end of dispose()
    
    /**
     * Interpolates between two molecule tables using the nearest method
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
        
        MoleculeTable table = null;
        
        // With both tables present, the one whose XrV is closer to Xrv is chosen. A tie picks
        // table2. With only one table present, that table is used regardless of distance.
        if(table1 != null && table2 != null) {
            
            if(Math.abs(table1.getXrV() - Xrv) < Math.abs(table2.getXrV() - Xrv)) {
                
                table = table1;
                
            } else {
                
                table = table2;
                
            } // end of if
            
        } else if(table1 != null) {
            
            table = table1;
            
        } else if(table2 != null) {
            
            table = table2;
            
        } // end of else if
        
        if(table == null) {
            
            ErrorHandler.writeError("No valid table in nearest interpolation");
            return null;
            
        } // end of if
        
        double [] coeff = super.interpolate(n, T, deltav, table, trans);
        if(coeff == null) return null;
        
        // Both values are scaled by the ratio of the requested abundance to the chosen table's
        // abundance. For example Xrv=2e-4 with a table XrV of 1e-4 doubles them. A table XrV of
        // zero yields infinity or NaN.
        double v = Xrv / table.getXrV();
        
        coeff[0] *= v;
        coeff[1] *= v;
        
        return coeff;
        
    } // end of interpolate()
    
} // end of NearestInterpolator()
