package shape_renderer.points;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.error.ErrorHandler;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

/**
 * Point source of diffuse emission and grey body temperature.
 */
public class SourcePoint extends ContainedPoint{
	private static final long serialVersionUID = 1L;
	
	private double radius;
	
	/** Whether or not to render this source. */
	private boolean render = true;
	
	/** Additional scale to apply to this specific source. DEFAULT = 1 */
	private double scale = 1;

	@Override
	public void dispose(){
		super.dispose();
	}

	/**
	 * format:\n
	 * name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temp (K) \t radius (m)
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

		if(num > index){
			// Radius is optional; when the column is absent the previous radius is kept.
			setRadius(Double.valueOf(strings[index++]));
		}
	}

	/**
	 * format:\n
	 * name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temp (K) \t radius (m)
	 */
	@Override
	public String write(){
		try{
			String s = "Source";

			s += "\t" + (position.x) + "";
			s += "\t" + (position.y) + "";
			s += "\t" + (position.z) + "";
			s += "\t" + (getTemperature()) + "";
			// Write omits the trailing tab that ScreenPoint adds, so the radius is the last column
			// and read parses it.
			s += "\t" + (getRadius());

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
		s += " \t radius (m)";
		return s;
	}

	/**
	 * Emission coefficients from the species, or from a black body at this point's temperature
	 * divided by ds when no species is set.
	 */
	public double[]calculateJ(Beam template, double ds){

		if(getSpecies() != null){
			Species s = getSpecies();
			// use ds = 1 cause the scale is not known here.

			double [][]coeff = s.getCoefficients(template, this, 1, 1, 1);
			// Only the first coefficient row, the emission, is used.
			return coeff[0];
		}
		else{
			BlackBody bb = new BlackBody(getTemperature());
			int num = template.numBands();
			// A template with no bands gives null, not an empty array.
			if(num <= 0){
				return null;
			}
			double []jArray = new double[num];
			// Worked example: a black body value of 6 at a band's wavelength with ds = 2 gives j =
			// 3 for that band.
			for(int i = 0; i < template.numBands(); i++){
				Band band = template.getBands()[i];
				double wavelength = band.getWavelength();
				double intensity = bb.getValue(wavelength);

				double v = intensity/ ds;

				jArray[i] = v;
			}
			return jArray;
		}
	}
	
	/**
	 * This will return null if the default species is in use.
	 * @see VolumePoint#getSpecies()
	 * @see shape_renderer.points.RenderPoint#getSpecies()
	 */
	@Override
	public Species getSpecies(){
		Species s = super.getSpecies();
		// The shared default species counts as "no species", which sends calculateJ to the black
		// body branch.
		if(s == DefaultSpecies.instance()){
			return null;
		}
		return s;
	}
	
	public double getRadius(){
		return radius;
	}

	public void setRadius(double radius){
		this.radius = radius;
	}

	@Override
	public double getDs(){
		// The test distance is the diameter, so a radius of 3 gives ds = 6; the ds field set in
		// ContainedPoint is never used here.
		return radius * 2;
	}



	public boolean isRender(){
		return render;
	}

	public void setRender(boolean render){
		this.render = render;
	}

	public double getScale(){
		return scale;
	}

	public void setScale(double scale){
		this.scale = scale;
	}
}
