package dorroria.filters;

import iras.grid.IrasGrid;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;
import java.util.Collections;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import shape3d.helpers.ShapeHelper;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.grid.FieldGrid;

/**
 * A FieldSamplerFilter filters a Field grid point set using another particle
 * system as the sampler.
 */
public class FieldSamplerFilter extends FieldFilter {
	private static final long serialVersionUID = 1L;

	/**
	 * Linear grid indices of points to keep, sorted by setValidList so binary search works; null
	 * or empty keeps every point.
	 */
	private ArrayList<Integer> validList = null;

	@Override
	public boolean filter(int x, int y, int z, FieldGrid grid) {
		if (validList != null && !validList.isEmpty()) {
			// 1. Convert x,y,z index into a 1D array index.
			int i = grid.getLinearIndex(x, y, z);

			// 2. Perform a binary search to determine if point is in list.
			int index = Collections.binarySearch(validList, i);

			// 3. If a hit, then return true to keep point, else return false to
			// filter point.
			if (index < 0) {
				return false;
			}

			return true;
		}

		// List is null or empty, so return true to keep point.
		return true;
	}

	/**
	 * Sorts the given list in place, so the caller's list is reordered and shared with this
	 * filter.
	 */
	public void setValidList(ArrayList<Integer> list) {
		validList = list;
		if (validList == null)
			return;

		Collections.sort(list);
	}

	/**
	 * Clears the list first, so every early return below leaves a filter that keeps all points.
	 */
	public void initialize(FieldGrid grid) {
		setValidList(null);
		if (grid == null)
			return;
		ShapeParticleSystem system = Project.instance().getData()
				.getParticleSystem("Sampler");
		if (system == null)
			return;
		if (!system.getParameters().isVisible())
			return;

		ShapeHelper helper = system.getHelper();
		if (helper == null)
			return;

		J3DShape shape = helper.getShape();
		if (shape == null)
			return;

		Transform3D transform = system.getTransform();

		// Transforms a copy, so the sampler shape's own geometry is not moved.
		J3DGeometry geo = shape.getGeometry().copy();
		geo.transform(transform);

		Point3d max = new Point3d(grid.getMax());
		Point3d min = new Point3d(grid.getMin());

		// The grid bounds are in meters; they are converted to world units before the IrasGrid is
		// built.
		max = ShapeUnits.metersToWorld(max.x, max.y, max.z);
		min = ShapeUnits.metersToWorld(min.x, min.y, min.z);

		// Any failure here leaves the list null, so all points are kept.
		try {
			IrasGrid gGrid = new IrasGrid(grid.getSize(), min, max);
			ArrayList<Integer> list = getVolumePoints(geo, gGrid);
			setValidList(list);
		} catch (Exception e) {
		}
	}

	private ArrayList<Integer> getVolumePoints(J3DGeometry geo, IrasGrid grid) {
		return null;
	}
}
