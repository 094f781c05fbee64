/*
 * Samples one HDF cell at a position given in meters. Its own HDFCalculator converts the position
 * to HDF units, then the file range is checked and the cell index looked up. Density, velocity,
 * B-field and temperature are converted the same way as HDFInput.convert.
 */
package shape_renderer.inputs;

import iras.hdf.v2.HDFFile;
import iras.hdf.v2.data.HDFData;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public class HDFRandomAccess
{
	private static final long serialVersionUID = 1L;
	
	private transient HDFCalculator calc = new HDFCalculator();
	
	public HDFRandomAccess()
	{
		initialize();
	}

	private void initialize()
	{
		
	}
	
	public Point3d metersToHDF(Point3d pos)
	{
		Point3d hdfPos = calc.calc_InvPos(pos);
		return hdfPos;
	}

	public VolumePoint getPoint(Point3d pos, HDFFile file)
	{
		if(!file.isOpen())
			return null;
		
		Point3d hdfPos = calc.calc_InvPos(pos);
		int index = getIndex(hdfPos, file);
		if(index<0)
			return null;
		
		
		
		HDFData data = file.getData();
		double hdfN = data.getN(index);
		Vector3d hdfV = data.getVelocity(index);
		Vector3d hdfB = data.getBField(index);
		
		//Scale values
		double n = calc.calc_N(hdfN);
		Vector3d vel = calc.calc_Vel(hdfV);
		Vector3d bField = calc.calc_B(hdfB);
		double temperature = calc.calc_T(hdfN, hdfB, hdfV);
		
		vel.scale(.001); //Convert from m/s -> Shape-Units (km/s)
		
		VolumePoint p = new VolumePoint();
		// The position stays in meters as passed in, not in HDF units.
		p.setPosition(pos);
		p.setN(n);
		p.setVelocity(vel);
		p.setBField(bField);
		p.setTemperature(temperature);
		
		return p;
	}
	
	private int getIndex(Point3d pos, HDFFile file)
	{
		if(!file.isOpen())
			return -1;
		
		if(!file.getRange().inRange(pos))
			return -1;
		
		int index = file.getData().getIndex(pos.x, pos.y, pos.z);
		return index;
	}
}
