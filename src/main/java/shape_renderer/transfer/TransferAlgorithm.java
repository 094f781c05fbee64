package shape_renderer.transfer;

import iras.astronomy.Beam;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.UnitParameters;

/**
 * Output and input are transient, so a deserialized algorithm has neither until setInput is called
 * again.
 */
public abstract class TransferAlgorithm implements Serializable {

	// ============================================================== //
	// Member variables.
	// ============================================================== //
	
	private static final long serialVersionUID = 1L;

	/**
	 * The output of this algorithm.
	 */
	protected transient ArrayList<Beam> output;
	
	/**
	 * The data to process.
	 */
	protected transient Input input;

	/**
	 * SI-Units for length.
	 */
	private static final Meters metersUnits = new Meters();

	// ============================================================== //
	// Constructors / Destructors.
	// ============================================================== //
	
	/**
	 * Free object resources.
	 */
	public void dispose() {
		if (output != null) {
			output.clear();
		}
		output = null;
		input = null;
	}

	
	/**
	 * @return name of the algorithm.
	 */
	public abstract String getName();
	
	// ============================================================== //
	// Input.
	// ============================================================== //
	
	/**
	 * Sets the data to process.
	 */
	public void setInput(Input input) {
		this.input = input;
	}

	
	// ============================================================== //
	// Output.
	// ============================================================== //
	
	/**
	 * Returns the output of this algorithm.
	 */
	public ArrayList<Beam> getBeams() {
		return output;
	}
	
	// ============================================================== //
	// Methods.
	// ============================================================== //
	
	/**
	 * Executes the transfer algorithm.
	 */
	public abstract void calculate();

	// ============================================================== //
	// Unit conversion.
	// ============================================================== //
	
	/**
	 * Converts a single value to the SI-Unit "Meters".
	 */
	public static double toMeters(double v) {
		UnitParameters uParam = Project.instance().getParameters().unitParam;
		double result = DistanceUnits.convert(v, uParam.getWorldUnits(), metersUnits);
		return result;
	}
	
	/**
	 * Converts a value from the SI-Unit "Meters" to the project units.
	 */
	public static double fromMeters(double v) {
		UnitParameters uParam = Project.instance().getParameters().unitParam;
		double result = DistanceUnits.convert(v, metersUnits, uParam.getWorldUnits());
		return result;
	}

	// ============================================================== //
	// Externally used methods.
	// ============================================================== //
	
	/**
	 * Returns all supplied algorithms.
	 */
	public static ArrayList<TransferAlgorithm> getTypes() {
		// Create a list of all transfer classes.
		ArrayList<TransferAlgorithm> list = new ArrayList<TransferAlgorithm>();
		
		// Each call builds new instances, so the list is suitable for selection menus but not for
		// sharing state.
		list.add( new RayCastingAlgorithm() );
		
		return list;
	}
	

	/**
	 * Returns the name of this class.
	 */
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Allows to compare two algorithms.
	 */
	@Override
	public boolean equals(Object o) {
		if ((o instanceof TransferAlgorithm) == false) {
			return false;
		}
		
		if (o.getClass() == this.getClass()) {
			return true;
		}
		
		return false;
	}
	
	// ============================================================== //
	// Helper functions.
	// ============================================================== //
	
	/**
	 * Creates a beam (a Ray with wavelength information).
	 */
	protected ShapeBeam createBeam(Point3d origin, Vector3d dir) {
		Vector3d nDir = new Vector3d(dir);
		ShapeBeam beam = new ShapeBeam(origin, nDir, 
				input.getMinWavelength(), input.getMaxWavelength(), input.getNumBands());
		beam.setSolidAngle(1.0);
		
		return beam;
	}


}
