package shape_renderer.io;

import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.io.IrasFileWriter;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

/**
 * <p>
 * Class that holds the data necessary to write the text file output from a
 * given render image.
 * </p>
 * 
 */

public class RenderText {

	/**
	 * Structure to hold the data for a single pixel
	 */
	public class RenderTextPoint {
		/**
		 * The pixel indices are kept here as doubles.
		 */
		private double pX = 0.0;
		private double pY = 0.0;
		private double intensity = 0.0;
		private double velocity = 0.0;
		private Pixel color = new Pixel();
		private int num = 0;
		private double weight = 0.0;

		/**
		 * Releases resources or clears variables
		 */
		public void dispose() {
			color = null;
		}

	}

	/**
	 * The points in the structure
	 */
	private RenderTextPoint [][] points;
	
	/**
	 * The dimensions of the image
	 */
	private int size = 0;

	/**
	 * The filename to write to
	 */
	private String filename = "";

	/**
	 * Creates the structure
	 * 
	 * @param size
	 * @param filename
	 */
	public RenderText(int size, String filename) {
		this.size = size;
		this.filename = filename;
		initialize();
	}

	/**
	 * Creates the render text points
	 * 
	 */
	private void initialize() {
		// The grid is size by size, and every cell stays null until add first touches it.
		points = new RenderTextPoint[size][size];
	}

	/**
	 * Releases memory resources
	 */
	public void dispose() {
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				if (points[x][y] != null)
					points[x][y].dispose();
			}
		}
		// After this the object cannot be used, because add and write both index the released
		// array.
		points = null;
	}

	/**
	 * Returns the size of one dimension of the grid
	 * 
	 * @return
	 */
	public int size() {
		return size;
	}

	/**
	 * Adds data from a single volume point to the structure
	 * 
	 * @param x
	 * @param y
	 * @param vP
	 * @param cameraDir
	 * @param intensity
	 */
	public void add(int x, int y, VolumePoint vP, Vector3d cameraDir,
			double intensity) {
		
		// Cells are created on first use; x and y must lie in 0 to size-1. Cells never added stay
		// null and are skipped by write and dispose.
		RenderTextPoint p = points[x][y];
		if (p == null) {
			p = new RenderTextPoint();
			p.pX = x;
			p.pY = y;
			points[x][y] = p;
		}

		p.intensity = p.intensity + intensity;
		// The dot product gives the velocity component along cameraDir; it is the true
		// line-of-sight speed only when cameraDir has unit length.
		double vZ = vP.getVelocity().dot(cameraDir);
		// Intensity-weighted running mean of line-of-sight velocity, e.g. mean 10 at weight 2,
		// plus vZ 4 at intensity 1, gives (20 + 4) / 3 = 8.
		if (p.weight + intensity != 0.0)
			p.velocity = (p.velocity * p.weight + vZ * intensity) / (p.weight + intensity);
		p.color.add(vP.getColor().x, vP.getColor().y, vP.getColor().z);
		p.num++;
		// Weight is updated after the mean because the mean above needs the old weight.
		p.weight = p.weight + intensity;

	}

	/**
	 * Writes the text file
	 * 
	 */
	public void write() {
		try {
			IrasFileWriter writer = new IrasFileWriter();
			writer.open(filename);
			writeHeader(writer);
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					RenderTextPoint p = points[x][y];
					if (p == null)
						continue;
					// Only occupied cells produce lines; color and weight are accumulated but
					// never written.
					write(x, y, p, writer);
				}
			}
			writer.close();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}

	}

	/**
	 * Writes the header
	 * 
	 * @param writer
	 * @throws Exception
	 */
	private void writeHeader(IrasFileWriter writer) throws Exception {
		String line = "#pixel X, pixel Y, Total intensity (W/str), Average "
				+ "line-of-sight velocity (km/s), Number of points in average";
		writer.writeLine(line);
	}

	/**
	 * Writes a single point's information to the file
	 * 
	 * @param x
	 * @param y
	 * @param p
	 * @param writer
	 * @throws Exception
	 */
	private void write(int x, int y, RenderTextPoint p, IrasFileWriter writer)
			throws Exception {
		// Columns follow the header order: x, y, total intensity, mean velocity, count.
		String line = "" + x + ", " + y + ", " + p.intensity + ", "
				+ p.velocity + ", " + p.num;
		writer.writeLine(line);
	}
}
