package dorroria.parameters;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.image.precisionimage.scales.LinearScale;
import iras.image.precisionimage.scales.Scale;
import iras.misc.ColorBarParameters;
import iras.parameters.Parameters;
import iras.particlesystem.ParticleSystemParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 * Display settings for a field node: which field is drawn, whether it is shown as lines and/or
 * vectors, and how those are sized and coloured.
 */
public class FieldNodeParameters extends ParticleSystemParameters
{
    private static final long serialVersionUID = -135895528333194758L;
        
    /** Colour determined by mapping constant */
    public static final String COLOR_CONSTANT = "Constant";
    /** Colour determined by direction */
    public static final String COLOR_DIRECTION = "Direction";
    /** Colour determined by magnitude */
    public static final String COLOR_MAGNITUDE = "Magnitude";
    /** Colour determined by Doppler ratio */
    public static final String COLOR_DOPPLER = "Doppler";
    
    /** Indicates the type of field */
    private String fieldType;
    
    /** Indicates if the Node should draw Field Lines */
    private boolean showFieldLines;
    
    /** Indicates if the Node should draw the Field Vectors */
    private boolean showFieldVectors;

    /** Number of Field Lines */
    private int numFieldLines;

    /** Number of Field Vectors */
    private int numFieldVectors;

    /** Field Vector Size */
    private double fieldVectorSize;

    /** Scale the Field Vectors with their magnitude */
    private boolean scaleVectors;

    /** Procedure Interpolator */
    private Interpolator interpolator;

    /** Check all of space */
    private boolean allSpace=false;
    
    /** Random points for field lines */
    private boolean randomLines=false;

    /** Step Length Scale */
    private double stepScale;

    /** Whether to filter the field lines */
    private boolean filter;
    
    /** Random number seed */
    private long seed;
    
    /** Maximum number of points on a field line */
    private int maxPoints;
    
    /** Field Vector width */
    private double fieldVectorWidth;

    /** Field Line width */
    private int fieldLineWidth;
    
    /** Draw mirror image */
    private boolean mirror;

    /** Affects the field line transparency */
    private double transparency;
    
    /** Determines the colour scaling of the field lines */
    private String colorType=COLOR_CONSTANT;
     
    /** The colorbar to use for the field lines */
    private ColorBarParameters colorParam;
    
    /** Scale to map values into the colorbar */
    private Scale scale=new LinearScale(0,1);
    
    /** Limit value for the colour scaling */
    private double limit=0;
    
    /**
     * All fields are filled by setDefault, which is final so a subclass cannot skip this during
     * construction.
     */
    public FieldNodeParameters()
    {
        super();
        setDefault();
    }
    
    /**
     * Returns a list of the supported colour scaling methods
     * @return  a list of the supported colour scaling methods
     */
    public static ArrayList<String> getColorTypes()
    {
        // A new list is returned on each call, so callers may change it freely; the order here is
        // the order in which the options are offered, not the order the constants are declared.
        ArrayList<String> types=new ArrayList<String>();
        
        types.add(COLOR_CONSTANT);
        types.add(COLOR_DIRECTION);
        types.add(COLOR_DOPPLER);
        types.add(COLOR_MAGNITUDE);
          
        return(types);
    }

    @Override
    public final void setDefault()
    {
        // The parent defaults are applied first, and the values below then override them for this
        // class.
        super.setDefault();
        
        fieldType="Velocity";
        showFieldLines=false;
        showFieldVectors=true;
        
        numFieldLines=100;
        numFieldVectors=50;
        fieldVectorSize=20;
        
        scaleVectors=false;
        
        // Creates a new interpolator and colour bar for each reset, so a reset object shares none
        // of these with any other instance.
        interpolator=new NearestNeighbourInterpolator();
        stepScale=1;
        filter=false;
        maxPoints=100;
        
        setFieldVectorWidth(1);
        fieldLineWidth=1;

        mirror=true;
        
        transparency=0;
         
        colorType=COLOR_CONSTANT; 
        colorParam=new ColorBarParameters();
        
        scale=new LinearScale(0,1);
        limit=0;
    }

    @Override
    public void copy(Parameters p)
    {
        // Anything that is not a FieldNodeParameters is ignored, and in that case the parent
        // fields are not copied either.
        if (!(p instanceof FieldNodeParameters))
            return;
        
        FieldNodeParameters c=(FieldNodeParameters)p;

        fieldType=c.fieldType;
        showFieldLines=c.showFieldLines;
        showFieldVectors=c.showFieldVectors;
        
        numFieldLines=c.numFieldLines;
        numFieldVectors=c.numFieldVectors;
        fieldVectorSize=c.fieldVectorSize;
        
        scaleVectors=c.scaleVectors;
        
        // The interpolator, colour bar and scale are assigned by reference, so after a copy both
        // objects hold the same instances.
        interpolator=c.interpolator;
        stepScale=c.stepScale;
        filter=c.filter;
        seed=c.seed;
        allSpace=c.allSpace;
        randomLines=c.randomLines;
        maxPoints=c.maxPoints;
        
        setFieldVectorWidth(c.getFieldVectorWidth());
        fieldLineWidth=c.fieldLineWidth;
        
        mirror=c.mirror;
        
        transparency=c.transparency;
         
        colorType=c.colorType;
        colorParam=c.colorParam;
        
        scale=c.scale;
        limit=c.limit;
        
        // The parent copy runs last, after this class's own fields have been set.
        super.copy(p);
    }
    
