/*
 * Carries per-ray state through StepAlgorithm.cast. The package comes from preCast; cast then sets
 * its interpolator, ray and the end points p0 and p1, and replaces its cell whenever the stepped
 * grid index changes. The same instance goes to every processStep call and finally to postCast, so
 * values set by one step are visible to later steps.
 */
package shape_renderer.transfer;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.grid.Cell;

public class StepPackage {

	private static final long serialVersionUID = 1L;

		/**
		 * For back projection: pixel coordinates this algorithm applied to.
		 */
		private Point2i pixel = new Point2i();
		
		/**
		 * Distance of the step.
		 */
		private double ds = 0;
		
		/**
		 * The viewing direction.
		 */
		private Vector3d dir = new Vector3d();
		
		/**
		 * Reference to the processed beam.
		 */
		private ShapeBeam beam = null;
		
		/**
		 * Interpolation method.
		 */
		private Interpolator interpolator = new NearestNeighbourInterpolator();
		
		/**
		 * The current cell.
		 */
		private Cell cell;

		/** The current position. */
		protected Point3d currentPosition = null;

		/** Camera ray - front. */
		protected Point3d p0;

		/** Camera ray - back. */
		protected Point3d p1;

		/** Current position of the ray segment. */
		protected double t = 0.0;
		

		/** 
		 * The ray defined by the virtual camera.
		 */
		protected Ray ray;
		
		/**
		 * Calculate scattering?
		 */
		private boolean useScatter = true;

		/**
		 * Calculate Emission?
		 */
		private boolean useEmission = true;
		
		/**
		 * Use self-absorption?
		 */
		private boolean useAbsorption = true;

		/**
		 * Leaves the defaults in place: a nearest-neighbour interpolator, all three flags true, ds
		 * and t at zero, and null points, ray and cell.
		 */
		public StepPackage() {
			initialize();
		}
		
		private void initialize() {
		}
		
		/**
		 * Free memory.
		 */
		public void dispose() {
			// Clears only the beam and cell references; pixel, direction, points and ray keep
			// their values.
			setBeam(null);
			cell = null;
		}
		
		public Point2i getPixel() {
			return pixel;
		}
		
		public void setPixel(int x, int y) {
			// Writes into the existing Point2i, so a reference already taken from getPixel sees
			// the new coordinates.
			pixel.set(x, y);
		}

		public double getDs() {
			return ds;
		}

		public void setDs(double ds) {
			this.ds = ds;
		}

		public Vector3d getDir() {
			return dir;
		}

		public void setDir(Vector3d dir) {
			// Copies the components into the package's own vector, so later changes to the
			// argument do not reach it.
			this.dir.set(dir);
		}

		public ShapeBeam getBeam() {
			return beam;
		}

		public void setBeam(ShapeBeam beam) {
			this.beam = beam;
		}

		public Interpolator getInterpolator() {
			return interpolator;
		}

		public void setInterpolator(Interpolator interpolator) {
			this.interpolator = interpolator;
		}

		public Cell getCell() {
			return cell;
		}

		public void setCell(Cell cell) {
			// cast calls this only when the grid index changes, and the value may be null outside
			// valid cells; processStep is skipped then.
			this.cell = cell;
		}

		public boolean isUseScatter() {
			return useScatter;
		}

		public void setUseScatter(boolean useScatter) {
			this.useScatter = useScatter;
		}

		public boolean isUseEmission() {
			return useEmission;
		}

		public void setUseEmission(boolean useEmission) {
			this.useEmission = useEmission;
		}

		public boolean isUseAbsorption() {
			return useAbsorption;
		}

		public void setUseAbsorption(boolean useAbsorption) {
			this.useAbsorption = useAbsorption;
		}

		public Point3d getCurrentPosition() {
			return currentPosition;
		}

		public void setCurrentPosition(Point3d currentPosition) {
			this.currentPosition = currentPosition;
		}

		public Point3d getP0() {
			return p0;
		}

		public void setP0(Point3d p0) {
			// Stored by reference; cast maps it at the ray's far intersection and steps from it
			// toward p1.
			this.p0 = p0;
		}

		public Point3d getP1() {
			return p1;
		}

		public void setP1(Point3d p1) {
			this.p1 = p1;
		}

		public double getT() {
			return t;
		}

		public void setT(double t) {
			this.t = t;
		}

		public Ray getRay() {
			return ray;
		}

		public void setRay(Ray ray) {
			this.ray = ray;
		}
}
