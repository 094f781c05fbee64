/*
 * Renders a volume lit by source beams, adding one extra bounce of scattered light. preCalculate
 * allocates eArray. calculateSourceContribution fills eArray for each active cell with the summed
 * source beams after transfer through that cell, and offers each cell's scattered beam to a shared
 * Sorter that keeps only the brightest. calculateCellContributions then sends the kept beams
 * through every active cell and adds them into eArray. Finally each screen pixel casts its column
 * of cells using eArray. calculate runs these steps in that order, each spread over worker
 * threads.
 */
package shape_renderer.transfer;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.misc.IrasTimer;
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
import shape_renderer.points.ScalePoint;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;

public class ScatteringAlgorithm2 extends RayCastingAlgorithm
{
	private static final long serialVersionUID = 1L;

	/**
	 * Per-cell light, indexed by the cell's grid index; slots stay null for cells never filled, so
	 * readers check for null.
	 */
	private ShapeBeam[][][] eArray = null;
	/**
	 * Holds the brightest scattered beams found during source illumination; stays null when there
	 * are no source beams, which makes calculateCellContributions return at once.
	 */
	private Sorter sorter;

	public ScatteringAlgorithm2()
	{
	}

	public void dispose()
	{
		super.dispose();

		final int gSize = grid.getSize();

		// Needs preCalculate to have run first, since eArray is walked without a null check.
		for (int x = 0; x < gSize; x++)
			for (int y = 0; y < gSize; y++)
				for (int z = 0; z < gSize; z++)
					if (eArray[x][y][z] != null)
						eArray[x][y][z].dispose();

		eArray = null;
	}

	public void calculate()
	{
		try
		{
			int numScatters = 1;

			if (numScatters <= 0)
				return;
			numScatters--; /* Already done 1st scattering when finding direct illumination */

			// Must come before calculateSourceContribution, which writes into the eArray allocated
			// here.
			preCalculate();

			final int size = grid.getSize();

			calculateSourceContribution();

			class CalcTask extends Task
			{
				public void task()
				{
					setName("Multiple scattering");
					calculateCellContributions(this);
				}
			}

			TaskManager.run(new CalcTask());

			final int numWorkers = ProgramParameters.numThreads();

			class ParallelRayCast extends LoopThread
			{
				public ParallelRayCast()
				{
				}

				public void doWork(int i)
				{
					// Maps the flat loop index to a pixel: with size 10, i = 37 gives x = 7 and y
					// = 3.
					int x = i % size;
					int y = (int) ((double) i / size);

					ShapeBeam iBeam = null;

					{
						final ScreenPoint sP = createScreenPoint(x, y);
						if (sP == null)
							return;

						iBeam = sP.getBeam();
					}

					cast(x, y, iBeam);
				}
			}

			final ParallelRayCast[] workers = new ParallelRayCast[numWorkers];
			for (int i = 0; i < workers.length; i++)
				workers[i] = new ParallelRayCast();

			// One loop step for each pixel of the size by size screen.
			final LoopBundle bundle = new LoopBundle("Ray Casting", size * size, workers);
			bundle.start();
		}
		catch (Exception e)
		{
			ErrorHandler.display(e);
		}
	}

	protected void preCalculate()
	{
		super.preCalculate();

		final int gSize = grid.getSize();

		eArray = new ShapeBeam[gSize][gSize][gSize];
	}

