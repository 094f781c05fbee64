/*
 * Keeps only the grid cells that contain a volume point of a named project particle system. reset
 * samples the system's volume points, maps each one to a linear grid index and stores the indices
 * sorted. accept then binary-searches that list for each cell. reset must run for a grid before
 * its cells are tested, or accept rejects every cell.
 */
package zenlato.filters;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import zenlato.filters.panels.VolumeFilterPanel;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import shape_renderer.inputs.MeshInput;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class VolumeFilter extends HydroFilter {

	private static final long serialVersionUID = 1L;

	private String systemName = "";
	/**
	 * Sorted linear indices of occupied cells; being transient, it is not serialized and is
	 * rebuilt by reset.
	 */
	transient private ArrayList<Integer> validList;

	public VolumeFilter() {
		super();
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	protected boolean accept(HydroGrid grid, HydroCell cell) {
		// No reset has built the list yet, so every cell is rejected.
		if (validList == null) {
			return false;
		}
		Point3i index = cell.getIndex();
		int lIndex = grid.getLinearIndex(index.x, index.y, index.z);
		// binarySearch relies on the sort done at the end of reset; a negative result means the
		// index is absent.
		int f = Collections.binarySearch(validList, lIndex);
		if (f < 0) {
			return false;
		}
		return true;
	}

	private ShapeParticleSystem getSystem() {
		ShapeParticleSystem system = Project.instance().getData().getParticleSystem(getSystemName());
		return system;
	}

	@Override
	public String getType() {
		return "Volume";
	}

	@Override
	public JPanel getPanel() {
		return new VolumeFilterPanel(this);
	}

	@Override
	public void reset(HydroGrid grid) {

		// A disabled filter skips the rebuild and keeps any earlier list, since filter() bypasses
		// accept while disabled.
		if (!isEnabled()) {
			return;
		}

		validList = new ArrayList<Integer>();

		ShapeParticleSystem system = getSystem();
		// An unknown system name leaves the list empty, so all cells are rejected.
		if (system == null) {
			return;
		}

		MeshInput mInput = new MeshInput();
		mInput.reset(system);

		ArrayList<VolumePoint> points = mInput.getAllVolumePoints();
		for (int i = 0; i < points.size(); i++) {
			VolumePoint p = points.get(i);
			Point3d pos = p.getPosition();
			Point3i index = grid.getIndex(pos);
			// Several points in one cell give the same linear index, so the list may hold repeats;
			// any of them still matches.
			int linear = grid.getLinearIndex(index.x, index.y, index.z);
			validList.add(linear);
		}

		Collections.sort(validList);
	}

	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
}
