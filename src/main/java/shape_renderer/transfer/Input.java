/*
 * Holds the settings a render reads: band count and wavelength range, screen and grid, the
 * contributor flag, source point, pixel area, image lists and backgrounds. Every property is a
 * plain getter and setter pair with no checks.
 */
package shape_renderer.transfer;

import java.util.ArrayList;

import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.points.SourcePoint;

import telnoro.project.data.ShapeBackground;

public class Input
{
    /**
     * Not checked for sign or zero.
     */
    private int numBands;

    private double minWavelength;

    private double maxWavelength;

    /**
     * Null until setScreen is called.
     */
    private Screen screen = null;

    private Grid grid;

    /**
     * Contributor tracking stays off unless this is set to true.
     */
    private boolean calculateContributors = false;

    private SourcePoint source = null;

    /**
     * Stays 0.0 until it is set.
     */
    private double pixelArea = 0.0;

    /**
     * Null until set; the getter hands back the stored list, so changes made through it show here.
     */
    private ArrayList<RenderImage> images = null;

    /**
     * Null until set, and kept apart from images.
     */
    private ArrayList<RenderImage> pvImages = null;

    /**
     * Protected, so subclasses read and replace it directly; null until set.
     */
    protected ArrayList<ShapeBackground> backgrounds;

    public int getNumBands()
    {
        return numBands;
    }

    public void setNumBands(int numBands)
    {
        this.numBands = numBands;
    }

    public double getMinWavelength()
    {
        return minWavelength;
    }

    public void setMinWavelength(double minWavelength)
    {
        this.minWavelength = minWavelength;
    }

    public double getMaxWavelength()
    {
        return maxWavelength;
    }

    public void setMaxWavelength(double maxWavelength)
    {
        this.maxWavelength = maxWavelength;
    }

    public Screen getScreen()
    {
        return screen;
    }

    public void setScreen(Screen screen)
    {
        this.screen = screen;
    }

    public Grid getGrid()
    {
        return grid;
    }

    public void setGrid(Grid grid)
    {
        this.grid = grid;
    }

    public boolean isCalculateContributors()
    {
        return calculateContributors;
    }

    public void setCalculateContributors(boolean calculateContributors)
    {
        this.calculateContributors = calculateContributors;
    }

    public SourcePoint getSource()
    {
        return source;
    }

    public void setSource(SourcePoint source)
    {
        this.source = source;
    }

    public ArrayList<RenderImage> getImages()
    {
        return images;
    }

    public void setImages(ArrayList<RenderImage> images)
    {
        this.images = images;
    }

    public ArrayList<RenderImage> getPvImages()
    {
        return pvImages;
    }

    public void setPvImages(ArrayList<RenderImage> pvImages)
    {
        this.pvImages = pvImages;
    }

    public double getPixelArea()
    {
        return pixelArea;
    }

    public void setPixelArea(double pixelArea)
    {
        this.pixelArea = pixelArea;
    }

    public ArrayList<ShapeBackground> getBackgrounds()
    {
        return backgrounds;
    }

    public void setBackgrounds(ArrayList<ShapeBackground> backgrounds)
    {
        this.backgrounds = backgrounds;
    }
}
