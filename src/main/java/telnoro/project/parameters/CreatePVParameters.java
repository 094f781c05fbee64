package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

/**
 * CreatePVParamters
 * 		The view synthesizes a 3D observation and creates a datacube (or PV diagram when on the Synthesis page).
 */
public class CreatePVParameters extends CreatePanelParameters{

	
	private static final long serialVersionUID = 1L;
	
	public String pvFilename = "";		/// name of the data cube used for Position Velocity Plot.
	public SlitParameters slitParam = new SlitParameters();		/// Set of the slit parameters used to extract the position velocity plot from the data cube.
	private Range pvRange = new Range(0.0, 1.0, 0.0, 1.0);		/// range of the PV plot


	/**
	 * Constructor
	 */
	public CreatePVParameters(){
		super();
		setDefault();
	}

	/**
	 * Set the defaults
	 */
	public void setDefault(){
		// Resets the shared panel fields first. pvRange is then reset in place rather than
		// replaced.
		super.setDefault();
		pvFilename = "";
		slitParam = new SlitParameters();
		getPvRange().set(0.0, 1.0, 0.0, 1.0);
	}
	
    /**
     * Copy the values of another parameter set into this one.
     */
	public void copy(Parameters other){
    	// Copies the shared panel fields before the type check, so a plain panel source still gets
    	// those fields copied.
    	super.copy(other);
		if(!(other instanceof CreatePVParameters))
			return;
		
		CreatePVParameters src = (CreatePVParameters)other;

		pvFilename = new String(src.pvFilename);
		// Copies the slit and range values into the existing objects rather than sharing the
		// source's.
		slitParam.copy(src.slitParam);
		getPvRange().set(src.getPvRange());
		update();
    }

	public Range getPvRange() {
		return pvRange;
	}

	public void setPvRange(Range pvRange) {
		this.pvRange = pvRange;
	}
	

}
