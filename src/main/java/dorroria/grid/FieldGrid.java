/*
 * Abstract cubic grid of FieldPoint cells on IrasGrid; each subclass chooses which vector a
 * VolumePoint contributes through getVector. A project import resets every cell and then imports
 * each particle system in turn, writing each sample into the cell that contains it. The filled
 * grid then supports trilinear lookup, finite-difference curl and divergence, and selecting the
 * cells that meet a transformed shape's surface or volume. Cells are created lazily by create, so
 * methods that read neighbours expect those cells to exist already.
 */
package dorroria.grid;

import iras.grid.IrasGrid;
import iras.j3d.PointGenerator;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DFace;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.Dimension3d;
import iras.misc.Interpolator;
import iras.threads.Task;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.RenderInput;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public abstract class FieldGrid extends IrasGrid<FieldPoint> {
	
	public FieldGrid(int size, Point3d min, Point3d max) throws Exception {
		super(size, min, max);
	}
	
	/**
	 * Returns the existing cell point if there is one; otherwise it builds a point at the cell's
	 * position and stores it in the grid.
	 */
	public FieldPoint create(int x, int y, int z) {
		FieldPoint p = get(x,y,z);
		if(p != null) return p;
		p = new FieldPoint();
		getPosition(x, y, z, p);
		set(x,y,z, p);
		return p;
	}
	
	@Override
	public FieldPoint get(int x, int y, int z) {
		FieldPoint p = super.get(x,y,z);
		return p;
	}
	
	/**
	 * Returns null for positions outside the grid. Otherwise it interpolates over the box from one
	 * index below to one index above the containing cell, clamped at the edges. For example, with
	 * size 10, index 0 gives x0=0, x1=1 and index 9 gives x0=8, x1=9; interior boxes span two cell
	 * widths. The box bounds come from the corner points p1 and p8.
	 */
	public Vector3d interpolate(Point3d pos) {
		Point3i index = new Point3i();
		getIndex(index, pos);
		if(!isValid(index)) return null;
		int xc = index.x;
		int yc = index.y;
		int zc = index.z;
		int level = 1;
		int x0 = xc - level; int x1 = xc + level;
		int y0 = yc - level; int y1 = yc + level;
		int z0 = zc - level; int z1 = zc + level;
		if(x0 < 0) x0 = 0;
		if(x1 >= size) x1 = size-1;
		if(y0 < 0) y0 = 0;
		if(y1 >= size) y1 = size-1;
		if(z0 < 0) z0 = 0;
		if(z1 >= size) z1 = size-1;
		FieldPoint p1 = get(x0,y0,z0); FieldPoint p2 = get(x0,y0,z1);
		FieldPoint p3 = get(x0,y1,z0); FieldPoint p4 = get(x0,y1,z1);
		FieldPoint p5 = get(x1,y0,z0); FieldPoint p6 = get(x1,y0,z1);
		FieldPoint p7 = get(x1,y1,z0); FieldPoint p8 = get(x1,y1,z1);
		
		double vx = Interpolator.triLerp(pos.x, pos.y, pos.z, p1.getVector().x, p2.getVector().x, p3.getVector().x, p4.getVector().x, p5.getVector().x, p6.getVector().x, p7.getVector().x, p8.getVector().x, p1.x, p8.x, p1.y, p8.y, p1.z, p8.z);
		double vy = Interpolator.triLerp(pos.x, pos.y, pos.z, p1.getVector().y, p2.getVector().y, p3.getVector().y, p4.getVector().y, p5.getVector().y, p6.getVector().y, p7.getVector().y, p8.getVector().y, p1.x, p8.x, p1.y, p8.y, p1.z, p8.z);
		double vz = Interpolator.triLerp(pos.x, pos.y, pos.z, p1.getVector().z, p2.getVector().z, p3.getVector().z, p4.getVector().z, p5.getVector().z, p6.getVector().z, p7.getVector().z, p8.getVector().z, p1.x, p8.x, p1.y, p8.y, p1.z, p8.z);
		return new Vector3d(vx,vy,vz);
	}
	
	/**
	 * Clearing first means each cell holds only the samples written by this pass, summed over no
	 * systems: a later system overwrites a cell an earlier one set.
	 */
	public void importGridPoints(Project p, Task task) {
		ArrayList<ShapeParticleSystem> systems = p.getData().getParticleSystems();
		this.reset();
		for(int i=0; i<systems.size(); i++)
			importGridPoints(systems.get(i), task);
	}
	
	public void importGridPoints(ShapeParticleSystem system, Task task) {
		// Invisible systems contribute nothing.
		if(!system.getParameters().isVisible()) return;
		RenderInput input = system.getShapeParameters().getInput();
		input.reset(system);
		if(task != null) task.setSteps(input.getSteps());
		ArrayList<VolumePoint> points = input.getAllVolumePoints();
		for(int i=0; i<points.size(); i++) {
			VolumePoint p = points.get(i);
			Point3d pos = p.getPosition();
			Point3i index = getIndex(pos);
			FieldPoint fPoint = create(index.x, index.y, index.z);
			Vector3d v = getVector(p);
			// NaN samples are stored as a zero vector so they do not spread into interpolation or
			// derivatives.
			if(Double.isNaN(v.x) || Double.isNaN(v.y) || Double.isNaN(v.z)) v.set(0,0,0);
			// setVector overwrites, so when several samples fall in one cell the last one wins.
			fPoint.setVector(v);
			if(task != null) {
				task.setCurrent(input.getCurrentStep());
				// Cancelling returns at once and leaves the grid partly filled.
				if(task.isCancelled()) return;
			}
		}
	}
	
	protected abstract Vector3d getVector(VolumePoint p);
	
	/**
	 * Returns only active cells with a nonzero vector; with no active-cell list it returns an
	 * empty list.
	 */
	public ArrayList<FieldPoint> getActiveFieldPoints() {
		ArrayList<FieldPoint> pList = new ArrayList<FieldPoint>();
		if(getActiveCells() == null) return pList;
		for(int i=0; i<getActiveCells().size(); i++) {
			Point3i index = getActiveCells().get(i);
			FieldPoint p = get(index);
			if(p.getVector().lengthSquared() != 0)
				pList.add(p);
		}
		return pList;
	}
	
	/**
	 * Forward differences are divided by the grid spacing in each axis. At index n-1 the step is
	 * -1 and the sign factor flips the difference back, so it becomes (f(x) - f(x-1)) / dx, a
	 * backward difference with the same orientation. Each component is then the usual curl
	 * combination of the six partial derivatives.
	 */
	public Vector3d curl(int x, int y, int z) {
		//one-sided differences, stepping backwards at the upper edge
		FieldPoint p = get(x,y,z);
		Dimension3d dxyz = this.getDxyz();
		int sdX = 1;
		int sdY = 1;
		int sdZ = 1;
		int n = this.getSize();
		if(x >= n-1) sdX = -1;
		if(y >= n-1) sdY = -1;
		if(z >= n-1) sdZ = -1;
		double dxx = dxyz.x; double dyy = dxyz.y; double dzz = dxyz.z;
		double dAzdy = sdY * (get(x, y + sdY, z).getVector().z - p.getVector().z)/dyy;
		double dAydz = sdZ * (get(x, y, z + sdZ).getVector().y - p.getVector().y)/dzz;
		double dAxdz = sdZ * (get(x, y, z + sdZ).getVector().x - p.getVector().x)/dzz;
		double dAzdx = sdX * (get(x + sdX, y, z).getVector().z - p.getVector().z)/dxx;
		double dAydx = sdX * (get(x + sdX, y, z).getVector().y - p.getVector().y)/dxx;
		double dAxdy = sdY * (get(x, y + sdY, z).getVector().x - p.getVector().x)/dyy;
		
		Vector3d B = new Vector3d();
		B.x = dAzdy - dAydz;
		B.y = dAxdz - dAzdx;
		B.z = dAydx - dAxdy;
		return B;
	}
	
	/**
	 * Uses the same edge stepping as curl and sums the index differences of the x, y and z
	 * components along their own axes.
	 */
	public double div(int x, int y, int z) {
		FieldPoint p = get(x,y,z);
		int sdX = 1;
		int sdY = 1;
		int sdZ = 1;
		int n = this.getSize();
		if(x >= n-1) sdX = -1;
		if(y >= n-1) sdY = -1;
		if(z >= n-1) sdZ = -1;
		Vector3d vec = p.getVector();
		double div = sdX * (get(x + sdX, y, z).getVector().x - vec.x) +
					 sdY * (get(x, y + sdY, z).getVector().y - vec.y) +
					 sdZ * (get(x, y, z + sdZ).getVector().z - vec.z);
		return div;
	}
	
	public ArrayList<FieldPoint> getSurfacePoints(J3DShape shape, Transform3D transform) {
		return getPoints(shape, transform, 1);
	}
	
	public ArrayList<FieldPoint> getVolumePoints(J3DShape shape, Transform3D transform) {
		return getPoints(shape, transform, 0);
	}
	
	/**
	 * The shape's geometry is copied before transforming, so the shape itself is not changed. A
	 * companion grid with the same size, and its bounds converted from meters to world units,
	 * finds the intersecting cells so that their indices match this grid's. Type 1 selects surface
	 * cells and also stores each face's normal on the point; type 0 selects volume cells. Any
	 * exception ends the scan, and the points gathered so far are returned.
	 */
	private ArrayList<FieldPoint> getPoints(J3DShape shape, Transform3D transform, int type) {
		ArrayList<FieldPoint> pList = new ArrayList<FieldPoint>();
		try {
			J3DGeometry geo = shape.getGeometry();
			J3DGeometry tGeo = geo.copy();
			tGeo.transform(transform);		
			
			Point3d gMin = ShapeUnits.metersToWorld(min.x, min.y, min.z);
			Point3d gMax = ShapeUnits.metersToWorld(max.x, max.y, max.z);
			IrasGrid gGrid = new IrasGrid(size, gMin, gMax);
			ArrayList<PointGenerator.IntersectionPoint> iPoints = gGrid.getPoints(tGeo, type);
			
			for(int i=0; i<iPoints.size(); i++) {
				PointGenerator.IntersectionPoint iPoint = iPoints.get(i);
				Point3i index = iPoint.getIndex();
				FieldPoint fP = get(index.x, index.y, index.z);
				if(type == 1) {
					J3DFace face = iPoint.getFace();
					fP.setNormal(face.calcNormal());
				}
				pList.add(fP);
			}
		} catch(Exception e) {
			
		}
		return pList;
	}
	
	/**
	 * Grids of different size are ignored. Each point copies its position, vector, type and normal
	 * from the matching cell of the other grid, so both grids need all their cells created.
	 */
	public void copy(FieldGrid grid) {
		int n = getSize();
		if(grid.getSize() != n) return;
		for(int x=0; x<n; x++) {
			for(int y=0; y<n; y++) {
				for(int z=0; z<n; z++) {
					FieldPoint p = grid.get(x,y,z);
					FieldPoint tP = get(x,y,z);
					tP.copy(p);
				}
			}
		}
	}
	
	/**
	 * Creates any missing cell, so afterwards every cell exists with a zero vector; positions,
	 * types and normals are kept.
	 */
	public void reset() {
		for(int x=0; x<size; x++)
			for(int y=0; y<size; y++)
				for(int z=0; z<size; z++) {
					FieldPoint p = get(x,y,z);
					if(p == null) p = create(x,y,z);
					p.clear();
				}
	}
	
	public final void getPosition(int x, int y, int z, Point3d p) {
		if(p == null) return;
		p.set(super.getPosition(x, y, z));
	}
	
	/**
	 * NaN coordinates give index (-1,-1,-1), which isValid rejects.
	 */
	public void getIndex(Point3i index, Point3d p) {
		if(index == null || p == null || Double.isNaN(p.x) || Double.isNaN(p.y) || Double.isNaN(p.z)) {
			index.set(-1,-1,-1); return;
		}
		index.set(super.getIndex(p));
	}
	
	public boolean isValid(Point3i index) {
		return isValid(index.x, index.y, index.z);
	}

}
