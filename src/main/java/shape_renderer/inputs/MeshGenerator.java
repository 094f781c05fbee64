/*
 * Finds the grid cells inside a triangle mesh, one grid column at a time. The constructor sorts
 * the triangles into per-column lists. get(x, y) casts a +z ray through the column's faces, sorts
 * the hits and pairs them as entry and exit. It then emits one point per cell between each pair,
 * weighting the end cells by the part of the cell volume cut off by the hit face's plane. get()
 * joins all columns, and dispose empties the face lists.
 */
package shape_renderer.inputs;

import iras.grid.IrasGrid;
import iras.j3d.PointGenerator.IntersectionPoint;
import iras.j3d.Volumes;
import iras.j3d.shapes.geometry.J3DFace;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

/**
 * Quickly generates a polygon mesh's points (intersection of lines passing through a grid and the mesh triangles).
 */


public class MeshGenerator
{

	private static final long	serialVersionUID = 1L;
	
	private J3DGeometry			geo;
	private IrasGrid			grid;
	/**
	 * Grid index bounds of the whole geometry; inRange uses them to reject columns the mesh cannot
	 * reach.
	 */
	private Point3i				iMin =	new Point3i();
	private Point3i				iMax =	new Point3i();
	/**
	 * Indexed [x][y] by column; a slot stays null when no triangle covers that column.
	 */
	private ArrayList[][]		faceArray;
	private double				cellVolume = 0;
	/**
	 * The ray direction; it is used to orient face normals when measuring the volumes of the end
	 * cells.
	 */
	private Vector3d			dir = new Vector3d(0.0, 0.0, 1.0);
	
	public MeshGenerator(J3DGeometry geo, IrasGrid grid)
	{

		this.geo = geo;
		this.grid = grid;
		
		initialize();
	
	}
	
	private void initialize()
	{

		Range	geoRange =	geo.getRange();
		
		iMin.set(grid.getIndex(geoRange.getMin()));
		iMax.set(grid.getIndex(geoRange.getMax()));
		
		// The two corners may map to indices in either order, so each axis is swapped to keep iMin
		// <= iMax, as inRange requires.
		if (iMin.x > iMax.x)
		{

			int	t =	iMin.x;
			iMin.x = iMax.x;
			iMax.x = t;
			
		}
		
		if (iMin.y > iMax.y)
		{
				
			int	t =	iMin.y;
			iMin.y = iMax.y;
			iMax.y = t;
			
		}
		
		if (iMin.z > iMax.z)
		{

			int	t =	iMin.z;
			iMin.z = iMax.z;
			iMax.z = t;
			
		}
		
		ArrayList<J3DTriangle>	tris =	geo.getTriangles();
		// Each triangle is listed in every column its xy bounds cover, and in the next one on the
		// high side of each axis, so a ray only tests nearby faces and one jittered below its
		// column's line still meets every face that reaches it.
		faceArray =	new ArrayList[grid.getSize()][grid.getSize()];
		for (int i = 0; i < tris.size(); i++)
		{
		
			J3DFace			face =	(J3DFace)	tris.get(i);
			Range			range =	face.getRange();
			Point3i			minIndex =	grid.getIndex(range.getMin());
			Point3i			maxIndex =	grid.getIndex(range.getMax());
			
			// Get the bounds
			int				minX =	Math.min(minIndex.x, maxIndex.x);
			int				minY =	Math.min(minIndex.y, maxIndex.y);
			int				maxX =	Math.max(minIndex.x, maxIndex.x);
			int				maxY =	Math.max(minIndex.y, maxIndex.y);
			
			// Keep them within the grid
			minX = Math.max(0, minX);
			// The low side is clamped to column 0 and the widened high side to the last column, so
			// indices outside the grid are never used.
			minY = Math.max(0, minY);
			maxX = Math.min(maxX + 1, grid.getSize() - 1);
			maxY = Math.min(maxY + 1, grid.getSize() - 1);
			
			for (int x = minX; x <= maxX; x++)
				for (int y = minY; y <= maxY; y++)
				{
		
		
					if (faceArray[x][y] == null)
						faceArray[x][y] =	new ArrayList<J3DFace>();
					
					faceArray[x][y].add(face);
					
				}
			
		}
		
		Dimension3d		dxyz =	grid.getDxyz();
						// Weights are fractions of this volume, so a weight of 1.0 means a whole
						// cell.
						cellVolume =	dxyz.volume();
		
	}
	
