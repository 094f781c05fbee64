package telnoro.project.parameters;

import iras.image.precisionimage.Color3d;
import iras.misc.IrasColor;
import iras.misc.Range;
import iras.parameters.Parameters;

import java.awt.Color;
import java.util.ArrayList;

/**
 * ColorScale
 * 		The user provides a range and the scale is broken up into a rainbow bar.
 */
public class ColorScaleParameters extends ShapeParameters {


	private static final long serialVersionUID = 1L;
	/**
	 * Component codes. NO_COMPONENT is 3 and getComponentTypes lists only the first three, in
	 * index order.
	 */
	public static final int NO_COMPONENT = 3;
	public static final int VELOCITY_COMPONENT = 0;
	public static final int TEMPERATURE_COMPONENT = 1;
	public static final int DENSITY_COMPONENT = 2;
	
	/**
	 * Axis codes stored in axis. ZAXIS is the default.
	 */
	public static final int XAXIS = 0;
    public static final int YAXIS = 1;
    public static final int ZAXIS = 2;
    public static final int ANGLE = 3;

    private double minValue;		/// minimum value in the range.
    private double maxValue;
    private int component = 0;		/// color component to render
    private int axis = 2;			/// axis to flatten along for 2d use.
	protected Color minColor;		/// if these are user defined, then use them. Otherwise, default to the colors of the rainbow.
	protected Color maxColor;		



	/**
	 * constructor
	 */
	public ColorScaleParameters() {
		super();
		setDefault();
		
	}
    
	/**
	 * getColor
	 * 		returns the interpolated color for this value in the color scale.
	 * @param value
	 * @return
	 */
	public Color3d getColor(double value){
		
		Range range = new Range();
		range.setX(minValue, maxValue);
		
		Color3d color = new Color3d();
		interpolate(color, value, range);
		return color;
	}
    
    /**
     * Interpolate a color for a value within the given range.
     *
     * @param color - interpolated color for this point
     * @param value - the value of the datum
     * @param range - the range of data
     */
    protected void interpolate(Color3d color, double value, Range range) {
        
    	// If user has defined the colors, then we use them.
    	if(minColor == null || maxColor == null){
    	    IrasColor.getWavelengthColor(value, range, color);
    	}
    	else{
    		/// Interpolate between the two maximum colors
			double fraction = (value-range.xMin())/range.getWidth();
			
			float [] minHSB = Color.RGBtoHSB(minColor.getRed(), minColor.getGreen(), minColor.getBlue(), null);
			float [] maxHSB = Color.RGBtoHSB(maxColor.getRed(), maxColor.getGreen(), maxColor.getBlue(), null);
			
			// Blends in HSB space, so the hue passes through the colors between the two ends
			// rather than the straight RGB mix.
			double h = maxHSB[0]*fraction + minHSB[0]*(1.0-fraction);
			double s = maxHSB[1]*fraction + minHSB[1]*(1.0-fraction);
			double b = maxHSB[2]*fraction + minHSB[2]*(1.0-fraction);
			int rgb = Color.HSBtoRGB((float)h, (float)s, (float)b);
			Color converted = new Color(rgb);
			
		    // Scales each 0 to 255 channel into the 0 to 1 range Color3d holds.
		    color.x = (double)converted.getRed()/255.0;
	        color.y = (double)converted.getGreen()/255.0;
	        color.z = (double)converted.getBlue()/255.0;
    	}
    }
    
    
    public static ArrayList<String> getComponentTypes(){
    	ArrayList<String> list = new ArrayList<String>();
    	list.add("Velocity");
    	list.add("Temperature");
    	list.add("Density");
    	return list;
    }
    
    /**
     * setDefaults - set the defaults
     */
    public void setDefault(){
    	
        setMinValue(-100.0);
        setMaxValue(100.0);
        component = VELOCITY_COMPONENT;
        setAxis(ZAXIS);
    }
    
    

	/**
     * Copy the values of another parameter set into this one.
     */
    public void copy(Parameters other){
    	
		if(!(other instanceof ColorScaleParameters))
			return;
		
		ColorScaleParameters src = (ColorScaleParameters)other;
		
		setMinValue(src.getMinValue());
		setMaxValue(src.getMaxValue());
		component = src.component;
		setAxis(src.getAxis());
		minColor = src.minColor;
		maxColor = src.maxColor;
		update();
		
    }
    
    /**
     * The name of this parameter set.
     * @return
     */
    public String toString(){return "Color Scale";};

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public int getComponent() {
		return component;
	}

	public void setComponent(int component) {
		this.component = component;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public int getAxis() {
		return axis;
	}

	public void setAxis(int axis) {
		this.axis = axis;
	}


	public Color getMinColor() {
		return minColor;
	}


	public void setMinColor(Color minColor) {
		this.minColor = minColor;
	}


	public Color getMaxColor() {
		return maxColor;
	}


	public void setMaxColor(Color maxColor) {
		this.maxColor = maxColor;
	}



	
}