	protected ShapeBeam getScatteredBeam(ShapeBeam inBeam, Cell cell)
	{
		/* Given a beam from a source, generate an output beam based
		 * on the scattering in the cell.
		 */

		final ShapeBeam beam = new ShapeBeam(inBeam);
		// The cleared copy keeps inBeam's band layout but accumulates only the scattered intensity
		// added below.
		beam.clear();

		final Band[] nBands = beam.getBands();
		final Band[] bands = inBeam.getBands();
		final double ds = dz;

		for (int i = 0; i < cell.size(); i++)
		{
			final VolumePoint p = cell.get(i);

			// ScalePoint entries are skipped; only the other VolumePoints scatter here.
			if (p instanceof ScalePoint)
				continue;

			for (int j = 0; j < bands.length; j++)
			{
				final Band nBand = nBands[j];
				final Band band = bands[j];

				final double dI, tau;
				final double[] kArray = p.getK_s();

				// A point without a scattering coefficient for this band adds nothing to it.
				if (kArray == null || kArray.length <= j)
					continue;

				final double k_s = kArray[j];
				tau = k_s * ds;

				// This is the fraction of the band removed over one step dz: k_s = 0.5 and dz = 2
				// give tau = 1, so about 0.632 is scattered.
				final double scattered = 1.0 - Math.exp(-tau);

				/* Intensity spread over the full sphere (4 pi) */
				dI = (band.getIntensity() * scattered / (4.0 * Math.PI)) * p.getWeight();
				// Continuing the example, a band of intensity 4 pi at weight 1 gives a dI of about
				// 0.632.
				nBand.addIntensity(dI);
			}
		}

		return beam;
	}

	protected void calculateSourceContribution()
	{
		if (sourceBeams.size() <= 0)
			return;

		final ArrayList<Point3i> cells = grid.getActiveCells();
		// Only the single brightest scattered beam is kept for the second pass.
		final int num = 1;

		sorter = new Sorter(num);

		final int numWorkers = ProgramParameters.numThreads();

		class Illuminate extends LoopThread
		{
			public Illuminate()
			{
			}

			public void doWork(int i)
			{
				Cell cell = grid.get(cells.get(i));
				Point3i index = cell.getIndex();

				ShapeBeam beam = null;

				for (int j = 0; j < sourceBeams.size(); j++)
				{
					ShapeBeam sBeam = new ShapeBeam(sourceBeams.get(j));

					// Transfer works on a copy, leaving the sourceBeams entry untouched for the
					// other source beams and cells.
					transfer(sBeam, cell, null);

					if (beam == null)
						beam = new ShapeBeam(sBeam);
					else
						beam.add(sBeam);
				}

				// This is the summed direct light of all source beams; later passes add into this
				// same object.
				eArray[index.x][index.y][index.z] = beam;

				/* Generate out scattering beam */
				final ShapeBeam sBeam = getScatteredBeam(beam, cell);

				// All workers share one Sorter, so add and the origin update happen under its
				// lock.
				synchronized (sorter)
				{
					if (sorter.add(sBeam))
					{
						final Point3d origin = grid.getPosition(index.x, index.y, index.z);
						grid.jitter(origin);
						// Beams the sorter accepts get an origin at a jittered point inside their
						// cell, because the kept beams are transferred again from there.
						sBeam.setOrigin(origin);
					}
				}
			}
		}

		final Illuminate[] workers = new Illuminate[numWorkers];
		for (int i = 0; i < workers.length; i++)
			workers[i] = new Illuminate();

		final LoopBundle bundle = new LoopBundle("Illumination from source", grid.getActiveCells().size(), workers);
		bundle.start();
	}

	protected void calculateCellContributions(Task task)
	{
		/* A second set of beams from each cell must be generated,
		 * which represent the emitted energy from individual ScalePoints.
		 * These arise from the scattering-source array eArray.
		 */
		task.setName("Multiple scattering");

		if (sorter == null)
			return;
		// These are the beams kept by the sorter, already given their cell origins.
		final ArrayList<ShapeBeam> beamList = sorter.getBeams();
		final ArrayList<Point3i> cells = grid.getActiveCells();

		final int numWorkers = ProgramParameters.numThreads();

		class Illuminate extends LoopThread
		{
			public Illuminate()
			{
			}

			public void doWork(int i)
			{
				// A false return from advance skips this cell.
				if (!task.advance(1))
					return;

				Cell cell = grid.get(cells.get(i));
				Point3i index = cell.getIndex();

				// The eArray object is changed in place, so cast later sees direct plus scattered
				// light.
				ShapeBeam beam = (eArray)[index.x][index.y][index.z];

				if (beam == null)
					return;

				for (int j = 0; j < beamList.size(); j++)
				{
					// A fresh copy for each cell, so every cell transfers the kept beam from the
					// same starting state.
					ShapeBeam sBeam = new ShapeBeam((Beam) beamList.get(j));
					IrasTimer.instance().start("TRANSFER_TOTAL");
					transfer(sBeam, cell, null);
					IrasTimer.instance().pause("TRANSFER_TOTAL");
					beam.add(sBeam);
				}
			}
		}

		final Illuminate[] workers = new Illuminate[numWorkers];
		for (int i = 0; i < workers.length; i++)
			workers[i] = new Illuminate();

		// The steps are set before the loop starts, so each advance call counts one active cell.
		task.setSteps(grid.getActiveCells().size());

		final LoopBundle bundle = new LoopBundle("Illumination from cells", grid.getActiveCells().size(), workers);
		bundle.start();
	}

