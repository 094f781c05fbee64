package telnoro.project.parameters;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.grid.io.GridWriter;
import shape_renderer.kernels.RenderKernel;
import shape_renderer.transfer.ShapeBeam;

import telnoro.project.Project;

import brirato.VariableObject;
import brirato.VariableParameter;

/** Rendering Parameters. */
public class RenderParameters extends ShapeParameters implements VariableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Not final, unlike FILE_SOURCE, so it can be reassigned at run time, and setDefault picks up
	 * whatever value it holds then.
	 */
	public static int MODEL_SOURCE = 0;
	public static final int FILE_SOURCE = 1;

	/** X Rotation of the grid. */
	private double gridXRot = 0;
	
	/** Y Rotation of the grid. */
	private double gridYRot = 0;
	
	/** Z Rotation of the grid. */
	private double gridZRot = 0;

	/** Grid size. */
	private int gridSize = 0;

	/** Image size. */
	private int imageSize = 0;

	/** Type of input source. */
	private int sourceType = 0;

	/** Input filename . */
	private String inputFilename = "";

	/** Jitter value. */
	private double jitter = 0;

	/** Minimum Wavelength. */
	private double minWavelength;

	/** Maximum Wavelength. */
	private double maxWavelength;

	/** Reference Wavelength. */
	private double referenceWavelength = 0;

	/** Channel Width Type. */
	private int widthType = 0;

	/** Number of Wavelength Bands. */
	private int numBands;

	/** Image Type to be Written out. */
	private String imageType;

	/** Photons per pixel per Step. */
	private int ppc = 1;

	/** Overlay image onto the last one. */
	private boolean overlay = false;

	/** Calculate Contributors. */
	private boolean calculateContributors = false;

	/** Render Images. */
	private boolean renderImages = true;

	/** Render PV plot(s). */
	private boolean renderPV = true;

	/** Render Spectrum(s). */
	private boolean renderSpectrum = true;
	
	/** Render 3D Maps **/
	private boolean renderMaps = false;
	
	/** Render Text Filename **/
	private String renderTextFilename = "";

	/** Use Frequency for Spectrum Axis. */
	private boolean useFrequency = false;

	/** Renderer Downsample. */
	private int dn = 1;

	/** Grid Writer Object. */
	private GridWriter gridWriter = null;

	/** Minimum amount of steps to perform. */
	private int minSteps = 0;
	
	/** Ray marcher kernel. */
	private RenderKernel kernel = null;
	
	/**
	 * Only the kernel name is kept as state; readResolve turns an old stored kernel object into
	 * this name and then drops the object.
	 */
	private String kernelName = "Basic";
	
	/** Step Scale. */
	private double stepScale = 1;
	
	/** Z Location. */
	private double zLocation = 5;
	
	/** Real time mode? */
	private boolean realTime = false;
	
	/** Orthographic rendering? */
	private boolean ortho = true;
	
	/** Interpolator to use **/
	private Interpolator interpolator = new NearestNeighbourInterpolator();
	
	/** Render Window. */
	private Range renderWindow = new Range();
	
	/** Use Render Window? */
	private boolean useRenderWindow = false;

	public RenderParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		setGridSize(128);
		setImageSize(256);
		setImageType("png");
		setInputFilename("");
		setJitter(0);
		setMinWavelength(4e-07);
		setMaxWavelength(7e-07);
		setNumBands(5);
		setSourceType(MODEL_SOURCE);
		setPpc(1);
		setOverlay(false);
		setCalculateContributors(false);
		renderImages = true;
		renderPV = true;
		renderSpectrum = true;
		setRenderTextFilename("");
		useFrequency = false;
		referenceWavelength = 0;
		setRenderMaps(false);
		minSteps = 0;
		stepScale = 1;
		zLocation = 5;
		realTime = false;
		ortho = true;
		interpolator = new NearestNeighbourInterpolator();
		
		gridXRot = 0;
		gridYRot = 0;
		gridZRot = 0;
		
		dn = 1;
		widthType = 0;
		// A new GridWriter is created on every reset, so references taken earlier no longer match
		// the one held here.
		gridWriter = new GridWriter();

		
		useRenderWindow = false;
	}

	public void copy(Parameters p) {
		if (!(p instanceof RenderParameters)) {
			return;
		}

		RenderParameters c = (RenderParameters) p;
		setGridSize(c.getGridSize());
		setImageSize(c.getImageSize());
		setImageType(c.getImageType());
		setInputFilename(c.getInputFilename());
		setJitter(c.getJitter());
		setMinWavelength(c.getMinWavelength());
		setMaxWavelength(c.getMaxWavelength());
		setNumBands(c.getNumBands());
		setSourceType(c.getSourceType());
		setPpc(c.getPpc());
		setOverlay(c.isOverlay());
		setCalculateContributors(c.isCalculateContributors());
		setRenderImages(c.isRenderImages());
		setRenderPV(c.isRenderPV());
		setRenderSpectrum(c.isRenderSpectrum());
		useFrequency = c.isUseFrequency();
		referenceWavelength = c.getReferenceWavelength();
		setRenderMaps(c.isRenderMaps());
		dn = c.dn;
		widthType = c.widthType;
		minSteps = c.minSteps;
		// The grid writer and the interpolator are shared with the source, not duplicated, so
		// changing one changes it for both objects.
		gridWriter = c.getGridWriter();
		
		gridXRot = c.gridXRot;
		gridYRot = c.gridYRot;
		gridZRot = c.gridZRot;
		stepScale = c.stepScale;
		zLocation = c.zLocation;
		realTime= c.realTime;
		ortho = c.ortho;
		interpolator = c.interpolator;
		kernelName = c.kernelName;
		useRenderWindow = c.useRenderWindow;
		
		// The window is copied into the existing Range, so references to it held elsewhere stay
		// valid.
		renderWindow.set(c.renderWindow);
		setRenderTextFilename(c.getRenderTextFilename());
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();

		// A null interpolator marks a file saved before these camera fields existed, so they are
		// all set to their defaults together.
		if (interpolator == null) {
			interpolator = new NearestNeighbourInterpolator();
			stepScale = 1;
			ortho = true;
			zLocation = 5;
		}

		if (kernel != null) {
			kernelName = kernel.toString();
			kernel = null;
		}

		// Files older than 4.5 did not store the render toggles, so images, PV plots and spectra
		// are all switched on.
		if (Project.workingVersion < 4.5) {
			setRenderImages(true);
			setRenderPV(true);
			setRenderSpectrum(true);
		}
		// Files older than 4.52 stored the image size as a power of two, so it is expanded here; a
		// stored 8 becomes 256.
		if (Project.workingVersion < 4.52) {
			imageSize = (int) Math.pow(2, imageSize);
		}
		// The grid size was stored the same way only in files from 4.5 up to but not including
		// 4.53; a stored 7 becomes 128.
		if (Project.workingVersion < 4.53 && Project.workingVersion >= 4.5) {
			gridSize = (int) Math.pow(2, gridSize);
		}

		// Brings the downsample factor to at least 1, as setDefault and setDn do.
		if (dn <= 0) {
			dn = 1;
		}

		if (getGridWriter() == null) {
			gridWriter = new GridWriter();
		}

		if (renderWindow == null)
			renderWindow = new Range();
		
		if(renderTextFilename == null) renderTextFilename = "";
		
		return this;
	}

	@Override
	public String toString() {
		return "Render";
	}

	/**
	 * Builds a beam at the origin pointing along negative z. It spans the current wavelength range
	 * in numBands bands and has a solid angle of 1.
	 */
	public ShapeBeam getTemplateBeam() {
		Vector3d nDir = new Vector3d(0, 0, -1);
		Point3d origin = new Point3d(0, 0, 0);
		ShapeBeam beam = new ShapeBeam(origin, nDir, getMinWavelength(),
				getMaxWavelength(), getNumBands());
		beam.setSolidAngle(1);
		return beam;
	}

	/**
	 * @return true if variable is in this parameter set and is assignable.
	 */
	@Override
	public boolean setVariableParameter(VariableParameter param) {
		// The id is compared by exact text, including the spaces and case in the wavelength names.
		// An unknown id changes nothing, but update still runs and true is still returned.
		String id = param.getId();

		if (id.equals("cameraZ")) {
			setzLocation(param.getValue());
		}
		
		if (id.equals("gridsize")) {
			// The value is cast to int, so any fraction is dropped; 128.9 becomes 128.
			gridSize = (int) param.getValue();
		}

		if (id.equals("Min Wavelength")) {
			minWavelength = param.getValue();
		}

		if (id.equals("Max Wavelength")) {
			maxWavelength = param.getValue();
		}

		if (id.equals("Ref Wavelength")) {
			referenceWavelength = param.getValue();
		}

		update();

		return true;
	}

	/**
	 * @return list of assignable variables within this parameter set.
	 */
	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		// These ids are the same strings that setVariableParameter tests for, so renaming one side
		// requires renaming the other.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "gridsize";
		double value = gridSize;
		vList.add(new VariableParameter(this, name, value));

		name = "cameraZ";
		value = getzLocation();
		vList.add(new VariableParameter(this, name, value));

		name = "Ref Wavelength";
		value = referenceWavelength;
		vList.add(new VariableParameter(this, name, value));

		name = "Min Wavelength";
		value = minWavelength;
		vList.add(new VariableParameter(this, name, value));

		name = "Max Wavelength";
		value = maxWavelength;
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}

	/**
	 * @return the gridSize
	 */
	public int getGridSize() {
		return gridSize;
	}

	/**
	 * @param gridSize
	 *            the gridSize to set
	 */
	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	/**
	 * @return the imageSize
	 */
	public int getImageSize() {
		return imageSize;
	}

	/**
	 * @param imageSize
	 *            the imageSize to set
	 */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * @return the source type
	 */
	public int getSourceType() {
		return sourceType;
	}

	/**
	 * @param inputType
	 *            the source type to set
	 */
	public void setSourceType(int inputType) {
		this.sourceType = inputType;
	}

	/**
	 * @return the inputFilename
	 */
	public String getInputFilename() {
		return inputFilename;
	}

	/**
	 * @param inputFilename
	 *            the inputFilename to set
	 */
	public void setInputFilename(String inputFilename) {
		this.inputFilename = inputFilename;
	}

	/**
	 * @return the jitter
	 */
	public double getJitter() {
		return jitter;
	}

	/**
	 * @param jitter
	 *            the jitter to set
	 */
	public void setJitter(double jitter) {
		this.jitter = jitter;
	}

	/**
	 * @return the minWavelength
	 */
	public double getMinWavelength() {
		return minWavelength;
	}

	/**
	 * @param minWavelength
	 *            the minWavelength to set
	 */
	public void setMinWavelength(double minWavelength) {
		this.minWavelength = minWavelength;
	}

	/**
	 * @return the maxWavelength
	 */
	public double getMaxWavelength() {
		return maxWavelength;
	}

	/**
	 * @param maxWavelength
	 *            the maxWavelength to set
	 */
	public void setMaxWavelength(double maxWavelength) {
		this.maxWavelength = maxWavelength;
	}

	/**
	 * @return the numBands
	 */
	public int getNumBands() {
		return numBands;
	}

	/**
	 * @param numBands
	 *            the numBands to set
	 */
	public void setNumBands(int numBands) {
		this.numBands = numBands;
	}

	/**
	 * @return the imageType
	 */
	public String getImageType() {
		return imageType;
	}

	/**
	 * @param imageType
	 *            the imageType to set
	 */
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	/**
	 * @return the ppc
	 */
	public int getPpc() {
		return ppc;
	}

	/**
	 * @param ppc
	 *            the ppc to set
	 */
	public void setPpc(int ppc) {
		this.ppc = ppc;
	}

	/**
	 * @return the overlay
	 */
	public boolean isOverlay() {
		return overlay;
	}

	/**
	 * @param overlay
	 *            the overlay to set
	 */
	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	/**
	 * @return the calculateContributors
	 */
	public boolean isCalculateContributors() {
		return calculateContributors;
	}

	/**
	 * @param calculateContributors
	 *            the calculateContributors to set
	 */
	public void setCalculateContributors(boolean calculateContributors) {
		this.calculateContributors = calculateContributors;
	}

	/**
	 * @return the renderImages
	 */
	public boolean isRenderImages() {
		return renderImages;
	}

	/**
	 * @param renderImages
	 *            the renderImages to set
	 */
	public void setRenderImages(boolean renderImages) {
		this.renderImages = renderImages;
	}

	/**
	 * @return the renderPV
	 */
	public boolean isRenderPV() {
		return renderPV;
	}

	/**
	 * @param renderPV
	 *            the renderPV to set
	 */
	public void setRenderPV(boolean renderPV) {
		this.renderPV = renderPV;
	}

	/**
	 * @return the renderSpectrum
	 */
	public boolean isRenderSpectrum() {
		return renderSpectrum;
	}

	/**
	 * @param renderSpectrum
	 *            the renderSpectrum to set
	 */
	public void setRenderSpectrum(boolean renderSpectrum) {
		this.renderSpectrum = renderSpectrum;
	}

	/**
	 * @return the useFrequency
	 */
	public boolean isUseFrequency() {
		return useFrequency;
	}

	/**
	 * @param useFrequency
	 *            the useFrequency to set
	 */
	public void setUseFrequency(boolean useFrequency) {
		this.useFrequency = useFrequency;
		// Only this setter, out of all the setters in this class, calls update.
		update();
	}

	/**
	 * @return the referenceWavelength
	 */
	public double getReferenceWavelength() {
		return referenceWavelength;
	}

	/**
	 * @param referenceWavelength
	 *            the referenceWavelength to set
	 */
	public void setReferenceWavelength(double referenceWavelength) {
		this.referenceWavelength = referenceWavelength;
	}

	/**
	 * @return the renderMaps
	 */
	public boolean isRenderMaps() {
		return renderMaps;
	}

	/**
	 * @param renderMaps
	 *            the renderMaps to set
	 */
	public void setRenderMaps(boolean renderMaps) {
		this.renderMaps = renderMaps;
	}

	/**
	 * @return the dn
	 */
	public int getDn() {
		return dn;
	}

	/**
	 * @param dn
	 *            the dn to set
	 */
	public void setDn(int dn) {
		this.dn = dn;
		// Zero or negative values become 1.
		if (this.dn <= 0) {
			this.dn = 1;
		}
	}

	/**
	 * @return the widthType
	 */
	public int getWidthType() {
		return widthType;
	}

	/**
	 * @param widthType
	 *            the widthType to set
	 */
	public void setWidthType(int widthType) {
		this.widthType = widthType;
	}

	/**
	 * @return the gridWriter
	 */
	public GridWriter getGridWriter() {
		return gridWriter;
	}

	/**
	 * @return the minSteps
	 */
	public int getMinSteps() {
		return minSteps;
	}

	/**
	 * @param minSteps
	 *            the minSteps to set
	 */
	public void setMinSteps(int minSteps) {
		this.minSteps = minSteps;
	}



	/**
	 * @return the kernelName
	 */
	public String getKernelName() {
		return kernelName;
	}

	/**
	 * @param kernelName the kernelName to set
	 */
	public void setKernelName(String kernelName) {
		this.kernelName = kernelName;
	}

	/**
	 * @return the stepScale
	 */
	public double getStepScale() {
		return stepScale;
	}

	/**
	 * @param stepScale
	 *            the stepScale to set
	 */
	public void setStepScale(double stepScale) {
		this.stepScale = stepScale;
	}

	/**
	 * @return the zLocation
	 */
	public double getzLocation() {
		return zLocation;
	}

	/**
	 * @param zLocation
	 *            the zLocation to set
	 */
	public void setzLocation(double zLocation) {
		this.zLocation = zLocation;
	}

	/**
	 * @return the realTime
	 */
	public boolean isRealTime() {
		return realTime;
	}

	/**
	 * @param realTime
	 *            the realTime to set
	 */
	public void setRealTime(boolean realTime) {
		this.realTime = realTime;
	}

	/**
	 * @return the ortho
	 */
	public boolean isOrtho() {
		return ortho;
	}

	/**
	 * @param ortho
	 *            the ortho to set
	 */
	public void setOrtho(boolean ortho) {
		this.ortho = ortho;
	}

	/**
	 * @return the interpolator
	 */
	public Interpolator getInterpolator() {
		return interpolator;
	}

	/**
	 * @param interpolator
	 *            the interpolator to set
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * @return the renderWindow
	 */
	public Range getRenderWindow() {
		return renderWindow;
	}

	/**
	 * @return the useRenderWindow
	 */
	public boolean isUseRenderWindow() {
		return useRenderWindow;
	}

	/**
	 * @param useRenderWindow
	 *            the useRenderWindow to set
	 */
	public void setUseRenderWindow(boolean useRenderWindow) {
		this.useRenderWindow = useRenderWindow;
	}

	/**
	 * @return the renderTextFilename
	 */
	public String getRenderTextFilename() {
		// Files saved before this field existed read it back as null; it is replaced with "" here.
		if(renderTextFilename == null) renderTextFilename = "";
		return renderTextFilename;
	}

	/**
	 * @param renderTextFilename the renderTextFilename to set
	 */
	public void setRenderTextFilename(String renderTextFilename) {
		this.renderTextFilename = renderTextFilename;
	}
	

	/**
	 * @return the gridXRot
	 */
	public double getGridXRot() {
		return gridXRot;
	}

	/**
	 * @param gridXRot the gridXRot to set
	 */
	public void setGridXRot(double gridXRot) {
		this.gridXRot = gridXRot;
	}

	/**
	 * @return the gridYRot
	 */
	public double getGridYRot() {
		return gridYRot;
	}

	/**
	 * @param gridYRot the gridYRot to set
	 */
	public void setGridYRot(double gridYRot) {
		this.gridYRot = gridYRot;
	}

	/**
	 * @return the gridZRot
	 */
	public double getGridZRot() {
		return gridZRot;
	}

	/**
	 * @param gridZRot the gridZRot to set
	 */
	public void setGridZRot(double gridZRot) {
		this.gridZRot = gridZRot;
	}
}
