package shape_renderer.inputs;

import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import shape_renderer.points.VolumePoint;
import shape_renderer.points.VolumePointList;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

/**
 * A render-input that gets its shape data from a loaded HydroGrid.
 */
public class HydroInput extends RenderInput implements HDInput
{

	private static final long serialVersionUID = 1L;
	
	private int						currentIndex	=	0;
	private transient Transform3D	absTransform	=	null;
	
	/**
	 * Called when the render-pipeline needs a list of volume points.
	 */
	public ArrayList<VolumePoint> getNextVolumePoints() 
	{

		HydroGrid		hydroGrid = HydroOutput.instance().getGrid();
		if (hydroGrid == null)
			return null;

		VolumePointList	pList = new VolumePointList();
		// Each call converts at most getdNum() active cells, starting at currentIndex, so
		// successive calls walk the grid in batches. i counts cells, not points.
		for (int i = 0; i < getdNum(); )
		{

			if (currentIndex < hydroGrid.getActiveCells().size())
			{

				Point3i		index =	(Point3i)		hydroGrid.getActiveCells().get(currentIndex++);
				HydroCell	cell =	hydroGrid.get(index);
				pList.addAll(get(cell, 1.0));
				i++;
				continue;
				
			}
			
			// Once every active cell has been consumed, an empty batch returns null rather than an
			// empty list; reset sets currentIndex back to 0.
			if (pList.isEmpty())
				return null;
			break;
			
		}
		return pList;
	
	}
	
	/**
	 * Gets a list of volume points from the hydro grid cell at the given position.
	 */
	public ArrayList<VolumePoint> get(Point3d pos, double weight)
	{
		
		HydroGrid		hydroGrid =	HydroOutput.instance().getGrid();
		if (hydroGrid == null)
			return null;
		
		ArrayList<VolumePoint>	pList =	new ArrayList<VolumePoint>();
		Point3i					index =	hydroGrid.getIndex(pos);
		if (index == null)
			return pList;

		HydroCell	cell =	hydroGrid.get(index);
		if (cell == null)
			return pList;
		
		pList = get(cell, weight);
		return pList;
		
	}
	
	public ArrayList<VolumePoint> get(HydroCell cell, double weight)
	{
		
		HydroGrid				hydroGrid = HydroOutput.instance().getGrid();
		if (hydroGrid == null)
			return null;
		
		VolumePointList			pList = new VolumePointList();
		Dimension3d				dxyz = hydroGrid.getDxyz();
		
		Transform3D				systemTransform = system.getTransform();
		ShapeParticle				particle = new ShapeParticle();
		Point3i					index = cell.getIndex();
		Point3d					pos =	hydroGrid.getPosition(index.x, index.y, index.z);
		
		// Get cell parameters
		Vector3d				vel =	new Vector3d(cell.getVelocity());
				// A copy of the cell velocity is scaled by 1/1000, so the cell's own vector is
				// left unchanged.
				vel.scale(1.0 / 1000.0);
		double					nn =	cell.getDensity();
		double					T =	cell.getTemperature();
		double					P =	cell.getPressure();
			
		// Get density-mapped parameters
		particle.setPosition(pos.x, pos.y, pos.z);
		particle.setVelocity(vel.x, vel.y, vel.z);
		particle.setDensity(nn);
		particle.setTemperature(T);
		particle.setPressure(P);
		// The cell values must be set before this call. After it, the values are read back from
		// the particle, so whatever the system sets replaces the raw cell values.
		system.getParticle(particle);
		vel =	particle.getVelocity();
		nn =	particle.getDensity();
		T =	particle.getTemperature();
		P =	particle.getPressure();
		
		// Convert position to world units
		systemTransform.transform(pos);
		// Transform3D moves the position as a point but the velocity as a vector, so the
		// translation never reaches the velocity.
		systemTransform.transform(vel);
		
		// Add the volume point to the list
		VolumePoint		p =	new VolumePoint();
			p.setPosition(pos);
			p.setVelocity(vel);
			p.setTemperature(T);
			p.setN(nn);
			p.setPressure(P);
			p.setDxyz(dxyz);
			
		// A point rejected by the filter gives an empty list, not null.
		if (!filter(p))
			return pList;
		
		// Create a volume point for each species in the LNS
		ArrayList<Species>	sList =	system.getPhysicalParameters().speciesList;
		// This adds DefaultSpecies to the system's own species list, so every later call sees it.
		if (sList.isEmpty())
			sList.add(DefaultSpecies.instance());
		
		for (int j = 0; j < sList.size(); j++)
		{
				
			Species		species =	sList.get(j);
			VolumePoint	vP =	new VolumePoint(p);
						// Density is split by species fraction. For example, n = 4e6 with fraction
						// 0.25 gives 1e6.
						vP.setN(vP.getN() * species.getDensityFraction());
						vP.setSpecies(species);
			pList.add(vP);
			
		}
		
		return pList;
		
	}
	
	/**
	 * Called when this input needs to re-initialize itself with a new LNS
	 */
	public void reset(ShapeParticleSystem system)
	{
		
		super.reset(system);
		transform = new Transform3D();
		// absTransform is derived from transform and is used when boxes are transformed, so it
		// must be rebuilt whenever transform is replaced.
		absTransform = Transform3DS.abs(transform);
		currentIndex = 0;
		
	}
	
	/**
	 * Gets the number of steps for progress meters
	 */
	public int getSteps() 
	{
		
		HydroGrid		hydroGrid =	HydroOutput.instance().getGrid();
		if (hydroGrid == null)
			return 0;
		
		return hydroGrid.getActiveCells().size(); 
		
	}

	/**
	 * Gets the current step the render input is on.
	 */
	public int getCurrentStep() { return currentIndex; }
	
	/**
	 * Treats the point as a box of half-size dxyz/2 and transforms that box. The point then takes
	 * the centre and size of the result. For example, dxyz (2,2,2) at the origin spans (-1,-1,-1)
	 * to (1,1,1).
	 */
	protected final void transform(VolumePoint p)
	{
		
		Dimension3d	dxyz = new Dimension3d(p.getDxyz());
					dxyz.scale(0.5);
		
		Point3d		pos =	new Point3d(p.getPosition());
		
		Point3d		min =	new Point3d(pos); 
		Point3d		max =	new Point3d(pos);
		
					min.sub(dxyz);
					max.add(dxyz);
		
		AABB			aabb =	new AABB(min, max);
					aabb.transform(transform, absTransform);
		
		Vector3d		vel =	p.getVelocity();
					transform.transform(vel);
		
		p.setPosition(aabb.getCenter());
		p.setVelocity(vel);
		p.setDxyz(new Dimension3d(aabb.dxyz()));
		
	}
	
	/**
	 * Gets the name of this render input.
	 */
	public String getName() { return "Hydro"; }
			
}
