/*
 * Interpolates a whole VolumePoint one scalar at a time. The template sets the scalar list: n,
 * then one entry per index of j, K_a, K_s and beta. interpolate builds a fresh point with arrays
 * sized like the template's, selects each variable in turn and passes this object to the
 * interpolator, which can read node values through getValue. getValue reads the selected variable
 * from the point in the grid cell that shares the template's parent and species. The shared
 * selectedVariable field links the two, so getValue answers for whichever variable was selected
 * last.
 */
package shape_renderer.transfer.interpolators;

import iras.grid.IrasGrid;
import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.InterpolatorFunction;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.interpolators.variables.BetaArrayVariable;
import shape_renderer.transfer.interpolators.variables.InterpolatorVariable;
import shape_renderer.transfer.interpolators.variables.JArrayVariable;
import shape_renderer.transfer.interpolators.variables.KaArrayVariable;
import shape_renderer.transfer.interpolators.variables.KsArrayVariable;
import shape_renderer.transfer.interpolators.variables.NVariable;

/**
 * This class serves to interpolate the values within a VolumePoint<br>
 * The variables included in this interpolation are:<br>
 * 1. n<br>
 * 2. j<br>
 * 3. K_a<br>
 * 4. K_s<br>
 * 5. beta<br>
 */
public class VolumePointInterpolator implements InterpolatorFunction
{
	private static final long serialVersionUID = 1L;
	private VolumePoint template = null; // template point defining the variables and the matching parent and species
	/**
	 * Filled once by initialize in a fixed order, and holds one accessor per interpolated scalar.
	 */
	private ArrayList<InterpolatorVariable> variables = new ArrayList<InterpolatorVariable>();
	/**
	 * Null until the first interpolate call, and getValue returns 0 while it is null.
	 */
	private InterpolatorVariable selectedVariable = null;
	
//**********************************************************************************************************************************
	public VolumePointInterpolator(VolumePoint template)
	{
		// The template must be non-null, because initialize reads its arrays.
		this.template = template;
		initialize();
	}

//**********************************************************************************************************************************
	private void initialize()
	{
		// add number density variable
		variables.add( new NVariable() );
		
		// add j arrays.
		double[] array = template.getJ();
		// A null array adds no variables. For example, a j of length 3 adds JArrayVariables for
		// indices 0, 1 and 2.
		if (array != null)
		{
			for (int i=0; i<array.length; i++)
				variables.add( new JArrayVariable(i) );
		}

		// add k_a array.
		array = template.getK_a();
		if (array != null)
		{
			for (int i=0; i<array.length; i++)
				variables.add( new KaArrayVariable(i) );
		}

		// add k_s array.
		array = template.getK_s();
		if (array != null)
		{
			for (int i=0; i<array.length; i++)
				variables.add( new KsArrayVariable(i) );
		}

		// add beta array.
		array = template.getBeta();
		if (array != null)
		{
			for (int i=0; i<array.length; i++)
				variables.add( new BetaArrayVariable(i) );
		}
	}

//**********************************************************************************************************************************
	public void dispose()
	{
		// Once template is null, interpolate must not be called again.
		template = null;
		variables.clear();
	}

//**********************************************************************************************************************************
	public VolumePoint interpolate(Interpolator interpolator, Point3d pos, Grid grid)
	{
		VolumePoint returnPoint = new VolumePoint();
		
		// set the given position of the interpolated volumePoint
		returnPoint.setPosition(pos);
		// Each array is allocated at the template's length so that every ArrayVariable index has a
		// slot to write into.
		if (template.getJ() != null)
			returnPoint.setJ(new double[template.getJ().length]);
		
		if (template.getK_a() != null)
			returnPoint.setK_a(new double[template.getK_a().length]);
		
		if (template.getK_s() != null)
			returnPoint.setK_s(new double[template.getK_s().length]);
		
		if (template.getBeta() != null)
			returnPoint.setBeta(new double[template.getBeta().length]);
		
		// start looping through variables etc..
		for (int i=0; i<variables.size(); i++)
		{
			// select the variable to set
			selectedVariable = variables.get(i);
			
			// interpolate the value.
			double value = interpolator.interpolate(grid, this, pos);
			
			// store the value within the volume point.
			selectedVariable.set(returnPoint, value);
		}
		
		// Only position and the variable arrays are set here, and parent and species are not
		// copied from the template.
		return returnPoint;
	}

//**********************************************************************************************************************************
	public double getValue(IrasGrid grid, int x, int y, int z)
	{
		// This branch covers calls made before interpolate has selected any variable.
		if (selectedVariable == null)
			return 0;
		
		// The cast sits outside the try, so the grid must be a Grid instance.
		VolumePoint vP = getVolumePoint((Grid)grid, x, y, z);
		// A node with no matching point counts as 0.
		if (vP == null)
			return 0;
		else
			return selectedVariable.get(vP);
	}
	
//**********************************************************************************************************************************
	private VolumePoint getVolumePoint(Grid grid, int x, int y, int z)
	{
		// Any exception raised during lookup or matching is turned into null, and getValue then
		// reports 0.
		try
		{
			Cell cell = grid.get(x, y, z); 
			
			if (cell == null)
				return null;
			
			// loop through volume points to find the relevant volume point.
			VolumePoint p = null;
			// The loop keeps scanning after a match, so when several points match, the last one is
			// returned.
			for (int i=0; i<cell.size(); i++)
				if ( isEqual(cell.get(i)) )
					p = cell.get(i);
			
			return p;
		}
		catch (Exception e)
		{
			return null;
		}
	}

//**********************************************************************************************************************************
	private boolean isEqual(VolumePoint p)
	{
		// Both fields are compared with ==, so the parent must be the very same object as the
		// template's.
		if( (p.getParent() == template.getParent()) && (p.getSpecies() == template.getSpecies()) )
			return true;
		
		return false;
	}
}
