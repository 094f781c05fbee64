/*
 * Gives every band the same emission and absorption, both proportional to the point's density n: J
 * is n, and K is n times absFactor. Absorption is switched on simply by a non-zero absFactor.
 */
package valrenex.species;

import iras.astronomy.Beam;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.QuickPanel;
import valrenex.species.panels.SpeciesPanel;

/**
 * A simple implementation class.
 */
public class QuickSpecies extends CustomSpecies
{
    private static final long serialVersionUID = 1L;
    
    private double absFactor = 0.0;

    @Override
    public String getTypeName()
    {
        return "Quick";
    }

    @Override
    public Species newInstance()
    {
        QuickSpecies s = new QuickSpecies();
        return s;
    }

    @Override
    protected void calculateEmissionCoefficients(double[] jArray,
            Beam template, VolumePoint p, double n, double ne, double np)
    {
        if(template != null && emits())
        {
            for(int i = 0; i < jArray.length; i++)
            {
                // Each entry is overwritten rather than added to, so any earlier value in the
                // array is replaced.
                jArray[i] = n;
            }
            return;
        }
    }

    @Override
    protected void calculateAbsorptionCoefficients(double[] kArray,
            Beam template, VolumePoint p, double n, double ne, double np)
    {
        if(template != null && absorbs())
        {
            for(int i = 0; i < kArray.length; i++)
            {
                // E.g. n = 5 and absFactor = 0.2 give K = 1.0 in every band.
                kArray[i] = n * absFactor;
            }
            return;
        }
    }

    @Override
    public SpeciesPanel createPanel()
    {
        return new QuickPanel(this);
    }

    @Override
    public boolean absorbs()
    {
        // Any non-zero factor, negative ones included, counts as absorbing.
        if(absFactor == 0.0)
            return false;
        return true;
    }

    //Getters and setters
    public double getAbsFactor()
    {
        return absFactor;
    }

    public void setAbsFactor(double absFactor)
    {
        this.absFactor = absFactor;
    }
}