	public void dispose()
	{
		
		geo = null;
		// The lists are emptied but kept, so after dispose get(x, y) finds no faces and returns an
		// empty list for every column.
		for (int x = 0; x < grid.getSize(); x++)
			for (int y = 0; y < grid.getSize(); y++)
			{
				
				if (faceArray[x][y] != null)
					faceArray[x][y].clear();
				
			}
					
	}
	
	public ArrayList<IntersectionPoint> get()
	{
		
		ArrayList<IntersectionPoint>	pList =	new ArrayList<IntersectionPoint>();
		
		int	size =	grid.getSize();
		
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				pList.addAll(get(x,y));
		
		return pList;
		
	}
	
	public ArrayList<IntersectionPoint> get(int x, int y)
	{
		
		ArrayList<IntersectionPoint>	pList =	new ArrayList<IntersectionPoint>();
		
		if (!inRange(x, y))
			return pList;
		
		ArrayList<J3DFace>	faces =	faceArray[x][y];
		if (faces == null)
			return pList;

		ArrayList<IntersectionPoint>	nList =	get(x, y, faces, grid);
		if (nList.size() <= 0)
			return pList;
		
		Collections.sort(nList);

		IntersectionPoint	p1, p2;
		Point3i					index =	new Point3i(x, y, 0);
		
		// With an odd hit count the entry and exit hits cannot be paired, so the whole column is
		// dropped and an empty list is returned.
		if (nList.size() % 2 != 0)
		{
			
			System.out.println("Uneven number of intersection points");
			return pList;
			
		}
		
		for (int i = 0; i < nList.size() - 1; i += 2)
		{
			
			p1 =	nList.get(i);
			p2 =	nList.get(i + 1);
			
			int		z1 =	p1.getIndex().z;
			int		z2 =	p2.getIndex().z;
			
			if (z2 > grid.getSize())
				z2 = grid.getSize() - 1;
			
			// A span that starts below the grid starts at layer 0 instead.
			if (z1 < 0)
				z1 = 0;
			
			for (int z = z1; z <= z2; z++)
			{

				index.z = z;
				Point3d				point =	grid.getPosition(index.x, index.y, index.z);
				IntersectionPoint	iPoint =	new IntersectionPoint();
									iPoint.setIndex(new Point3i(index));
									iPoint.setIntersectionPoint(point);
									iPoint.setSurface(false);
									iPoint.setWeight(1.0);

				// Cells strictly between the entry and exit cells are wholly inside, so they keep
				// weight 1.0 and skip the range checks.
				if (z != z1 && z != z2)
				{
					
					pList.add(iPoint);
					continue;
					
				}
				
				double	v1 = 0, v2 = 0;
				if (z == z1)
				{
					
					Point3i	pIndex =	p1.getIndex();
					Range	cellRange =	grid.getRange(pIndex.x, pIndex.y, pIndex.z);
					
					iPoint.setSurface(true);
					
					// A hit with no face counts as filling the whole end cell.
					if (p1.getFace() == null)
						v1 = cellVolume;
					else
					{
					
						// The entry plane is flipped when its normal lies more than 90 degrees
						// from +z, and the exit plane at 545 when its normal lies less than 90
						// degrees from +z, so the two planes face opposite ways along the ray
						// before the cell volume on one side is measured.
						J3DPlane	plane =	p1.getFace().getPlane();
						Vector3d	norm =	plane.getNormal();
						if (((norm.angle(dir))) > Math.toRadians(90.0))
							plane.flip();
						v1 =	Volumes.volume(cellRange, plane, 50);
						
					}

				}
					
				if (z == z2)
				{

					Point3i	pIndex =	p2.getIndex();
					Range	cellRange =	grid.getRange(pIndex.x, pIndex.y, pIndex.z);
					
					iPoint.setSurface(true);

					if (p2.getFace() == null)
						v2 = cellVolume;
					else					
					{
					
						J3DPlane	plane =	p2.getFace().getPlane();
						Vector3d	norm =	plane.getNormal();
						if (((norm.angle(dir))) < Math.toRadians(90.0))
							plane.flip();
						v2 =	Volumes.volume(cellRange, plane, 50);

						
					}
					
				}
				
				if (z1 == z2)
				{
					
					iPoint.setIntersectionPoint(p1.getIntersectionPoint());
					
					// Here the cell is both entry and exit. For example, with cellVolume 8, v1 6
					// and v2 6, the weight is (16 - 12) / 2 / 8 = 0.25. The point sits at the
					// entry hit.
					iPoint.setWeight(((2.0 * cellVolume) - (v2 + v1)) / 2.0 / cellVolume);
					iPoint.setSurface(true);
					
				}
				else if (z == z1)
					iPoint.setWeight(v1 / cellVolume);
				else if (z == z2)
					iPoint.setWeight(v2 / cellVolume);
				else
					iPoint.setWeight(1.0);

				Range	gridRange =	grid.getRange();
				// Points with infinite or non-positive weight, or outside the grid, are dropped.
				// If cellVolume is 0, a positive volume divides to infinity, and 0/0 gives NaN,
				// which fails the > 0 test.
				if (!Double.isInfinite(iPoint.getWeight()))
				if (iPoint.getWeight() > 0.0)
				if (gridRange.inRange(iPoint.getIntersectionPoint()))
					pList.add(iPoint);
				
			}
						
		}
		
		return pList;
		
	}

