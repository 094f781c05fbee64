/*
 * Fills the two outer layers of cells on each face of the cubic grid by copying density, pressure
 * and velocity from the nearest interior layer. calculate handles the z faces, then the y faces,
 * then the x faces, each as a double loop over the whole face, so edge and corner cells are
 * written more than once and the last pass wins, reading values earlier passes set. A face whose
 * boundary type is "Reflection" flips the sign of the velocity component normal to it; any other
 * type copies velocity unchanged.
 */
package zenlato.calculators;

import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.parameters.HydroParameters;

public class BoundaryCalculator extends HydroCalculator {
	private static final long serialVersionUID = 1L;
		
	public BoundaryCalculator () {
		initialize();
	}
	
	private void initialize () {
	
	}
	
	public void dispose() {
	
	}
	
	public void calculate (HydroGrid grid, HydroParameters param) {
		calculateXYPlane(grid, param);
		calculateZXPlane(grid, param);
		calculateZYPlane(grid, param);
	}

	/**
	 * Handles the x faces: cells at x=0 and x=1 copy x=2, and cells at x=n-1 and x=n-2 copy x=n-3,
	 * so the grid needs at least three cells per side. Example: with the x minimum set to
	 * Reflection, a source velocity (3,1,0) lands as (-3,1,0) in both ghost cells.
	 */
	private void calculateZYPlane(HydroGrid grid, HydroParameters param) {
		int n = grid.getSize();
		double minType = 1;
		if (param.getxMinBoundaryType().equals("Reflection")) {
			minType = -1;
		}
		double maxType = 1;
		if (param.getxMaxBoundaryType().equals("Reflection")) {
			maxType = -1;
		}
		
		Vector3d scale = new Vector3d(1,1,1);
		for (int y=0; y<n; y ++) {		
			for (int z=0; z<n; z ++) {
			
				scale.set(minType, 1, 1);
				copy (grid.get(0,y,z), grid.get(2,y,z), scale);
				copy (grid.get(1,y,z), grid.get(2,y,z), scale);
				
				scale.set(maxType, 1, 1);
				copy (grid.get(n-1,y,z), grid.get(n-3,y,z), scale);
				copy (grid.get(n-2,y,z), grid.get(n-3,y,z), scale);
			}
		}
	}
	
	private void calculateXYPlane(HydroGrid grid, HydroParameters param) {
		int n = grid.getSize();
		double minType = 1;
		if (param.getzMinBoundaryType().equals("Reflection")) {
			minType = -1;
		}
		
		float maxType = 1;
		if (param.getzMaxBoundaryType().equals("Reflection")) {
			maxType = -1;
		}
		Vector3d scale = new Vector3d(1,1,1);
		for (int x=0; x<n; x ++) {		
			for (int y=0; y<n; y ++) {
			
				scale.set(1, 1, minType);
				copy (grid.get(x,y,0), grid.get(x,y,2), scale);
				copy (grid.get(x,y,1), grid.get(x,y,2), scale);
				
				scale.set(1, 1, maxType);
				copy (grid.get(x,y,n-1), grid.get(x,y,n-3), scale);
				copy (grid.get(x,y,n-2), grid.get(x,y,n-3), scale);
			}
		}
	}
	
	private void calculateZXPlane(HydroGrid grid, HydroParameters param) {
		int n = grid.getSize();
		double minType = 1;
		if (param.getyMinBoundaryType().equals("Reflection")) {
			minType = -1;
		}
		
		float maxType = 1;
		if (param.getyMaxBoundaryType().equals("Reflection")) {
			maxType = -1;
		}
		Vector3d scale = new Vector3d(1,1,1);
		for (int x=0; x<n; x ++) {		
			for (int z=0; z<n; z ++) {
			
				scale.set(1, minType, 1);
				copy (grid.get(x,0,z), grid.get(x,2,z), scale);
				copy (grid.get(x,1,z), grid.get(x,2,z), scale);
				
				scale.set(1, maxType, 1);
				copy (grid.get(x,n-1,z), grid.get(x,n-3,z), scale);
				copy (grid.get(x,n-2,z), grid.get(x,n-3,z), scale);
			}
		}
	}
	/**
	 * Scales a new vector, so the source cell's velocity is left as it was; density and pressure
	 * are copied unscaled.
	 */
	private void copy (HydroCell destCell, HydroCell sourceCell, Vector3d scale) {
		destCell.setUDensity(sourceCell.getUDensity());
		destCell.setUPressure(sourceCell.getUPressure());
		
		Vector3d v = new Vector3d(sourceCell.getUVelocity());
		v.x *= scale.x;
		v.y *= scale.y;
		v.z *= scale.z;
		
		destCell.setUVelocity(v);
	}
}
