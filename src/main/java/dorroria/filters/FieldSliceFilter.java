package dorroria.filters;

import dorroria.grid.FieldGrid;

/**
 * A FieldSliceFilter filters a Field grid point set to keep only points sliced
 * by the scale and width in the filter.
 */
public class FieldSliceFilter extends FieldFilter {
	private static final long serialVersionUID = 1L;

	/**
	 * Relative Slicing X scale 0.0 to 1.0.
	 */
	private double xScale = 0.5D;

	/**
	 * Relative Slicing Y scale 0.0 to 1.0.
	 */
	private double yScale = 0.5D;

	/**
	 * Relative Slicing Z scale 0.0 to 1.0.
	 */
	private double zScale = 0.5D;

	/**
	 * Relative Slicing X width 0.0 to 1.0.
	 */
	private double xWidth = 0.1D;

	/**
	 * Relative Slicing Y width 0.0 to 1.0.
	 */
	private double yWidth = 0.1D;

	/**
	 * Relative Slicing Z width 0.0 to 1.0.
	 */
	private double zWidth = 0.1D;

	/**
	 * True to use X Slice coordinate in filtering.
	 */
	private boolean useX = false;

	/**
	 * True to use Y Slice coordinate in filtering.
	 */
	private boolean useY = false;

	/**
	 * True to use Z Slice coordinate in filtering.
	 */
	private boolean useZ = false;

	/**
	 * Constructor.
	 */
	public FieldSliceFilter() {
		// No axis is enabled by default, so every point is kept until setUseX, setUseY or setUseZ
		// is called.
		super();
	}

	/**
	 * Filter the grid points of a Field.
	 * 
	 * @param n
	 *            Grid Coordinate index X.
	 * @param m
	 *            Grid Coordinate index Y.
	 * @param l
	 *            Grid Coordinate index Z.
	 * @param grid
	 *            Grid to filter.
	 * @return True if the point is kept, false if it is filtered out.
	 */
	@Override
	public boolean filter(int n, int m, int l, FieldGrid grid) {
		// A point is kept only if it passes every enabled axis; disabled axes always pass.
		if (!filterX(n, grid)) {
			return false;
		}

		if (!filterY(m, grid)) {
			return false;
		}

		if (!filterZ(l, grid)) {
			return false;
		}

		return true;
	}

	/**
	 * Filter for Slices along the X axis (YZ Plane).
	 * 
	 * @param n
	 *            X Grid Index Coordinate.
	 * @param grid
	 *            FieldGrid to be filtered.
	 * @return True if point is filtered into keeping set.
	 */
	public boolean filterX(int n, FieldGrid grid) {
		if (isUseX() == true) {
			int size = grid.getSize();

			// The window is centered at size * scale with half-width size * width / 2, both
			// truncated toward zero, and is inclusive at both ends. Example: size 100, scale 0.5,
			// width 0.1 gives indices 45 to 55, eleven in all.
			int xMid = (int) (size * getxScale());
			// When size * width is below 2, the half-width is 0 and only the index at xMid is
			// kept.
			int xW = (int) (size * getxWidth() / 2.0D);
			// Bounds are not clamped to 0..size-1; a window past an edge simply matches fewer
			// indices.
			int xStart = xMid - xW;
			int xEnd = xMid + xW;

			if (xStart <= n && n <= xEnd) {
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Filter for Slices along the Y axis (XZ Plane).
	 * 
	 * @param n
	 *            Y Grid Index Coordinate.
	 * @param grid
	 *            FieldGrid to be filtered.
	 * @return True if point is filtered into keeping set.
	 */
	public boolean filterY(int n, FieldGrid grid) {
		if (isUseY() == true) {
			int size = grid.getSize();

			// Same window rule as filterX, using the Y scale and width.
			int yMid = (int) (size * getyScale());
			int yW = (int) (size * getyWidth() / 2.0D);
			int yStart = yMid - yW;
			int yEnd = yMid + yW;

			if (yStart <= n && n <= yEnd) {
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Filter for Slices along the Z axis (XY Plane).
	 * 
	 * @param n
	 *            Z Grid Index Coordinate.
	 * @param grid
	 *            FieldGrid to be filtered.
	 * @return True if point is filtered into keeping set.
	 */
	public boolean filterZ(int n, FieldGrid grid) {
		// Reads the useZ field directly rather than isUseZ(), unlike filterX and filterY.
		if (useZ == true) {
			int size = grid.getSize();

			// Same window rule as filterX, using the Z scale and width.
			int zMid = (int) (size * getzScale());
			int zW = (int) (size * getzWidth() / 2.0D);
			int zStart = zMid - zW;
			int zEnd = zMid + zW;

			if (zStart <= n && n <= zEnd) {
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * @return the useX
	 */
	public boolean isUseX() {
		return useX;
	}

	/**
	 * @param useX
	 *            the useX to set
	 */
	public void setUseX(boolean useX) {
		this.useX = useX;
	}

	/**
	 * @return the useY
	 */
	public boolean isUseY() {
		return useY;
	}

	/**
	 * @param useY
	 *            the useY to set
	 */
	public void setUseY(boolean useY) {
		this.useY = useY;
	}

	/**
	 * @return the useZ
	 */
	public boolean isUseZ() {
		return useZ;
	}

	/**
	 * @param useZ
	 *            the useZ to set
	 */
	public void setUseZ(boolean useZ) {
		this.useZ = useZ;
	}

	/**
	 * @return the xScale
	 */
	public double getxScale() {
		return xScale;
	}

	/**
	 * @param xScale
	 *            the xScale to set
	 */
	public void setxScale(double xScale) {
		// No range check is made; a scale outside 0.0 to 1.0 moves the window center off the grid.
		this.xScale = xScale;
	}

	/**
	 * @return the yScale
	 */
	public double getyScale() {
		return yScale;
	}

	/**
	 * @param yScale
	 *            the yScale to set
	 */
	public void setyScale(double yScale) {
		this.yScale = yScale;
	}

	/**
	 * @return the zScale
	 */
	public double getzScale() {
		return zScale;
	}

	/**
	 * @param zScale
	 *            the zScale to set
	 */
	public void setzScale(double zScale) {
		this.zScale = zScale;
	}

	/**
	 * @return the xWidth
	 */
	public double getxWidth() {
		return xWidth;
	}

	/**
	 * @param xWidth
	 *            the xWidth to set
	 */
	public void setxWidth(double xWidth) {
		// The width is relative to the grid size and spans the whole window, half on each side of
		// the center.
		this.xWidth = xWidth;
	}

	/**
	 * @return the yWidth
	 */
	public double getyWidth() {
		return yWidth;
	}

	/**
	 * @param yWidth
	 *            the yWidth to set
	 */
	public void setyWidth(double yWidth) {
		this.yWidth = yWidth;
	}

	/**
	 * @return the zWidth
	 */
	public double getzWidth() {
		return zWidth;
	}

	/**
	 * @param zWidth
	 *            the zWidth to set
	 */
	public void setzWidth(double zWidth) {
		this.zWidth = zWidth;
	}
}
