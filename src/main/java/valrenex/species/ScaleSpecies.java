/*
 * Holds a species' scaling settings: an AND or OR combining mode, and flags choosing whether
 * density, velocity and temperature are scaled. getModes supplies the labels for the mode, and
 * createPanel hands this object to a ScalePanel for editing. Its coefficient calculation returns
 * null rather than arrays.
 */
package valrenex.species;

import iras.astronomy.Beam;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.ScalePanel;

public class ScaleSpecies extends Species
{
    private static final long serialVersionUID = 1L;

    /**
     * The values equal positions in getModes, so index 0 is AND and index 1 is OR.
     */
    public static final int AND_MODE = 0;
    public static final int OR_MODE  = 1;
    
    private int mode                 = AND_MODE;
    /**
     * By default only density is scaled; velocity and temperature are off.
     */
    private boolean scaleDensity     = true;
    private boolean scaleVelocity    = false;
    private boolean scaleTemperature = false;
    
    public ScaleSpecies()
    {
        initialize();
    }
    
    private void initialize()
    {
        
    }
    
    public static ArrayList<String> getModes()
    {
        ArrayList<String> modes = new ArrayList<String>();
        modes.add("AND");
        modes.add("OR");
        return modes;
    }
    
    @Override
    public Species newInstance()
    {
        ScaleSpecies s = new ScaleSpecies();
        return s;
    }

    @Override
    public String getTypeName()
    {
        return "Scale";
    }

    @Override
    public ScalePanel createPanel()
    {
        return new ScalePanel(this);
    }

    @Override
    protected double[][] calculateCoefficients(Beam template, VolumePoint p,
            double n, double ne, double np)
    {
        return null;
    }

    //Getters and setters
    public int getMode()
    {
        return mode;
    }

    /**
     * The value is stored without checks; AND_MODE and OR_MODE are the two defined values.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public boolean isScaleDensity()
    {
        return scaleDensity;
    }

    public void setScaleDensity(boolean scaleDensity)
    {
        this.scaleDensity = scaleDensity;
    }

    public boolean isScaleVelocity()
    {
        return scaleVelocity;
    }

    public void setScaleVelocity(boolean scaleVelocity)
    {
        this.scaleVelocity = scaleVelocity;
    }

    public boolean isScaleTemperature()
    {
        return scaleTemperature;
    }

    public void setScaleTemperature(boolean scaleTemperature)
    {
        this.scaleTemperature = scaleTemperature;
    }
    
}
