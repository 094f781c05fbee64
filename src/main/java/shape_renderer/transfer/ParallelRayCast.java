/*
 * Worker thread casting one camera ray per work item in [start, end]. Each index gives a column
 * (x, y) with z forced to -1, so the ray starts there pointing +z. A beam stored on the screen at
 * that origin is reused; otherwise a new one is built, and then it is passed to cast().
 */
package shape_renderer.transfer;

import iras.misc.IrasArray;
import iras.threads.IrasThread;
import iras.threads.Task;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.points.ScreenPoint;

class ParallelRayCast extends IrasThread {
	final int size;
	final RayCastingAlgorithm algorithm;

	public ParallelRayCast(RayCastingAlgorithm algorithm, int size) {
		super();
		this.algorithm = algorithm;
		this.size = size;

	}
	@Override
	public void dispose() {

	}

	public void doWork(int start, int end, Task task) {

		for (int i = start; i <= end; i++) {
			Point3i index = IrasArray.getIndex(i, size, size, size);
			index.z = -1;

			Vector3d dir = new Vector3d(0, 0, 1);
			Point3d origin = new Point3d();
			origin = algorithm.grid.getPosition(index.x, index.y, index.z);
			ShapeBeam iBeam = null;

			ScreenPoint sP = algorithm.input.getScreen().get(origin);
			if (sP == null) {
				iBeam = algorithm.createBeam(origin, dir);
			}
			else {
				iBeam = sP.getBeam();
			}
			algorithm.cast(index.x, index.y, iBeam);
			// Only a newly built beam left with positive intensity is stored on the screen;
			// task.advance returning false stops the loop.
			if (sP != null || (iBeam == null || iBeam.getIntensity() <= 0)) {
				if (!task.advance(1)) {
					break;
				}
				else {
					continue;
				}
			}
			if (sP == null) {
				sP = new ScreenPoint(iBeam);
				algorithm.input.getScreen().set(sP, index.x, index.y);
			}

			if (!task.advance(1)) {
				break;
			}

		}
	}
}
