/*
 * Sorts the particles of a motion system into a fixed cubic array of cells, with the grid bounds
 * taken from the image parameters and the grid size from the render parameters. Each particle goes
 * into every cell that its axis-aligned box of half-width r overlaps, and subclasses choose r. set
 * empties every cell before adding, while add keeps earlier entries, so repeated add calls
 * accumulate particles. Cells are created once in the constructor and reused; dispose empties them
 * and drops the array, after which get can no longer be used.
 */
package jalmetra.grid;

import iras.grid.IrasGrid;
import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;

public abstract class MotionGrid extends IrasGrid<MotionCell> {
	
	private static final long serialVersionUID = 1L;
	
	private MotionCell[][][] mArray;
	/**
	 * Flat list of the same cells held in mArray, so reset can walk them in one loop.
	 */
	private ArrayList<MotionCell> allCells;
	
	public MotionGrid() {
		allCells = new ArrayList<MotionCell>();
		
		ImageParameters param = Project.instance().getParameters().imageParam;
		Range range = param.getRange();
		
		RenderParameters rParam = Project.instance().getParameters().renderParam;
		initialize(rParam.getGridSize(), range.getMin(), range.getMax());
		
		// Allocated after initialize, using the inherited size on all three axes, so the grid is a
		// cube.
		mArray = new MotionCell[size][size][size];
		
		for(int x = 0; x < size; x++) {
			for(int y = 0; y < size; y++) {
				for(int z = 0; z < size; z++) {
					MotionCell cell = new MotionCell();
					mArray[x][y][z] = cell;
					allCells.add(cell);
				}
			}
		}
	}
	
	@Override
	public void dispose() {
		for(int x = 0; x < size; x++) {
			for(int y = 0; y < size; y++) {
				for(int z = 0; z < size; z++) {
					mArray[x][y][z].dispose();
				}
			}
		}
		mArray = null;
		allCells.clear();
		
		super.dispose();
	}
	
	private void reset() {
		for(int i = 0; i < allCells.size(); i++) {
			MotionCell cell = allCells.get(i);
			cell.clear();
		}
	}
	
	public void set(MotionSystem system) {
		reset();
		add(system);
	}
	
	public void add(MotionSystem system) {
		Point3d minPos = new Point3d();
		Point3d maxPos = new Point3d();
		
		for(int i = 0; i < system.size(); i++) {
			MotionParticle mP = (MotionParticle) system.getOriginalParticle(i);
			MotionModifier modifier = mP.getMotionModifier();
			double r = getRadius(mP, modifier);
			
			Point3d pos = mP.getPosition();
			
			// For a particle at x = 2.0 with r = 0.5, the box spans x from 1.5 to 2.5, and
			// getIndex maps each corner to a cell index.
			minPos.x = pos.x - r; minPos.y = pos.y - r; minPos.z = pos.z - r;
			maxPos.x = pos.x + r; maxPos.y = pos.y + r; maxPos.z = pos.z + r;
			
			Point3i minIndex = getIndex(minPos);
			Point3i maxIndex = getIndex(maxPos);
			
			// Corners past the grid bounds may map to indices below 0 or above size - 1, so
			// clamping keeps the loops inside mArray and places a particle that is partly outside
			// into the edge cells.
			minIndex.x = Math.max(minIndex.x, 0);
			minIndex.y = Math.max(minIndex.y, 0);
			minIndex.z = Math.max(minIndex.z, 0);
			
			maxIndex.x = Math.min(maxIndex.x, size - 1);
			maxIndex.y = Math.min(maxIndex.y, size - 1);
			maxIndex.z = Math.min(maxIndex.z, size - 1);
			
			for(int x = minIndex.x; x <= maxIndex.x; x++) {
				for(int y = minIndex.y; y <= maxIndex.y; y++) {
					for(int z = minIndex.z; z <= maxIndex.z; z++) {
						MotionCell cell = get(x, y, z);
						cell.add(mP);
					}
				}
			}
		}
	}
	
	@Override
	public MotionCell get(int x, int y, int z) {
		MotionCell cell = mArray[x][y][z];
		return cell;
	}
	
	protected abstract double getRadius(MotionParticle particle, MotionModifier modifier);
	
}
