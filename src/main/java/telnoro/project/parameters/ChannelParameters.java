package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import shape_renderer.images.ShapeImage;

/**
 * Velocity Channel Rendering Parameters
 */
public class ChannelParameters extends ShapeParameters{

	private static final long serialVersionUID = 1L;






	/// Range
	public double range = 2.0;					// full width of the range, centered on vCenter
	public double vCenter = 0;				// lab velocity
	
	public ShapeImage bgImage = new ShapeImage();





	
	/**
	 * constructor
	 */
	public ChannelParameters(){
		
		setDefault();
		
	}

	/**
	 * Return this range as an iRAS Range class.
	 * @return
	 */
	public Range getRange(){
		
		Range result = new Range();
		// range is the full width, so vCenter 0 and range 2 give the interval -1 to 1.
		result.setX(vCenter - range/2.0, vCenter + range/2.0);
		return result;
		
	}
	
	/**
	 * Set the defaults
	 */
	public void setDefault(){
		vCenter = 0.0;
		range = 2.0;
		bgImage = new ShapeImage();
	    update();
	}
	

	/**
	 * Set this object's values from another object's values
	 */
	public void copy(Parameters other) {
		
		// Inputs of any other type are ignored without error.
		if(!(other instanceof ChannelParameters))
			return;
		
		ChannelParameters src = (ChannelParameters)other;
		
		vCenter = src.vCenter;
		range = src.range;
		// Copies into the existing bgImage rather than sharing the source's object.
		bgImage.copy(src.bgImage);
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
        
        // Null checks in this method cover fields that may be absent from older serialized data.
        super.readResolve();
		if(bgImage==null)
			bgImage = new ShapeImage();

		return this;
	}
	
}
