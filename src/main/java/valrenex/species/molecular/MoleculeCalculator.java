package valrenex.species.molecular;

import iras.error.ErrorHandler;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import valrenex.species.MolecularSpecies;

/**
 * The MoleculeCalculator class calculates various values important to
 * calculating the radiative transfer for molecular source
 * 
 */
public class MoleculeCalculator {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////
	public MoleculeCalculator() {
		initialize();
	}

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////
	private void initialize() {

	}

	public void dispose() {

	}

	/**
	 * Calculates the X * r / v variable required to determine which tables to
	 * gather for the specific point being processed. Velocities below the
	 * species dV are replaced by dV.
	 * 
	 * @return x * r / v
	 */
	public static double getXrv(VolumePoint p, MolecularSpecies s) {
		Point3d pos = p.getPosition();
		Vector3d v = p.getVelocity();

		// The distance from the origin is scaled by 100 to give r_cm; for example, a distance of
		// 2.5 gives 250.
		double r_cm = pos.distance(new Point3d()) * 100.0;
		double v_kms = v.length();
		// The floor of dV also keeps a zero velocity from dividing by zero.
		if (v_kms < s.getdV()) {
			v_kms = s.getdV();
			ErrorHandler.writeMessage("Velocity < dV. Making substitution");
		}
		// With r_cm = 250, v = 5 and X = 2, the result is 2 * 250 / 5 = 100.
		double rov = r_cm / v_kms;
		double xrov = s.getX() * rov;
		return xrov;
	}

}
