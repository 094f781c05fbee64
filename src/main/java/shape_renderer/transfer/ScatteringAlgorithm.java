package shape_renderer.transfer;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.threads.loop.LoopBundle;
import iras.threads.loop.LoopThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * Scattering renderer: sources illuminate every active cell, cells re-emit into each other, and
 * the summed emission per cell is then ray cast onto the screen one pixel per grid column.
 */
public class ScatteringAlgorithm extends RayCastingAlgorithm
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Indexed [x][y][z] by cell index; entries stay null for cells that are not active or that got
	 * no source beams.
	 */
	private ShapeBeam [][][] eArray =  null;
	private ShapeBeam [][][] outputArray =  null;
	/**
	 * Running sum per cell of source and scattered emission, which is what cast reads for the
	 * screen.
	 */
	private ShapeBeam [][][] totalArray =  null;
	
	private IrasRandom random = new IrasRandom( System.nanoTime() );

	public ScatteringAlgorithm()
	{
	}

	public void dispose()
	{
		super.dispose();
		
		// Assumes calculate has run; eArray is null before preCalculate and after it is set to
		// null here.
		final int gSize = grid.getSize();
		
		for(int x=0; x<gSize; x++)
			for(int y=0; y<gSize; y++)
				for(int z=0; z<gSize; z++)
					if( eArray[x][y][z] != null )
						eArray[x][y][z].dispose();
		
		eArray = null;
	}

	public void calculate()
	{
		final RenderParameters rParam = Project.instance().getParameters().renderParam;
		
		try
		{
			preCalculate();
			
			final int size = grid.getSize();

			calculateSourceContribution();
						
			// The direct-illumination term must be in the total before scattering, because each
			// later pass only adds onto it.
			addToTotal(eArray);
			
			class CalcTask extends Task
			{
				public void task()
				{
					setName( "Multiple scattering" );
					
					// With num fixed at 1, the loop does a single scattering pass.
					final int num = 1;
					final int gSize = grid.getSize();
					
					/* Do appropriate number of scatterings */
					for ( int i = 0; i < num; i++ )
					{
						// A fresh array for each pass; transfer(Cell,int) fills it while eArray
						// still holds the previous pass's source.
						outputArray = new ShapeBeam[gSize][gSize][gSize];
						calculateCellContributions( this );
						addToTotal( outputArray );
						// Order matters: the old source is freed only after its contribution is in
						// outputArray and the total, then the new output becomes the next source.
						dispose( eArray );
						eArray = outputArray;
					}
					dispose( eArray );
				}
			}
			
			TaskManager.run( new CalcTask() );
			
			final int numWorkers = ProgramParameters.numThreads();
			
			class ParallelRayCast extends LoopThread
			{
				public ParallelRayCast()
				{
				}
				
				public void doWork( int i )
				{
					// The flat loop index maps to a pixel row by row; for example with size 100, i
					// = 250 gives x = 50, y = 2.
					int x = i % size;
					int y = (int) ((double) i / size);
					
					ShapeBeam iBeam = null;
					
					{
						final ScreenPoint sP = createScreenPoint( x, y );
						if( sP == null )
							return;
						
						iBeam = sP.getBeam();
					}
					
					cast( x, y, iBeam );
				}
			}
			
			final ParallelRayCast [] workers = new ParallelRayCast[ numWorkers ];
			for(int i=0; i<workers.length; i++)
				workers[i] = new ParallelRayCast();
			
			// size * size work items, one per screen pixel of a square grid.
			final LoopBundle bundle = new LoopBundle( "Ray Casting", size * size, workers );
			bundle.start();
			
			// The screen beams now hold the result, so the per-cell totals are released.
			dispose( totalArray );
		}
		catch(Exception e)
		{
			ErrorHandler.display( e );
		}
	}
	
	protected void dispose( Beam [][][] array )
	{
		// Every dimension is taken from grid.getSize(), so the array must be gSize cubed as built
		// in preCalculate.
		final int size = grid.getSize();
		
		if( array == null )
			return;
		
		for( int x = 0; x < size; x++ )
			for( int y = 0; y < size; y++ )
				for( int z = 0; z < size; z++ )
				{
					Beam beam = array[ x ][ y ][ z ];					
					if( beam != null )
					{
						beam.dispose();
						// Entries are nulled so a second dispose of the same array does not
						// dispose a beam twice.
						array[ x ][ y ][ z ] = null;
					}
				}
	}

	protected void preCalculate()
	{
		super.preCalculate();
		
		final int gSize = grid.getSize();
		
		eArray = new ShapeBeam[gSize][gSize][gSize];
		totalArray = new ShapeBeam[gSize][gSize][gSize];
	}
	
	protected void calculateSourceContribution()
	{
		if( sourceBeams.size() <= 0 )
			return;
		
		final int numWorkers = ProgramParameters.numThreads();
		
		class Illuminate extends LoopThread
		{
			public Illuminate()
			{
			}
			
			public void doWork( int i )
			{
				// Work index i is a position in the active-cell list, matching the count passed to
				// the LoopBundle below.
				ArrayList<Point3i> aIndices = grid.getActiveCells();
				
				Cell cell = grid.get( aIndices.get( i ) );
				Point3i index = cell.getIndex();
				
				ShapeBeam beam = null;
				
				for( int j = 0; j < sourceBeams.size(); j++ )
				{
					// Each source beam is copied so transfer works on its own beam and leaves the
					// shared source untouched.
					ShapeBeam sBeam = new ShapeBeam( sourceBeams.get( j ) );
					
					transfer( sBeam, cell, null );
					
					if( beam == null )
						beam = new ShapeBeam( sBeam );
					else
						beam.add( sBeam );
				}
				
				// Each worker writes a different cell, so no locking is needed here.
				eArray[ index.x ][ index.y ][ index.z ] = beam;
			}
		}
		
		final Illuminate [] workers = new Illuminate[ numWorkers ];
		for(int i=0; i<workers.length; i++)
			workers[i] = new Illuminate();
		
		final LoopBundle bundle = new LoopBundle( "Illumination from source", grid.getActiveCells().size(), workers );
		bundle.start();
	}
	
	protected void calculateCellContributions( Task task )
	{
		/* A second set of beams from each cell must be generated,
		 * which represent the emitted energy from individual ScalePoints.
		 * These arise from the scattering-source array eArray.
		 */
		task.setName( "Multiple scattering" );
		
		ArrayList<Point3i> list = grid.getActiveCells();
		int num = 1;
		
		// This guard protects the 4 pi / num division in transfer(Cell,int) against num being
		// zero.
		if( num <= 0 )
			return;
		
		task.setSteps( list.size() );
		
		for( int i = 0; i < list.size(); i++ )
		{
			Cell cell = grid.get( list.get( i ) );
			transfer( cell, num );
			
			// A false return from advance stops the pass early, leaving later cells with no output
			// beam.
			if( !task.advance( 1 ) )
				break;
		}
	}
	
	protected void addToTotal( ShapeBeam [][][] array )
	{
		/* Add emissivities to the set */
		ArrayList<Point3i> list = grid.getActiveCells();
		
		for( int i = 0; i < list.size(); i++ )
		{
			Cell cell = grid.get( list.get( i ) );
			Point3i index = cell.getIndex();
			
			ShapeBeam tBeam = totalArray[ index.x ][ index.y ][ index.z ];
			ShapeBeam oBeam = array[ index.x ][ index.y ][ index.z ];
			
			if(oBeam == null)
				continue;
			
			// The first contribution for a cell makes a beam at the origin in the same direction
			// to hold the total.
			if( tBeam == null )
			{
				final Point3d origin = new Point3d();
				
				tBeam = createBeam( origin, oBeam.getDirection() );
				totalArray[ index.x ][ index.y ][ index.z ] = tBeam;
			}
			
			if( tBeam != null && oBeam != null )
			{
				tBeam.add( oBeam );
			}					
		}
	}

	protected void transfer(Cell cell, int num)
	{
		/* Cast out beams in all directions.  Transfer the beams using
		 * total intensity emitted by the cell in the previous
		 * iteration (or strictly speaking, the source-emitted beams).
		 * Add the transferred intensity to the cell-based set.
		 */
		Point3i index = cell.getIndex();
		Point3d origin = grid.getPosition( index.x, index.y, index.z );
		// Randomising the start point within the cell varies sampling between cells and runs.
		grid.jitter( origin );

		ArrayList<Point3d> points = getStartPoints( origin, num );

		ShapeBeam outBeam = outputArray[ index.x ][ index.y ][ index.z ];
		
		Vector3d dir = new Vector3d();
		/* Full sphere (4 pi) shared among the beams */
		final double factor = (4.0 * Math.PI) / (double) num;

		for( int i = 0; i < points.size(); i++ )
		{
			// The direction runs from the sampled point toward the cell origin, so each beam is
			// cast inward at the cell.
			dir.set( origin );
			dir.sub( points.get( i ) );
			dir.normalize();
			
			final ShapeBeam beam = createBeam( points.get( i ), dir );
			transfer( beam, cell, eArray );
			
			beam.scaleIntensity( factor );
			
			/* Add in this beam intensity */
			if( outBeam == null )
				outBeam = beam;
			else
			{
				outBeam.add( beam );
				// Once its intensity is added to the cell's first beam, a merged beam is no longer
				// needed.
				beam.dispose();
			}
		}
		outputArray[ index.x ][ index.y ][ index.z ] = outBeam;
	}

	protected ArrayList<Point3d> getStartPoints( Point3d origin, int num )
	{
		ArrayList<Point3d> points = new ArrayList<Point3d>();

		final Range range = grid.getRange();
		// Points lie one grid diagonal away, so every beam starts outside the grid whatever its
		// direction.
		final double r = range.getDiagonal();
		
		/* Add points in random directions at the grid diagonal distance */
		for(int i=0; i<num; i++)
		{
			/* Cast in random direction */
			final Vector3d dir = random.nextRandomDirection();
			// The distance is measured from the coordinate origin, not from the cell origin.
			dir.scale(r);
			
			points.add( new Point3d(dir) );
		}
		
		return points;
	}
	
	protected ScreenPoint createScreenPoint( int x, int y )
	{
		final Screen screen = input.getScreen();

		// A pixel's ScreenPoint is built once and reused on later calls.
		ScreenPoint sP = screen.get( x, y );
		if( sP != null )
			return sP;

		/* Create the start ScreenPoint by firing a beam from nowhere in the
		 * z-direction.  Use the smallest possible index value, and then copy it
		 * to the ScreenPoint value
		 */
		final Point3i index = new Point3i( x, y, -1 );
		// Start one index before the grid (z = -1), looking along +z through the column.
		final Vector3d dir = new Vector3d( 0, 0, 1 );

		final Point3d origin = grid.getPosition( index.x, index.y, index.z );
		final ShapeBeam iBeam = createBeam( origin, dir );
		
		sP = new ScreenPoint( iBeam );
		
		screen.set( sP, x, y );

		return sP;
	}

	/* The cast method must operate within the scope of the full beam volume
	 * The scattered beam that is cast into the volume and re-analyzed here
	 * is a beam that represents the scattered energy contribution from a cell
	 * (which might contain more than a thousand ScalePoints).  This avoids the
	 * dreadful complexities of having to deal with millions of beams, whilst
	 * possible at some future point, for now ray casting the beams scattered
	 * or emitted from the cells is good enough.
	 * 
	 */
	protected void cast( int x, int y, ShapeBeam iBeam )
	{
		if( iBeam == null )
			return;

		final Point2i xy = new Point2i( x, y );

		ArrayList<Cell> cells = grid.getCells( xy );
		
		if( cells.size() <= 0 )
			return;

		ArrayList<ShapeBeam> list = new ArrayList<ShapeBeam>();

		for( int i = 0; i < cells.size(); i++ )
		{
			Cell cell = cells.get( i );
			Point3i index = cell.getIndex();

			// Cells with no emission give a null entry here, which is passed on to transfer as it
			// is.
			ShapeBeam sBeam = totalArray[ index.x ][ index.y ][ index.z ];

			list.clear();
			list.add(sBeam);

			transfer(cell, list, iBeam, dz);
		}
	}
	
	public String getName()
	{
		return "Scattering";
	}
	
	/**
	 * Keeps the num most intense beams seen so far, sorted brightest first by compare.
	 */
	@SuppressWarnings("unchecked")
	public class Sorter implements Comparator
	{
		private ArrayList<Entry> list = new ArrayList<ScatteringAlgorithm.Sorter.Entry>();
		int num = 0;
		double minValue = Double.POSITIVE_INFINITY;
		
		public Sorter( int num )
		{
			this.num = num;
		}
		
		public boolean add( Beam beam )
		{
			Entry e = new Entry(beam);
			
			if( list.size() < num )
			{
				list.add(e);
				
				if( e.getValue() < minValue )
					minValue = e.getValue();
				
				return true;
			}
			
			// Once full, a beam is kept only if it is brighter than the dimmest kept beam; ties
			// are dropped.
			if( e.getValue() > minValue )
			{
				list.add(e);
				Collections.sort(list, this);
				// After sorting in descending order, index num is the dimmest of num + 1 entries
				// and is removed.
				list.remove( num );
				minValue = list.get( num - 1 ).getValue();
				
				return true;
			}
			
			return false;
		}
		
		public ArrayList<Beam> getBeams()
		{
			ArrayList<Beam> beams = new ArrayList<Beam>();
			
			for(int i=0; i<list.size(); i++)
				beams.add( list.get(i).getBeam() );
			
			return beams;
		}

		public int compare( Object o1, Object o2 )
		{
			Entry e1 = (Entry) o1;
			Entry e2 = (Entry) o2;
			
			// Inverted order, so a higher intensity sorts first; only the sign of the result
			// matters.
			if( e1.getValue() < e2.getValue() )
				return 1;
			if( e1.getValue() > e2.getValue() )
				return -11;
			
			return 0;
		}
		
		private class Entry
		{
			private Beam beam = null;
			private double value = 0.0;
			
			public Entry( Beam beam )
			{
				this.beam = beam;
				value = beam.getIntensity();
			}
			
			public void dispose()
			{
				beam = null;
			}
			
			public Beam  getBeam()
			{
				return beam;
			}
			
			public double getValue()
			{
				return value;
			}
		}
	}
}
