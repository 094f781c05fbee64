package shape_renderer.points;

import iras.astronomy.Band;
import iras.error.ErrorHandler;

import javax.vecmath.Point2i;

import shape_renderer.transfer.ShapeBeam;

/**
 * A ScreenPoint represents a render point onto which the image of the input shape is seen.
 */
public class ScreenPoint extends VolumePoint{
	private static final long serialVersionUID = 1L;
	
	/** Beam projected onto this point. */
	private ShapeBeam beam;
	
	/** location of this point in the individual beams grid */
	private Point2i index = new Point2i();


	public ScreenPoint(ShapeBeam beam){
		this.beam = beam;
	}

	@Override
	public void dispose(){
		super.dispose();
		if(beam != null){
			// This point owns its beam and disposes it too, so a beam shared with another point
			// must not stay in use after this.
			beam.dispose();
		}
		beam = null;
	}

	/**
	 * format:\n
	 * name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temp (K) 
	 * @param buffer 
	 */
	@Override
	public void read(String buffer, int numBands){
		if(buffer == null || buffer.isEmpty()) return;

		String []strings = buffer.split("\t");
		int num = strings.length;
		int index = 0;
		if(num > index)
			index++; //name

		if(num > index)
			position.x = Float.valueOf(strings[index++]);

		if(num > index)
			position.y = Float.valueOf(strings[index++]);

		if(num > index)
			position.z = Float.valueOf(strings[index++]);

		if(num > index)
			temperature = Float.valueOf(strings[index++]);
	}

	/**
	 * format:\n
	 * name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temp (K) \t
	 */
	@Override
	public String write(){
		try{
			// The name column is always written as "Source" and is skipped on read.
			String s = "Source";

			s += "\t" + (position.x) + "";
			s += "\t" + (position.y) + "";
			s += "\t" + (position.z) + "";
			s += "\t" + (getTemperature()) + "";
			s += "\t";

			return s;
		}
		catch(Exception e){
			ErrorHandler.writeError(ErrorHandler.getStack(e));
		}
		return "";
	}

	/**
	 * format:\n
	 * name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temp (K) \t radius (m)
	 */
	public static String writeHeader(){
		String s = "# Name";
		s += " \t pos.x (m)";
		s += " \t pos.y (m)";
		s += " \t pos.z (m)";
		s += " \t temperature (K)";
		// The header lists a radius column that write never emits.
		s += " \t radius (m)";
		return s;
	}

	/**
	 * Convert this points spectra to intensity.
	 * @param area 
	 * 		arc seconds sq. area of a single pixel.
	 */
	public void convert(double area){
		
		// Throws if no beam is set, for example after dispose.
		Band[]bands = beam.getBands();
		
		for(int j = 0; j < bands.length; j++){
			Band band = bands[j];
			double dv = band.getFreqWidth();

			// Worked example: a band 2 wide in frequency and a pixel area of 0.5 give a scale
			// factor of 1.0.
			double scale = dv * area;
			band.getIntensity();
			band.scaleIntensity(scale);
		}
	}

	/**
	 * Screen points are equal if they have the same index.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof ScreenPoint))
			return false;
		
		ScreenPoint p = (ScreenPoint) o;
		
		// Only the grid index is compared; position, temperature and beam are ignored. hashCode is
		// not overridden here, so hash-based collections may not agree with this.
		if(p.index.x == index.x && p.index.y == index.y)
			return true;
		return false;
	}
	
	public ShapeBeam getBeam(){
		return beam;
	}

	public void setBeam(ShapeBeam beam){
		this.beam = beam;
	}

	public Point2i getIndex(){
		return index;
	}

	public void setIndex(Point2i index){
		this.index = index;
	}
}
