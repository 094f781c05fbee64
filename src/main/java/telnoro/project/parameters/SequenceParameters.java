package telnoro.project.parameters;

import iras.parameters.Parameters;

/**
 * Sequence parameters
 */
public class SequenceParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;
    
   
	// settings
	public int start; // starting step
	/**
	 * Defaults to 1 step.
	 */
	public int numSteps; // number of steps
	
	// parameter differences
	public double dSlitPosition; // slit position
	public double dSlitWidth; // slit width
	public double dVelCenter; // velocity center in spectrum
	public double dWorldRotX, dWorldRotY, dWorldRotZ; // world rotation about X, Y and Z
	public double dLocalRotX, dLocalRotY, dLocalRotZ; // local rotation about X, Y and Z
	
	// names
	public String seqName = "";
	public String seqDir = "";
	public String dataSeqName = "";
	public String dataSeqDir = "";

	public boolean mergeData = false;
	public double dTime; // time difference between steps
	
	/**
	 * Transient, so a deserialized object always starts with this false.
	 */
	public transient boolean inSequence = false;
	
	/**
	 * Creator
	 */
	public SequenceParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		start = 0;
		numSteps = 1;
		dSlitPosition = 0;
		dSlitWidth = 0;
		dVelCenter = 0;
		dWorldRotX = 0;
		dWorldRotY = 0;
		dWorldRotZ = 0;
		dLocalRotX = 0;
		dLocalRotY = 0;
		dLocalRotZ = 0;
		seqName = "";
		seqDir = "";
		dataSeqName = "";
		dataSeqDir = "";
		mergeData = false;
		dTime = 0;
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof SequenceParameters)) {
			return;
		}
		SequenceParameters pP = (SequenceParameters) p;
		start = pP.start;
		numSteps = pP.numSteps;
		dSlitPosition = pP.dSlitPosition;
		dSlitWidth = pP.dSlitWidth;
		dVelCenter = pP.dVelCenter;
		dWorldRotX = pP.dWorldRotX;
		dWorldRotY = pP.dWorldRotY;
		dWorldRotZ = pP.dWorldRotZ;
		dLocalRotX = pP.dLocalRotX;
		dLocalRotY = pP.dLocalRotY;
		dLocalRotZ = pP.dLocalRotZ;
		// Copies each string; a null source string would throw here.
		seqName = new String(pP.seqName);
		seqDir = new String(pP.seqDir);
		dataSeqName = new String(pP.dataSeqName);
		dataSeqDir = new String(pP.dataSeqDir);
		mergeData = pP.mergeData;
		dTime = pP.dTime;
		update();
	}
	
}