	protected ScreenPoint createScreenPoint(int x, int y)
	{
		final Screen screen = input.getScreen();

		ScreenPoint sP = screen.get(x, y);
		if (sP != null)
			return sP;

		/* Create the start ScreenPoint by firing a beam from nowhere in the
		 * z-direction.  Use the smallest possible index value, and then copy it
		 * to the ScreenPoint value
		 */
		final Point3i index = new Point3i(x, y, -1);
		final Vector3d dir = new Vector3d(0, 0, 1);

		final Point3d origin = grid.getPosition(index.x, index.y, index.z);
		final ShapeBeam iBeam = createBeam(origin, dir);

		sP = new ScreenPoint(iBeam);

		screen.set(sP, x, y);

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
	protected void cast(int x, int y, ShapeBeam iBeam)
	{
		if (iBeam == null)
			return;

		final Point2i xy = new Point2i(x, y);

		ArrayList<Cell> cells = grid.getCells(xy);

		if (cells.size() <= 0)
			return;

		ArrayList<ShapeBeam> list = new ArrayList<ShapeBeam>();

		for (int i = 0; i < cells.size(); i++)
		{
			Cell cell = cells.get(i);
			Point3i index = cell.getIndex();

			// The cell's combined direct and scattered beam from eArray is the light it adds along
			// this pixel's column.
			ShapeBeam sBeam = eArray[index.x][index.y][index.z];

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
	 * A bounded top-N list ordered by intensity: it keeps at most num entries, and minValue is the
	 * smallest kept value, so a weaker beam is rejected without sorting.
	 */
	@SuppressWarnings("unchecked")
	public class Sorter implements Comparator
	{
		private ArrayList<Entry> list = new ArrayList<ScatteringAlgorithm2.Sorter.Entry>();
		int num = 0;
		double minValue = Double.POSITIVE_INFINITY;

		public Sorter(int num)
		{
			this.num = num;
		}

		public boolean add(ShapeBeam beam)
		{
			Entry e = new Entry(beam);

			if (list.size() < num)
			{
				list.add(e);

				if (e.getValue() < minValue)
					minValue = e.getValue();

				return true;
			}

			// Example with num 1: when intensity 3 is kept, adding 5 sorts the list to [5, 3],
			// drops index 1 and sets minValue to 5; adding 2 then returns false.
			if (e.getValue() > minValue)
			{
				list.add(e);
				Collections.sort(list, this);
				list.remove(num);
				minValue = list.get(num - 1).getValue();

				return true;
			}

			return false;
		}

		public ArrayList<ShapeBeam> getBeams()
		{
			ArrayList<ShapeBeam> beams = new ArrayList<ShapeBeam>();

			for (int i = 0; i < list.size(); i++)
				beams.add(list.get(i).getBeam());

			return beams;
		}

		/**
		 * Orders by descending value, so index 0 is the brightest and index num is the entry
		 * dropped; any negative result puts e1 first.
		 */
		public int compare(Object o1, Object o2)
		{
			Entry e1 = (Entry) o1;
			Entry e2 = (Entry) o2;

			if (e1.getValue() < e2.getValue())
				return 1;
			if (e1.getValue() > e2.getValue())
				return -11;

			return 0;
		}

		private class Entry
		{
			private ShapeBeam beam = null;
			private double value = 0.0;

			public Entry(ShapeBeam beam)
			{
				this.beam = beam;
				// Intensity is read once here, so later changes to the beam do not reorder the
				// list.
				value = beam.getIntensity();
			}

			public void dispose()
			{
				beam = null;
			}

			public ShapeBeam getBeam()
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
