/*
 * Turns the particle system's mesh into weighted volume points, one grid column at a time. reset
 * must run first: it builds the render transform and its inverse, applies the transform to the
 * mesh geometry, makes a new grid over the image range and a MeshGenerator over both.
 * getNextVolumePoints walks the columns in order through currentColumn, while getAllVolumePoints
 * fills every column in parallel through GetColumnsFork. getColumnPoints samples the system at
 * each intersection point and converts the result into points.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.fork.IrasForkPool;
import iras.grid.IrasGrid;
import iras.j3d.PointGenerator.IntersectionPoint;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.helpers.ShapeHelper;

import shape_renderer.Renderer;
import shape_renderer.kernels.HDKernel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

/**
 * Creates volume-points from a J3D shape using a MeshGenerator 
 */

public class MeshInput extends RenderInput implements HDInput
{

	private static final long	serialVersionUID = 1L;
	
	/**
	 * The next column for getNextVolumePoints; reset sets it to 0, and once it passes the last
	 * column getColumnPoints returns null.
	 */
	private int					currentColumn =	0;
	private transient J3DGeometry		geo;
	private transient IrasGrid			grid;
	/**
	 * The inverse of transform; it maps intersection points found on the transformed mesh back
	 * into system coordinates for sampling.
	 */
	private transient Transform3D		iTransform;
	private transient MeshGenerator	generator;
	private transient Dimension3d		cellDims;
	
	@SuppressWarnings("unchecked")
	public ArrayList<VolumePoint> getAllVolumePoints()
	{

		// One slot per column; for example, a grid of size 64 gives 4096 slots.
		final int					size =	grid.getSize() * grid.getSize();
		final ArrayList[]			array =	new ArrayList[size];
		
		class GetTask extends Task
		{
		
			public void task()
			{
			
				setName("Creating volume points from mesh [ " + system.getName() + " ]");
				setSteps(size);
				
				try
				{
					
					IrasForkPool	pool =	new IrasForkPool();
					pool.run(	new GetColumnsFork(
									MeshInput.this, 
									0, 
									size, 
									grid.getSize(),
									this,
									array));
					
					pool.waitUntilDone();
					
				}
				catch (Exception e)
				{
					
					ErrorHandler.writeError(e);
					
				}
				
			}
			
		};

		TaskManager.run(new GetTask());
		// Started from an ordinary thread (a graph replotted from a button) the task runs in the
		// background: the columns are read only once it is done.
		TaskManager.instance().waitForTask();
		
		int	num =	0;
		
		ArrayList<VolumePoint>	list =	new ArrayList<VolumePoint>();
		// Columns are joined in index order; null slots (unfilled) and empty slots add nothing.
		for (int i = 0; i < array.length; i++)
		{
			
			if ((array[i] == null) || (array[i].isEmpty()))
				continue;

			list.addAll(array[i]);
			num++;
			
		}
		
		return list;
		
	}
	
	public ArrayList<VolumePoint> getNextVolumePoints()
	{
		
		try
		{

			// The index advances before the call, so a column that throws is passed over on the
			// next call.
			ArrayList<VolumePoint>		points =	getColumnPoints(currentColumn++);
			return points;
			
		}
		catch (Exception e)
		{
			
			ErrorHandler.writeError(e);
			return null;
			
		}
				
	}
	
