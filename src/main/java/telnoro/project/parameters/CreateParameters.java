package telnoro.project.parameters;

import iras.parameters.Parameters;
import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.vecmath.Point4d;

/**
 * The parameters for particle and image creation
 */
public class CreateParameters extends ShapeParameters{

	private static final long serialVersionUID = 1L;
	
	
	/// Particle values
	public double sampling;							// mesh sampling resolution, see (cf. GridVariables::sampling)
	public int particleNumber;						// number of fictions particles to seed in the domain
	public Point4d velCoeff = new Point4d();		// coefficient for spherical wind velocity profile ( cf. flowvariables::velocity_sph_coeffs)
	public double ro;								// mass loss rate (msol/yr) for the spherical component


	/// List of panel parameters for the creation steps.
	public ArrayList<CreatePanelParameters> panelList = new ArrayList<CreatePanelParameters>();
	
	/**
	 * Constructor
	 */
	public CreateParameters(){
		setDefault();
	}
	

	/**
     * Set the defaults
     */
    public void setDefault(){
    	sampling = 0.05;
        particleNumber = 10000;
        ro = 300.0;
        velCoeff.set(0.0, 0.0, 0.0, 0.0);
        
    }
    
    /**
     * Deep Copy
     */
    public void copy(Parameters other){
		if(!(other instanceof CreateParameters))
			return;
		
		CreateParameters src = (CreateParameters)other;
		
		particleNumber = src.particleNumber;
		ro = src.ro;
		sampling = src.sampling;
		velCoeff.set(src.velCoeff);
		// A full serialization copy, so panels are never shared with the source. Unlike the other
		// fields, the list is replaced rather than refilled.
		panelList =  (ArrayList<CreatePanelParameters>) ObjectSerializer.deepCopy(src.panelList);
		update();
    	
    }


}