    /**
     * Sets non-existing variables for backwards compatibility
     * @return this object with set variables
     * @throws ObjectStreamException
     */
    @Override
    protected Object readResolve() throws ObjectStreamException
    {
        // Called after deserialisation. Streams written before a field existed leave it at zero or
        // null, so those values are replaced by the defaults below.
        super.readResolve();
        
        //Line widths cannot be <= 0, set them to 1
        if (getFieldVectorWidth()<=0)
            setFieldVectorWidth(1);
        // A width of zero or less is treated as missing. For example, an old stream with
        // fieldLineWidth 0 is loaded as 1.
        if (fieldLineWidth<=0)
            fieldLineWidth=1;
        
        //Set variables to new defaults if they don't exist
        if (colorType==null)
            colorType=COLOR_CONSTANT;
        if (colorParam==null)
            colorParam=new ColorBarParameters();
        if (scale==null)
            scale=new LinearScale(0,1);

        // The same object is returned, so the repaired instance is the one the stream hands back.
        return(this);
    }

    public ColorBarParameters getColorParameters()
    {
        return(colorParam);
    }

    public String getFieldType()
    {
        return(fieldType);
    }

    public void setFieldType(String fieldType)
    {
        this.fieldType=fieldType;
    }

    public boolean isShowFieldLines()
    {
        return(showFieldLines);
    }

    public void setShowFieldLines(boolean showFieldLines)
    {
        this.showFieldLines=showFieldLines;
    }

    public boolean isShowFieldVectors()
    {
        return(showFieldVectors);
    }

    public void setShowFieldVectors(boolean showFieldVectors)
    {
        this.showFieldVectors=showFieldVectors;
    }

    public int getNumFieldLines()
    {
        return(numFieldLines);
    }

    public void setNumFieldLines(int numFieldLines)
    {
        this.numFieldLines=numFieldLines;
    }

    public int getNumFieldVectors()
    {
        return(numFieldVectors);
    }

    public void setNumFieldVectors(int numFieldVectors)
    {
        this.numFieldVectors=numFieldVectors;
    }

    public double getFieldVectorSize()
    {
        return(fieldVectorSize);
    }

    public void setFieldVectorSize(double fieldVectorSize)
    {
        this.fieldVectorSize=fieldVectorSize;
    }

    public boolean isScaleVectors()
    {
        return(scaleVectors);
    }

    public void setScaleVectors(boolean scaleVectors)
    {
        this.scaleVectors=scaleVectors;
    }

    public Interpolator getInterpolator()
    {
        return(interpolator);
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.interpolator=interpolator;
    }

    public double getStepScale()
    {
        return(stepScale);
    }

    public void setStepScale(double stepScale)
    {
        this.stepScale=stepScale;
    }

    public boolean isFilter()
    {
        return(filter);
    }

    public void setFilter(boolean filter)
    {
        this.filter=filter;
    }

    /**
     * The seed is not set by setDefault, so it stays 0 unless it is set explicitly or copied.
     */
    public long getSeed()
    {
        return(this.seed);
    }
    
    public void setSeed(long seed)
    {
        this.seed=seed;
    }
    
    public int getMaxPoints()
    {
        return(this.maxPoints);
    }
    
    public void setMaxPoints(int maxp)
    {
        this.maxPoints=maxp;
    }

    public double getFieldVectorWidth()
    {
        return(fieldVectorWidth);
    }

    public void setFieldVectorWidth(double width)
    {
        fieldVectorWidth=width;
    }

    public int getFieldLineWidth()
    {
        return(fieldLineWidth);
    }

    public void setFieldLineWidth(int width)
    {
        this.fieldLineWidth=width;
    }
    
    public boolean isMirror()
    {
        return(this.mirror);
    }
    
    public void setMirror(boolean mirror)
    {
        this.mirror=mirror;
    }

    public double getTransparency()
    {
        return(transparency);
    }

    public void setTransparency(double transparency)
    {
        this.transparency=transparency;
    }

    public String getColorType()
    {
        return(colorType);
    }

    public void setColorType(String colorType)
    {
        this.colorType=colorType;
    }

    public Scale getScale()
    {
        return(scale);
    }

    public void setScale(Scale scale)
    {
        this.scale=scale;
    }

    public double getLimit()
    {
        return(limit);
    }

    public void setLimit(double limit)
    {
        this.limit=limit;
    }
    
    public boolean isAllSpace()
    {
        return allSpace;
    }
    
    public void setAllSpace(boolean allSpace)
    {
        this.allSpace = allSpace;
    }
    
    public boolean isRandomLines()
    {
        return randomLines;
    }
    
    public void setRandomLines(boolean randomLines)
    {
        this.randomLines = randomLines;
    }

}
