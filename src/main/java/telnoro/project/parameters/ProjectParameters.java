/*
 * Bundles about thirty sub-parameter objects (image, slit, render, radio and so on) into one
 * serializable parameter set for a project. The constructor creates a fresh instance of each, then
 * gathers them into the transient list `pList`, which `setDefault` walks to reset every entry.
 * `copy` copies each sub-object's values from another set, reattaches the primary display group
 * and variable parameters to this set's own objects, then calls `update`. After deserialization,
 * `readResolve` adjusts old data, replaces absent sub-objects with defaults and rebuilds the list,
 * because a transient field is not restored from the stream.
 */
package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.project.Project;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Holds all parameters stored in a {@link Project}.
 */
public class ProjectParameters extends ShapeParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	/** List of Parameters in this Parameter Set. */
	private transient ArrayList<Parameters> pList = new ArrayList<Parameters>();

	/**
	 * Each field is assigned in `createParameters`, and `copy` never reassigns it, so a reference
	 * taken through a field or getter stays attached to this set.
	 */
	public ImageParameters imageParam = null; // Image Parameters
	private SlitParameters slitParam = null; // Slit Parameters
	public RotationParameters rotParam = null; // Rotation Parameters
	public SpectrumParameters spectrumParam = null; // Spectrum Parameters
	public SequenceParameters sequenceParam = null; // Sequence Parameters
	public RenderParameters renderParam = null; // Rendering Parameters
	public ChannelMapParameters chnMapParam = null; // Channel Map Parameters
	public UnitParameters unitParam = null; // Unit Parameters
	public CreateParameters createParam = null; // Creation parameters.
	public Shape3DParameters shape3dParam = null;
	public MovieParameters movieParam = null; // Movie parameters
	public OptimizerParameters optimizerParam = null; // Optimizer parameters.
	public AnimationParameters animationParameters = null; // Animation
															// parameters.
	public TimeParameters timeParam = null; // Time parameters.
	public DisplayParameters displayParam = null; // Display parameters.
	public MidaLixParameters graphParam = null; // Graph parameters.
	public VariableParameters variableParam = null;
	public MeasurementParameters measurementParam = null;
	public SpeciesParameters speciesParam = null;
	public PhysicsParameters physicsParam = null;
	public MathParameters mathParam = null;
	public ImagingParameters imagingParameters = null;
	public HDFParameters hdfParameters = null;
	public HydroParameters hydroParameters = null;
	public FieldParameters fieldParameters = null;
	public TextParameters textParameters = null;
	public FiltersParameters filtersParameters = null;
	public RadioParameters radioParameters = null;
	public DynamicsParameters dynamicsParameters = null;
	public FitsParameters fitsParameters = null;
	public MotionParameters motionParameters = null;

	/** Default Project Parameters. */
	public ProjectParameters() {
		// Builds every sub-object and the list, so each field is non-null and `pList` is filled
		// once construction returns.
		createParameters();
	}

	/**
	 * The list is built last so that it holds the instances just created; any later replacement of
	 * a field needs `createParameterList` called again.
	 */
	private void createParameters() {
		unitParam = new UnitParameters();
		imageParam = new ImageParameters();
		slitParam = new SlitParameters();
		rotParam = new RotationParameters();
		spectrumParam = new SpectrumParameters();
		sequenceParam = new SequenceParameters();
		renderParam = new RenderParameters();
		chnMapParam = new ChannelMapParameters();
		speciesParam = new SpeciesParameters();
		createParam = new CreateParameters();
		shape3dParam = new Shape3DParameters();
		movieParam = new MovieParameters();
		optimizerParam = new OptimizerParameters();
		animationParameters = new AnimationParameters();
		timeParam = new TimeParameters();
		displayParam = new DisplayParameters();
		graphParam = new MidaLixParameters();
		variableParam = new VariableParameters();
		measurementParam = new MeasurementParameters();
		physicsParam = new PhysicsParameters();
		mathParam = new MathParameters();
		imagingParameters = new ImagingParameters();
		hdfParameters = new HDFParameters();
		hydroParameters = new HydroParameters();
		fieldParameters = new FieldParameters();
		textParameters = new TextParameters();
		filtersParameters = new FiltersParameters();
		radioParameters = new RadioParameters();
		dynamicsParameters = new DynamicsParameters();
		fitsParameters = new FitsParameters();
		motionParameters = new MotionParameters();
		createParameterList();
	}

	/**
	 * Creates a list of all parameters.
	 */
	private void createParameterList() {
		// `pList` is transient, and its initializer does not run on deserialization, so it arrives
		// here as null when called from `readResolve`.
		if (pList == null)
			pList = new ArrayList<Parameters>();
		// Clearing first lets the method run more than once without duplicating entries; it adds
		// 31 entries, one per sub-parameter field.
		pList.clear();
		pList.add(imageParam);
		pList.add(slitParam);
		pList.add(rotParam);
		pList.add(spectrumParam);
		pList.add(sequenceParam);
		pList.add(renderParam);
		pList.add(chnMapParam);
		pList.add(unitParam);
		pList.add(graphParam);
		pList.add(createParam);
		pList.add(shape3dParam);
		pList.add(movieParam);
		pList.add(optimizerParam);
		pList.add(animationParameters);
		pList.add(timeParam);
		pList.add(displayParam);
		pList.add(variableParam);
		pList.add(measurementParam);
		pList.add(speciesParam);
		pList.add(physicsParam);
		pList.add(mathParam);
		pList.add(imagingParameters);
		pList.add(hdfParameters);
		pList.add(hydroParameters);
		pList.add(fieldParameters);
		pList.add(textParameters);
		pList.add(filtersParameters);
		pList.add(dynamicsParameters);
		pList.add(radioParameters);
		pList.add(fitsParameters);
		pList.add(motionParameters);
	}

	@Override
	public void setDefault() {
		// Resets only the sub-objects held in the list, in list order; state inherited from
		// `ShapeParameters` is not touched here.
		for (int i = 0; i < pList.size(); i++) {
			pList.get(i).setDefault();
		}
	}

	@Override
	public void verify() {
		// Clamps out-of-range values rather than rejecting them. A negative slit width or velocity
		// resolution becomes 0, and an image range of zero or below becomes 0.1; for example, an X
		// range of -2 ends as 0.1.
		if (slitParam.getWidth() <= 0)
			slitParam.setWidth(0);
		if (imageParam.getZRange() <= 0)
			imageParam.setZRange(0.1);
		if (imageParam.getXRange() <= 0)
			imageParam.setXRange(0.1);
		if (imageParam.getYRange() <= 0)
			imageParam.setYRange(0.1);
		if (spectrumParam.velRes <= 0)
			spectrumParam.velRes = 0;
	}

	/**
	 * Copies information from parameterSet.
	 * 
	 * @param p
	 *            Parameter Set.
	 */
	public void copy(Parameters p) {
		// Any other type, including null, is ignored without error and leaves this set unchanged.
		if (!(p instanceof ProjectParameters))
			return;
		ProjectParameters c = (ProjectParameters) p;
		// Values are copied into this set's existing objects, so references to them held elsewhere
		// see the new values.
		imageParam.copy(c.imageParam);
		slitParam.copy(c.slitParam);
		rotParam.copy(c.rotParam);
		spectrumParam.copy(c.spectrumParam);
		sequenceParam.copy(c.sequenceParam);
		renderParam.copy(c.renderParam);
		displayParam.copy(c.displayParam);
		chnMapParam.copy(c.chnMapParam);
		unitParam.copy(c.unitParam);
		createParam.copy(c.createParam);
		shape3dParam.copy(c.shape3dParam);
		movieParam.copy(c.movieParam);
		optimizerParam.copy(c.optimizerParam);
		animationParameters.copy(c.animationParameters);
		timeParam.copy(c.timeParam);
		variableParam.copy(c.variableParam);
		measurementParam.copy(c.measurementParam);
		speciesParam.copy(c.speciesParam);
		physicsParam.copy(c.physicsParam);
		mathParam.copy(c.mathParam);
		graphParam.copy(c.graphParam);

		imagingParameters.copy(c.imagingParameters);
		hdfParameters.copy(c.hdfParameters);
		hydroParameters.copy(c.hydroParameters);
		fieldParameters.copy(c.fieldParameters);
		textParameters.copy(c.textParameters);
		filtersParameters.copy(c.filtersParameters);
		radioParameters.copy(c.radioParameters);
		dynamicsParameters.copy(c.dynamicsParameters);
		fitsParameters.copy(c.fitsParameters);
		motionParameters.copy(c.motionParameters);

		// The primary group is pointed back at this set's own slit and spectrum objects, so it
		// does not keep references taken from the source set.
		if (displayParam.getPrimaryGroup() != null) {

			displayParam.getPrimaryGroup().setSlitParameters(slitParam);
			displayParam.getPrimaryGroup().setVelocityParameters(spectrumParam);
		}

		// Each variable parameter is rebound to the list entry whose runtime class exactly equals
		// its current parent's class; a subclass does not match, and a parameter with no matching
		// entry keeps its old parent.
		for (int i = 0; i < variableParam.params.size(); i++) {

			VariableParameter param = variableParam.params.get(i);

			Class pClass = param.getParent().getClass();

			for (int j = 0; j < pList.size(); j++) {

				Parameters pParam = pList.get(j);

				if (pClass == pParam.getClass()) {
					param.setParent((VariableObject) pParam);
					break;
				}
			}
		}

		// Called once, after every sub-object and link has been updated.
		update();
	}

	@Override
	public String toString() {
		return "ProjectParameters";
	}

	/**
	 * @return the image range
	 */
	public Range getImageRange() {
		return imageParam.getRange();
	}

	/**
	 * @return list of Parameter Objects
	 */
	public ArrayList<Parameters> getParameterList() {
		// Returns the live list, not a copy, so changes made by a caller also change what
		// `setDefault` iterates.
		return pList;
	}

	/**
	 * @return the slitParam
	 */
	public SlitParameters getSlitParameters() {
		return slitParam;
	}

	/**
	 * @return the dynamics parameters.
	 */
	public DynamicsParameters getDynamicsParameters() {

		return dynamicsParameters;
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {

		super.readResolve();

		// For projects whose `Project.workingVersion` is below 3.6, the slit height is taken from
		// the image Y range.
		if (Project.workingVersion < 3.6) {
			slitParam.setHeight(imageParam.getYRange());
		}

		// Each null check below covers a sub-object that may be missing from an older stream and
		// substitutes a default instance.
		if (mathParam == null)
			mathParam = new MathParameters();

		if (graphParam == null)
			graphParam = new MidaLixParameters();

		if (hdfParameters == null)
			hdfParameters = new HDFParameters();

		if (hydroParameters == null)
			hydroParameters = new HydroParameters();

		if (fieldParameters == null)
			fieldParameters = new FieldParameters();

		if (textParameters == null)
			textParameters = new TextParameters();

		if (filtersParameters == null)
			filtersParameters = new FiltersParameters();

		if (radioParameters == null) {
			radioParameters = new RadioParameters();
		}

		if (dynamicsParameters == null)
			dynamicsParameters = new DynamicsParameters();

		if (motionParameters == null)
			motionParameters = new MotionParameters();

		if (fitsParameters == null)
			fitsParameters = new FitsParameters();

		// Rebuilds the transient list after the null replacements, so it holds the final
		// instances.
		createParameterList();

		// Returns this object itself as the deserialized result.
		return this;
	}

}