	@SuppressWarnings("unchecked")
	final ArrayList<VolumePoint> getColumnPoints(int column)
	{
		
		int	size =	grid.getSize() * grid.getSize();
		
		// Past the last column the result is null rather than empty; a valid column with no 2D
		// index gives an empty list.
		if ((column < 0) || (column >= size))
			return null;
	
		ArrayList<VolumePoint>	points =	new ArrayList<VolumePoint>();
		
		Point2i					cIndex =	grid.getIndex2D(column);
		if (cIndex == null)
			return points;

		RenderParameters		rParam =	Project.instance().getParameters().renderParam;
		
		ArrayList<IntersectionPoint>	iPoints =	generator.get(cIndex.x, cIndex.y);		
		ShapeParticle					particle = new ShapeParticle();
		for (int i = 0; i < iPoints.size(); i++)
		{
		
			IntersectionPoint		iPoint =	iPoints.get(i);
			Point3d					pos =			iPoint.getIntersectionPoint();
			Point3d					sPos =		new Point3d(pos);
									if (!identity)
										iTransform.transform(sPos);

			// Each intersection gives getPpc() samples, each jittered separately for the lookup.
			// The position is then reset to the unjittered point, so all samples sit at the
			// intersection with the same weight; for example, ppc 4 gives four conversions per
			// intersection.
			for (int j = 0; j < rParam.getPpc(); j++)
			{
		
				Point3d			jPos =		new Point3d(sPos);
								grid.jitter(jPos, rParam.getJitter(),rParam.getJitter(),rParam.getJitter());
	

				particle.setPosition(jPos.x, jPos.y, jPos.z);
				system.getParticle(particle);
				particle.setPosition(pos.x, pos.y, pos.z);
				ArrayList<VolumePoint>		vP =	convert(particle, iPoint.getWeight());
				
				for (int k = 0; k < vP.size(); k++)
				{
	
					VolumePoint		p =	vP.get(k);
						p.setDxyz(cellDims);
										
					points.add(p);
					register(p);
					
				}
				
			}
						
		}
		
		return points;
		
	}
	
	protected void transform(VolumePoint p)
	{

		// Only the velocity is changed, rotated by the transform converted to meters; the position
		// is left as it is.
		if (identity)
			return;
		
		Transform3D		metersTransform =	ShapeUnits.worldToMeters(transform);
		Vector3d		vel =	p.getVelocity();
						metersTransform.transform(vel);
		p.setVelocity(vel);

	}
	
	private J3DGeometry getGeometry(ShapeParticleSystem system)
	{
		
		ShapeHelper	helper =	system.getHelper();
		if (helper == null)
			return null;
		
		J3DShape		mesh =	helper.getShape();
		if (mesh == null)
			return null;
		
		J3DGeometry		geoC =	mesh.getGeometry().copy();
		return geoC;
		
	}
	
	public void reset(ShapeParticleSystem system)
	{
		
		reset(system, (Transform3D) null);
		
	}
	
	public void reset(ShapeParticleSystem system, Transform3D cameraTransform, int gridSize)
	{
		
		super.reset(system);
		
		if (Renderer.instance().getKernel() instanceof HDKernel)
			super.reset(system);
		
		// The previous generator is disposed before the geometry and grid are rebuilt.
		if (generator != null)
			generator.dispose();
		
		try
		{

			geo =	null;
			geo =	getGeometry(system);
			
			transform =	new Transform3D(system.getTransform());
			// mul(camera, transform) stores camera times system, so the camera transform is
			// applied after the system transform.
			if (cameraTransform != null)
				transform.mul(cameraTransform, transform);
			
			iTransform =		new Transform3D(transform);
			iTransform.invert();
			// When true, getColumnPoints and transform skip the coordinate mapping.
			identity =		transform.equals(new Transform3D());
			
			geo.transform(transform);
			
			Range	range =	new Range(Project.instance().getParameters().imageParam.getRange());
			if (grid != null)
				grid.dispose();
			
			grid =	new IrasGrid(gridSize, range.getMin(), range.getMax());
			
			// One cell per axis is the range divided by gridSize; for example, a width of 10 and a
			// gridSize of 50 give dx = 0.2.
			double	dx =	range.getWidth() / gridSize;
			double	dy =	range.getHeight() / gridSize;
			double	dz =	range.getDepth() / gridSize;
			
			cellDims = new Dimension3d((float) dx, (float) dy, (float) dz);
			
			generator = new MeshGenerator(geo, grid);
			
		}
		catch (Exception e)
		{
			
			// If the helper has no shape, geo is null and geo.transform throws; the error is
			// logged, the grid and generator are not rebuilt, and currentColumn is still reset.
			ErrorHandler.writeError(e);
			
		}
		
		currentColumn =	0;
		
	}

	public void reset(ShapeParticleSystem system, Transform3D cameraTransform)
	{


		RenderParameters	param =	Project.instance().getParameters().renderParam;

		reset(system, cameraTransform, param.getGridSize());

		
	}
	
	public String getName() { return "Mesh"; }

	/**
	 * Equals the column count, so getCurrentStep reaches it after the last column.
	 */
	public int getSteps() { return grid.getSize() * grid.getSize(); }

	public int getCurrentStep() { return currentColumn; }
	
}