	/**
	 * The ray starts at the column's position for z index -10000 and is nudged slightly in x and y
	 * before each face is tested. Each hit stores the face it came from and the grid index of the
	 * hit point.
	 */
	private ArrayList<IntersectionPoint> get(int x, int y, ArrayList<J3DFace> faces, IrasGrid grid)
	{
		
		Vector3d				vec =	new Vector3d(0.0, 0.0, 1.0);
		Point3i					pI =	new Point3i(x, y, -10000);
		ArrayList<IntersectionPoint>	iList =	new ArrayList<IntersectionPoint>();
		
		Point3d					point =	grid.getPosition(pI.x, pI.y, pI.z);
								grid.jitter(point, 0.0001, 0.0001 ,0.0);
		for (int i = 0; i < faces.size(); i++)
		{
		
			J3DFace			face =	faces.get(i);
			Point3d			iPoint =	face.intersection(point, vec);
			if (iPoint == null)
				continue;
			
			IntersectionPoint	interPoint =	new IntersectionPoint();
			
			Point3i				index =	grid.getIndex(iPoint);
								pI.set(index);
			interPoint.setIndex(new Point3i(pI));
			interPoint.setIntersectionPoint(iPoint);
			interPoint.setFace(face);
			iList.add(interPoint);
			
		}

		// Only when the count is odd, any later hit in the same cell as an earlier hit is removed;
		// j-- rechecks the element that shifted down. For example, three hits with two in cell (x,
		// y, 5) leave two.
		if (iList.size() % 2 != 0)
			for (int i = 0; i < iList.size(); i++)
			{

				Point3i		index = (iList.get(i)).getIndex();
				
				for (int j = i + 1; j < iList.size(); j++)
				{

					Point3i	index2 = (iList.get(j)).getIndex();
					if (index.equals(index2))
						iList.remove(j--);
					
				}
				
			}
		
		return iList;
		
	}
	
	/**
	 * Both bounds are inclusive.
	 */
	private boolean inRange(int x, int y)
	{
		
		if (iMin.x <= x)
		if (x <= iMax.x)
		if (iMin.y <= y)
		if (y <= iMax.y)
			return true;
		
		return false;
		
	}
	
}
