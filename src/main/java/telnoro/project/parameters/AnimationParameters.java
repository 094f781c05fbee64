/*
 * Holds the settings for stepping a run through time and writing a frame sequence: the time span
 * and step count, the output directory and sequence name, a set of output-kind flags, image sizes
 * and a comma-separated list of image file types. The constructor runs setDefault to reset the
 * fields. copy pulls each field from another instance and then calls the inherited update.
 * readResolve fills fields that a deserialized stream left unset. currentStep maps currentTime
 * onto the numSteps slices of the span, and isOutput decides whether anything should be written at
 * all.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;
import iras.units.time.TimeUnits;
import iras.units.time.Years;

import java.util.ArrayList;

import dramedex.parameters.AnimatedParameter;

public class AnimationParameters extends ShapeParameters{

	private static final long serialVersionUID = 1L;
	
	
	
	/**
	 * copy refills this same list rather than replacing it, so the AnimatedParameter entries
	 * themselves are shared with the source.
	 */
	private ArrayList<AnimatedParameter> params = new ArrayList<AnimatedParameter>();
 
	/**
	 * Both names start empty, and isOutput reports nothing to write until each of them is
	 * non-empty.
	 */
	private String directoryName = new String();
	private String sequenceName = new String();

	private int startFrame = 0;			// useful when appending to an existing sequence
	/**
	 * currentStep divides endTime minus startTime into this many equal slices.
	 */
	private int numSteps = 10;			// how many steps to include in the animation
	
	private double startTime = 0;
	private double endTime = 100;
	private double currentTime = 0.0;
	/**
	 * copy puts the result of the source units' copy() here instead of the source's units object.
	 */
	private TimeUnits units = new Years();
	private boolean render = true;
	private boolean distribute = true;
	private boolean fields = false;					/// select if field info is to be updated between timesteps.

	private double pause = 1.0;						/// seconds for pause buttons
	private int movieColumns = 1;	
	
	private boolean imageOutput = true;
	private boolean pvOutput = true;
	private boolean meshOutput = true;
	private boolean plotOutput = true;
	private boolean asciiOutput = true;
	private boolean obsOutput = false;
	private boolean mathOutput = false;
	
	private boolean hydroOutput = false;
	
	/**
	 * readResolve puts back 512 when a stream gives zero or a negative size.
	 */
	private int graphImageSize = 512;
	
	private String imageType = ".png";
	/**
	 * Kept in the order given to setImageTypes; getImageTypesString joins it back with commas.
	 */
	private ArrayList<String> imageTypes = new ArrayList<String>();		// a comma separate t.ypes.

	private int stampSize = 24;
	
	/**
	 * Constructor
	 */
	public AnimationParameters(){
		// setDefault reassigns what the field initialisers already set and goes through
		// setCurrentTime, so the inherited update receives "currentTime" during construction.
		setDefault();
	}
	
	
	/**
	 * 	currentStep
	 * 	returns the step number we are at now. Should be similar to the sequence number
	 * @return
	 */
	public int currentStep(){
	
		// Length of one step in time units; with the defaults 0 to 100 over 10 steps this is 10.
		double tPs = (endTime-startTime)/numSteps;
		
		// The int cast truncates toward zero: currentTime 35 gives 3.5 and step 3, a time just
		// before startTime such as -5 gives -0.5 and also step 0, and currentTime equal to endTime
		// gives step 10 with the defaults.
		int step = (int)((currentTime-startTime)/tPs);
		return step;
	}
	
	
	public  void setDefault(){
		
		// first clear all the animationparams
		params = new ArrayList<AnimatedParameter>();
		directoryName = new String();
		sequenceName = new String();
		numSteps = 10;
		startTime = 0.0;
		endTime = 100;
		setCurrentTime(0.0);
		units = new Years();
		render = true;
		distribute = true;
		fields = false;
		pause = 1.0;
		movieColumns = 1;
		imageOutput = true;
		pvOutput = true;
		meshOutput = true;
		plotOutput = true;
		asciiOutput = true;
		obsOutput = false;
		mathOutput = false;
		hydroOutput = false;
		graphImageSize = 512;
		startFrame = 0;
		setImageTypes(".png");

	}
	
	/**
	 * isOutput
	 * returns true if any output is set
	 * @return
	 */
	public boolean isOutput(){
		// Both names must be non-empty before any flag is looked at; the defaults leave them
		// empty, so a fresh instance returns false.
		if(directoryName.isEmpty())
			return false;
		
		if(sequenceName.isEmpty())
			return false;
		
		// The eight output flags are checked in turn and the first one set returns true; render,
		// distribute and fields play no part.
		if(imageOutput == true)
			return true;
		
		if(pvOutput == true)
			return true;

		if(meshOutput == true)
			return true;

		if(plotOutput == true)
			return true;

		if(asciiOutput == true)
			return true;

		if(obsOutput == true)
			return true;
		
		if(mathOutput == true)
			return true;

		if(hydroOutput == true)
			return true;
		
		return false;
	}
	
	

	public void copy(Parameters other) {
		
		// An argument of any other type is ignored and leaves this instance unchanged.
		if(!(other instanceof AnimationParameters)){
			return;
		}
		
		AnimationParameters src = (AnimationParameters)other;
		
		if(src.getParams()!=null){
			getParams().clear();
			getParams().addAll(src.getParams());
		}
		setDirectoryName(src.getDirectoryName());
		setSequenceName(src.getSequenceName());
		setNumSteps(src.getNumSteps());
		setStartTime(src.getStartTime());
		setEndTime(src.getEndTime());
		setUnits((TimeUnits) src.getUnits().copy());
		setRender(src.isRender());
		setDistribute(src.isDistribute());
		setFields(src.isFields());
		setCurrentTime(src.getCurrentTime());
		setPause(src.getPause());
		setMovieColumns(src.getMovieColumns());
		setImageOutput(src.isImageOutput());
		setPvOutput(src.isPvOutput());
		setMeshOutput(src.isMeshOutput());
		setPlotOutput(src.isPlotOutput());
		setAsciiOutput(src.isAsciiOutput());
		setObsOutput(src.isObsOutput());
		setMathOutput(src.isMathOutput());
		imageType = src.imageType;
		setStartFrame(src.getStartFrame());
		setHydroOutput(src.isHydroOutput());
		graphImageSize = src.graphImageSize;		
		// The type list is rebuilt by joining the source's entries with commas and splitting
		// again, e.g. [".png", ".jpg"] becomes ".png,.jpg" and back; an entry holding a comma
		// would come back as two entries.
		setImageTypes(src.getImageTypesString());
		// Called once after every field is set, so whatever the inherited update reacts to sees
		// the finished copy.
		update();

		
	}

	/**
	 * Java serialization calls this after reading an instance; field initialisers do not run then,
	 * so fields absent from an older stream arrive as null or zero and are filled here.
	 */
	@Override
	protected Object readResolve(){
		if(imageType == null){
			imageType = ".png";
		}
		
		// The list is rebuilt from the single imageType, so an old stream holding only ".png"
		// yields [".png"]; the step above ensures imageType is non-null first.
		if(imageTypes==null){
			imageTypes = new ArrayList<String>();
			setImageTypes(imageType);
		}
		
		if(graphImageSize<=0)
			graphImageSize = 512;
		return this;
	}


	/**
	 * Returns the live list, so changes through it alter this instance.
	 */
	public ArrayList<AnimatedParameter> getParams() {
		return params;
	}


	public void setParams(ArrayList<AnimatedParameter> params) {
		this.params = params;
	}


	public String getDirectoryName() {
		return directoryName;
	}


	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}


	public String getSequenceName() {
		return sequenceName;
	}


	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}


	public int getStartFrame() {
		return startFrame;
	}


	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}


	public int getNumSteps() {
		return numSteps;
	}


	public void setNumSteps(int numSteps) {
		this.numSteps = numSteps;
	}


	public double getStartTime() {
		return startTime;
	}


	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}


	public double getEndTime() {
		return endTime;
	}


	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}


	public double getCurrentTime() {
		return currentTime;
	}


	/**
	 * Unlike the other setters, which only store the value, this one also calls the inherited
	 * update with the name "currentTime".
	 */
	public void setCurrentTime(double currentTime) {
		this.currentTime = currentTime;
		update("currentTime");
	}


	public TimeUnits getUnits() {
		return units;
	}


	public void setUnits(TimeUnits units) {
		this.units = units;
	}


	public boolean isRender() {
		return render;
	}


	public void setRender(boolean render) {
		this.render = render;
	}


	public boolean isDistribute() {
		return distribute;
	}


	public void setDistribute(boolean distribute) {
		this.distribute = distribute;
	}


	public double getPause() {
		return pause;
	}


	public void setPause(double pause) {
		this.pause = pause;
	}


	public int getMovieColumns() {
		return movieColumns;
	}


	public void setMovieColumns(int movieColumns) {
		this.movieColumns = movieColumns;
	}


	public boolean isImageOutput() {
		return imageOutput;
	}


	public void setImageOutput(boolean imageOutput) {
		this.imageOutput = imageOutput;
	}


	public boolean isPvOutput() {
		return pvOutput;
	}


	public void setPvOutput(boolean pvOutput) {
		this.pvOutput = pvOutput;
	}


	public boolean isMeshOutput() {
		return meshOutput;
	}


	public void setMeshOutput(boolean meshOutput) {
		this.meshOutput = meshOutput;
	}


	public boolean isPlotOutput() {
		return plotOutput;
	}


	public void setPlotOutput(boolean plotOutput) {
		this.plotOutput = plotOutput;
	}


	public boolean isAsciiOutput() {
		return asciiOutput;
	}


	public void setAsciiOutput(boolean asciiOutput) {
		this.asciiOutput = asciiOutput;
	}


	public boolean isObsOutput() {
		return obsOutput;
	}


	public void setObsOutput(boolean obsOutput) {
		this.obsOutput = obsOutput;
	}


	public boolean isMathOutput() {
		return mathOutput;
	}


	public void setMathOutput(boolean mathOutput) {
		this.mathOutput = mathOutput;
	}


	public boolean isFields() {
		return fields;
	}


	public void setFields(boolean fields) {
		this.fields = fields;
	}


	public boolean isHydroOutput() {
		return hydroOutput;
	}


	public void setHydroOutput(boolean hydroOutput) {
		this.hydroOutput = hydroOutput;
	}


	public String getImageTypesString() {
		// An empty list gives "", a single entry is returned unchanged, and each later entry is
		// preceded by a comma.
		String types = "";
		for(int i=0;i<imageTypes.size();i++){
			if(i==0)
				types = imageTypes.get(i);
			else
				types += "," + imageTypes.get(i);
		}
		return types;
	}

	public void setImageTypes(String types) {
		// String.split drops trailing empty pieces and keeps spaces, so ".png,.jpg," gives two
		// entries, ".png, .jpg" keeps the leading space in " .jpg", and an empty string gives one
		// empty entry.
		String [] strings = types.split(",");
		// The same list object is cleared and refilled, so a reference taken earlier from
		// getImageTypes sees the new entries.
		imageTypes.clear();
		for(int i=0;i<strings.length;i++)
			imageTypes.add(strings[i]);
		
	}

	/**
	 * Live list, the same one that getImageTypesString reads and setImageTypes refills.
	 */
	public ArrayList<String> getImageTypes(){
		return imageTypes;
	}

	public int getGraphImageSize() {
		return graphImageSize;
	}


	public void setGraphImageSize(int graphImageSize) {
		this.graphImageSize = graphImageSize;
	}


	public int getStampSize() {
		return stampSize;
	}


	public void setStampSize(int stampSize) {
		this.stampSize = stampSize;
	}

	
}
