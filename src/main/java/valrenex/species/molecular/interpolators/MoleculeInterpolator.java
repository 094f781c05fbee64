package valrenex.species.molecular.interpolators;

import iras.error.ErrorHandler;

import java.util.ArrayList;

import valrenex.species.molecular.MoleculeTable;
import valrenex.species.molecular.MoleculeTableEntry;
import valrenex.species.molecular.Transition;

/**
 * Base class for interpolation between molecular tables
 *
 */
public abstract class MoleculeInterpolator {
    
    /** class Version number */
    private static final long serialVersionUID = 1L;
    
    /**
     * Creates a new instance of MoleculeInterpolator
     */
    public MoleculeInterpolator() {
        
        // initialize
        initialize();
        
    } // end of MoleculeInterpolator()
    
    // initializes variables
    private void initialize() {
        
    } // end of initialize()
    
    /**
     * Disposes memory used by instances of the class
     */
    public void dispose() {
        
    } // end of dispose()
    
    /**
     * Interpolates between a set of molecule tables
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
    public abstract double[] interpolate(double n, double T, double deltav, double Xrv, MoleculeTable table1, MoleculeTable table2, Transition trans);
    
    /**
     * Interpolates values from a molecule table
     *
     * @param n Density of the particles (m^-3)
     * @param T Kinetic temperature of the particles (K)
     * @param deltav Speed of the particles (m/s)
     * @param table Molecule table to interpolate from
     * @param trans Transition type
     *
     * @return An array with 2 elements.
     * First is the emissivity
     * Second is the opacity
     * Returns null if error occurs
     */
    protected double[] interpolate(double n, double T, double deltav, MoleculeTable table, Transition trans) {
        
        // converts the density from m^-3 to cm^-3
        double n_cgs = n*1e-6;
        
        // gets the bounds for extracting the interpolation values
        double [] bounds = getBounds(n_cgs, T, table);
        // A null here means getBounds has already written an error for an unbounded temperature or
        // density.
        if(bounds == null) return null;
        
        double n1, n2;
        double t1, t2;
        n1 = bounds[0];
        n2 = bounds[1];
        t1 = bounds[2];
        t2 = bounds[3];
        
        // Entries are fetched at the corners (n1,t1) and (n2,t1) of the bounding grid cell. This
        // relies on the table holding every combination of the bounding density and temperature.
        MoleculeTableEntry e1 = table.getEntry(n1, t1);
        MoleculeTableEntry e2 = table.getEntry(n2, t1);
        if(e1 == null || e2 == null) return null;
        
        double k1, j1, k2, j2;
        double ka, kb;
        double ja, jb;
        double k_interp, j_interp;
        
        k1 = e1.getK();
        k2 = e2.getK();
        j1 = e1.getJ();
        j2 = e2.getJ();
        
        // Density is interpolated first along the lower temperature row, using n_cgs because the
        // table bounds are in cm^-3. n2 is always greater than n1, so the divisor is never zero.
        ka = ((n_cgs - n1)*(k2 - k1) / (n2 - n1) + k1);
        ja = ((n_cgs - n1)*(j2 - j1) / (n2 - n1) + j1);
        
        e1 = table.getEntry(n1, t2);
        e2 = table.getEntry(n2, t2);
        if(e1 == null || e2 == null) return null;
        
        k1 = e1.getK();
        k2 = e2.getK();
        j1 = e1.getJ();
        j2 = e2.getJ();
        
        kb = ((n_cgs - n1)*(k2 - k1) / (n2 - n1) + k1);
        jb = ((n_cgs - n1)*(j2 - j1) / (n2 - n1) + j1);
        
        // The two density results are then interpolated across temperature, which completes a
        // bilinear estimate. t2 is always greater than t1.
        k_interp = ((T - t1)*(kb - ka)/(t2 - t1) + ka);
        j_interp = ((T - t1)*(jb - ja)/(t2 - t1) + ja);
        
        // scales the interpolated values
        j_interp /= 10.0;
        k_interp *= 100.0;
        
        return new double [] {j_interp, k_interp};
        
    } // end of interpolate()
    
    // gets the bounds for a molecule table
    protected double [] getBounds(double n, double T, MoleculeTable table) {
        
        // Each axis is scanned independently over every entry. The lower bound is the largest
        // value not above the target, and the upper bound is the smallest value strictly above it.
        ArrayList<MoleculeTableEntry> entries = table.getEntries();
        
        double lNValue, uNValue;
        double lTValue, uTValue;
        
        lNValue = Double.NEGATIVE_INFINITY;
        uNValue = Double.POSITIVE_INFINITY;
        lTValue = Double.NEGATIVE_INFINITY;
        uTValue = Double.POSITIVE_INFINITY;
        
        MoleculeTableEntry lowerN = null;
        MoleculeTableEntry upperN = null;
        MoleculeTableEntry lowerT = null;
        MoleculeTableEntry upperT = null;
        
        for(int i = 0; i < entries.size(); i++) {
            
            MoleculeTableEntry entry = entries.get(i);
            
            double nValue = entry.getN();
            double tValue = entry.getT();
            
            // The lower bound uses <= so an exact match is its own lower bound. A target equal to
            // the table maximum therefore has no upper bound and is reported as unbounded.
            if(nValue <= n && nValue > lNValue) {
                
                lNValue = nValue;
                lowerN = entry;
                
            } // end of if
            
            if(nValue > n && nValue < uNValue) {
                
                uNValue = nValue;
                upperN = entry;
                
            } // end of if
            
            if(tValue <= T && tValue > lTValue) {
                
                lTValue = tValue;
                lowerT = entry;
                
            } // end of if
            
            if(tValue > T && tValue < uTValue) {
                
                uTValue = tValue;
                upperT = entry;
                
            } // end of if
            
        } // end of for i
        
        // With an empty table or a target outside the range on either side, the matching bound
        // stays null and the method returns null. Temperature is checked before density.
        if(lowerT == null || upperT == null) {
            
            ErrorHandler.writeError("Temperature unbounded in molecule table: " + T);
            return null;
            
        } // end of if
        
        if(lowerN == null || upperN == null) {
            
            ErrorHandler.writeError("Density unbounded in molecule table: " + n);
            return null;
            
        } // end of if
        
        return new double [] { lowerN.getN(), upperN.getN(), lowerT.getT(), upperT.getT() };
        
    } // end of getBounds()
    
} // end of MoleculeInterpolator()
