/*
 * Turns a directory of HDF files into VolumePoints: raw HDF values are scaled by HDFCalculator,
 * expanded into one point per species, transformed, filtered and optionally mirrored. Streaming
 * callers repeatedly call getNextVolumePoints, which reads the current file in batches of getdNum
 * indices and steps to the next file when one is used up. Random-access callers use get(Point3d,
 * double), which maps a position to a file and a cell through HDFRandomAccess. reset must run
 * first, because it opens the directory and builds calc, transform, aTransform, range and
 * hdfAccess.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.hdf.v2.HDFDirectory;
import iras.hdf.v2.HDFFile;
import iras.hdf.v2.data.HDFData;
import iras.image.precisionimage.Color3d;
import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;
import iras.misc.DisjointRange;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;
import shape_renderer.inputs.filters.InputFilter;
import shape_renderer.inputs.filters.PositionFilter;
import shape_renderer.inputs.panels.HDFInputPanel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import dramedex.parameters.AnimatedFileParameter;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.DefaultSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;

import brirato.VariableParameter;

public class HDFInput extends RenderInput implements HDInput
{

	private static final long serialVersionUID = 1L;
	public static final String NO_MIRROR = "None";
	public static final String X_MIRROR = "X Axis";
	public static final String Y_MIRROR = "Y Axis";
	public static final String Z_MIRROR = "Z Axis";
	
	//================================================
	// 1.0 Variables
	//================================================
	private String dir="";
	/**
	 * Holds one of the four mirror constants; getMirror treats null as NO_MIRROR.
	 */
	private String mirror = NO_MIRROR;
	/**
	 * The transient fields stay null until reset rebuilds them, including after deserialization.
	 */
	private transient HDFDirectory hdf = null; //Global HDF variable
	private transient Transform3DS aTransform; //Absolute-Valued Transform
	private transient HDFCalculator calc = null;
	private transient DisjointRange range = null;
	
	/**
	 * Next index to read in hdf.currentFile(); reset and nextFile set it to 0.
	 */
	private int currentIndex = -1;
	
	//================================================
	// 2.0 Constructors
	//================================================
	public HDFInput()
	{
		super();
		// Default batch size: up to 100000 file indices are read per getNextVolumePoints call.
		this.setdNum(100000);
	}
	
	@Override
	public void cleanUp()
	{
		// Needs a prior reset; with hdf still null this throws a NullPointerException.
		hdf.close();
		hdfAccess = null;
	}
	
	public static ArrayList<String> getMirrorTypes()
	{
		ArrayList<String> types = new ArrayList<String>();
		
		types.add(NO_MIRROR);
		types.add(X_MIRROR);
		types.add(Y_MIRROR);
		types.add(Z_MIRROR);
		
		return types;
	}
	
	public int getdNum()
	{
		return super.getdNum();
    }
	
	//================================================
	// 3.0 Algorithm
	//================================================
	private transient HDFRandomAccess hdfAccess = null;
	
	/**
	 * One cell in raw HDF units, before conversion; dim holds the cell size per axis.
	 */
	class HDFPoint
	{
		public Point3d position;
		public Vector3d velocity;
		public Vector3d bField;
		
		public double rho = 0.0;
		public double[] dim;
		
		public void dispose()
		{
			position = null;
			velocity = null;
			bField = null;
			rho = 0.0;
			dim = null;
		}
	}
	
	/**
	 * Unit conversion runs once per raw point, and a VolumePoint is then made per species with
	 * density n times the species fraction. For example, n=1e6 with fractions 0.9 and 0.1 gives
	 * two points with 9e5 and 1e5.
	 */
	private ArrayList<VolumePoint> convert(ArrayList<HDFPoint> hdfPoints)
	{
		HDFPoint[] array = hdfPoints.toArray(new HDFPoint[0]);
		// Adding DefaultSpecies to the shared system list means every raw point yields at least
		// one VolumePoint.
		if(system.getPhysicalParameters().speciesList.isEmpty())
		{
			system.getPhysicalParameters().speciesList.add(DefaultSpecies.instance());
		}
		ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		
		//Create VolPoints
		for(int i=0;i<hdfPoints.size();i++)
		{
			HDFPoint hdfPoint = array[i];
			
			//Convert HDF point to SI units (or Shape-Units)
			double n = calc.calc_N(hdfPoint.rho);
			Vector3d vel = calc.calc_Vel(hdfPoint.velocity);
			Point3d pos = calc.calc_Pos(hdfPoint.position);
			Vector3d bField = calc.calc_B(hdfPoint.bField);
			Dimension3d dim = calc.calc_Dim(hdfPoint.dim);
			
			// Temperature uses the raw HDF values because calc_T works in HDF units and multiplies
			// its result by T_i.
			double temperature = calc.calc_T(hdfPoint.rho, hdfPoint.bField, hdfPoint.velocity);
			
			// calc_Vel returns m/s, since it scales by v_i*1000.
			vel.scale(.001); //Convert from m/s -> Shape-Units (km/s)
			
 			// calc_Dim gives meters; the dimensions are replaced in place with world units.
 			Point3d wDim = ShapeUnits.metersToWorld(dim.x, dim.y, dim.z);
 			dim.set(wDim);
 			
			for(int j=0;j<sList.size();j++)
			{ 
				Species species = sList.get(j);
				
				VolumePoint p = new VolumePoint();
				p.setPosition(pos);
				p.setVelocity(vel);
				p.setTemperature(temperature);
				p.setN(n*species.getDensityFraction());
				p.setDxyz(dim);
				p.setSpecies(species);
				p.setParent(system);
				p.setBField(bField);
				
				boolean include=false;
				// In the system frame, the filter sees the untransformed point; otherwise it sees
				// the point after transform.
				if(getFilters().isSystemFrame())
				{
					include = filter(p);
					
					transform(p, transform, aTransform);
				}
				else
				{
					transform(p, transform, aTransform);
					
					include = filter(p);
				}
				
				if(include)
				{
					// The mirror copy is made after transform and filtering, so it is not filtered
					// again and it is not registered.
					VolumePoint mPoint = mirror(p);
					
					points.add(p);
					register(p);
					if(mPoint!=null)
					{
						points.add(mPoint);
					}
					 
				}
				else
					p.dispose();
			}
			
			// The raw point is released once every species point has been made from it.
			hdfPoint.dispose();
		}
		
		return points;
	}
	
	/**
	 * Returns null for a closed file, an out-of-bounds index or a missing position; callers skip
	 * null results.
	 */
	private HDFPoint getHDFPoint(HDFFile file, int index)
	{
		if(!file.isOpen())
		{
			return null;
		}			
			
		if(index<0||index>=file.size())
		{
			return null;
		}
			
		HDFData data = file.getData();
		
		HDFPoint point = new HDFPoint();
		
		point.position = data.getPos(index);
		if(point.position==null)
			return null;
		
		point.velocity = data.getVelocity(index);
		point.bField = data.getBField(index);
		// The file's density value is stored as rho and is later scaled by n_i in calc_N.
		point.rho = data.getN(index);
		point.dim = data.getDimensions(index);
		
		return point;
	}
	
	/**
	 * Copies p and negates one axis of both position and velocity; the B-field and dimensions stay
	 * unchanged. X_MIRROR maps (2,3,4) to (-2,3,4). An unrecognised setting leaves the scale at
	 * (1,1,1), so the result is an identical copy.
	 */
	private VolumePoint mirror(VolumePoint p)
	{
		if(getMirror().equals(NO_MIRROR))
			return null;
		if(p==null)
			return null;
		
		VolumePoint m = new VolumePoint();
		m.copy(p);
		
		Point3d pos = m.getPosition();
		Vector3d vel = m.getVelocity();
		Point3d scale = new Point3d(1,1,1);
		if(mirror.equals(X_MIRROR))
		{
			scale.x *=-1;
		}
		else if(mirror.equals(Y_MIRROR))
		{
			scale.y *=-1;
		}
		else if(mirror.equals(Z_MIRROR))
		{
			scale.z *=-1;
		}
		
		pos.x *= scale.x;
		pos.y *= scale.y;
		pos.z *= scale.z;
		vel.x *= scale.x;
		vel.y *= scale.y;
		vel.z *= scale.z;
		
		m.setPosition(pos);
		m.setVelocity(vel);
		
		return m;
	}
	
	/**
	 * Returns null when the directory is exhausted or dNum<=0. It returns an empty list when the
	 * current file fails the range filter, so callers keep calling. For a file of 250000 cells
	 * with dNum 100000, calls read 100000, 100000 and then 50000, and the third call advances to
	 * the next file.
	 */
	public ArrayList<VolumePoint> getNextVolumePoints()
	{
		//if at end of directory, return null
		if(hdf.isEnd()||getdNum()<=0)
		{
			return null;
		}
		else
		{
			HDFFile file = hdf.currentFile();
			
			if(file==null)
				return null;
			
			//Test if file is in range
			boolean pass = filter(file);
			
			//Move onto next file
			if(pass==false)
			{
				nextFile();
				return new ArrayList<VolumePoint>();
			}
			
			//List to return
			ArrayList<HDFPoint> hdfPoints = new ArrayList<HDFPoint>();
			
			//Add points to cache
			for(int i=0;i<getdNum();i++)
			{
				// Post-increment: on the breaking pass currentIndex ends one past the file size,
				// which still meets the check below.
				int index = currentIndex++;
				//Test if reached end of file
				if(index>=file.size())
				{
					break;
				}
				
				HDFPoint p = getHDFPoint(file, index);
				
				if(p!=null)
					hdfPoints.add(p);
			}
			
			// Moving on once the file is used up makes the next call start at index 0 of the
			// following file.
			if(currentIndex>=file.size())
			{
				nextFile();
			}
			
			// The result size can differ from the count read: species and mirroring add points and
			// filters remove them.
			ArrayList<VolumePoint> points = convert(hdfPoints);
			
			return points;
		}
	}
	
	private void nextFile()
	{
		hdf.next();
		currentIndex = 0;
	}
	
	//Transforms the point's bounding box, velocity and magnetic field
	private void transform(VolumePoint p, Transform3D transform, Transform3DS aTransform)
	{
		// Builds a box from the centre and dimensions and transforms it with transform and
		// aTransform. The new box's extent becomes the dimensions and its centre becomes the
		// position. With pos (0,0,0), dims 2 and a uniform scale of 2, the box -1..1 becomes
		// -2..2, so dims become 4 and the centre stays 0.
		Point3d pos = p.getPosition();
		Vector3d vel = p.getVelocity();
		Vector3d bField = p.getBField();
		Dimension3d d = p.getDxyz();
		
		//Scale + Rotation
		double dx = d.getWidth()/2.0;
		double dy = d.getHeight()/2.0;
		double dz = d.getDepth()/2.0;
		Point3d minPos = new Point3d(pos.x-dx, pos.y-dy, pos.z-dz);
		Point3d maxPos = new Point3d(pos.x+dx, pos.y+dy, pos.z+dz);
		
		AABB bounds = new AABB(minPos, maxPos);
		bounds.transform(transform, aTransform);
		bounds.getMin(minPos);
		bounds.getMax(maxPos);
		dx = maxPos.x-minPos.x;
		dy = maxPos.y-minPos.y;
		dz = maxPos.z-minPos.z;
		d.setSize((float)dx,(float)dy,(float)dz);
		// Position becomes the midpoint of the transformed box.
		pos.add(minPos,maxPos);
		pos.scale(.5);
		
		// Transform3D.transform on a Vector3d leaves out translation, so velocity and field are
		// only rotated and scaled.
		transform.transform(vel);	
		transform.transform(bField);
		
		p.setPosition(pos);
		p.setVelocity(vel);
		p.setBField(bField);
		p.setDxyz(d);
	}
	
	/**
	 * Forms the union of the enabled PositionFilter ranges; with none enabled it is empty, and
	 * filter(HDFFile) then passes every file.
	 */
	private DisjointRange getFilterRange()
	{
		DisjointRange dRange = new DisjointRange();
		for(int i=0;i<getFilters().size();i++)
		{
			InputFilter filter = getFilters().get(i);
			if(filter instanceof PositionFilter && filter.isEnabled())
			{
				Range pRange = ((PositionFilter)filter).getRange();
				dRange.add(pRange);
			}
		}
		return dRange;
	}
	
	/**
	 * Both branches open a fresh HDFDirectory from getDir(); an existing one is closed first.
	 */
	public void reset(ShapeParticleSystem system)
	{
		super.reset(system);
		
		if(hdf!=null)
		{
			hdf.close();
			hdf = new HDFDirectory(getDir());
			hdf.open();
		}
		else
		{
			hdf = new HDFDirectory(getDir());
			hdf.open();
		}
		
		currentIndex = 0;
		
		range = this.getFilterRange();
		
		// transform maps world coordinates to meters; aTransform is its absolute-valued form, used
		// only for bounding boxes.
		transform = ShapeUnits.worldToMeters(system.getTransform());
		aTransform = Transform3DS.abs(transform);
			
		calc = new HDFCalculator();
		
		hdfAccess = new HDFRandomAccess();
	}

	/**
	 * Number of files in the directory; any exception is logged and gives 0.
	 */
	public int getSteps()
	{
		try
		{
			return hdf.numFiles();
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
			return 0;
		}
	}

	/**
	 * Position of the current file within hdf.getFiles().
	 */
	public int getCurrentStep()
	{
		int index = hdf.getFiles().indexOf(hdf.currentFile());
		
		return index;
	}
	
	//Null file passes the filter
	private boolean filter(HDFFile file)
	{
		// Converts the file's HDF range to meters with calc_Pos and then to world units, and tests
		// it for overlap with the position filter range. Files that do not overlap are skipped
		// whole by getNextVolumePoints.
		if(file==null)
			return true;
		if(range==null || range.isEmpty())
			return true;
		else
		{
			Range fileRange = new Range(file.getRange());
			Point3d min = fileRange.getMin();
			Point3d max = fileRange.getMax();
			min = calc.calc_Pos(min);
			max = calc.calc_Pos(max);
			fileRange.set(min, max);
			ShapeUnits.metersToWorld(fileRange);
			if(range.overlap(fileRange, false, false, true))
			{
				return true;
			}

			return false;
		}
	}

	//================================================
	// 4.0 View
	//================================================
	public JPanel getPanel()
	{
		// Builds a new panel on each call.
		return new HDFInputPanel(this);
	}
	
	//================================================
	// 5.0 Parameters
	//================================================
	public String getName()
	{
		return "HDF";
	}
	
	//================================================
	// 6.0 Get-Set Methods
	//================================================
	public String getDir()
	{
		return dir;
	}
	public void setDir(String dir)
	{
		this.dir = dir;
	}

	public String getMirror()
	{
		// A null mirror is replaced with NO_MIRROR and kept.
		if(mirror==null)
			mirror = NO_MIRROR;
		return mirror;
	}

	public void setMirror(String mirror)
	{
		this.mirror = mirror;
	}
	
	///////////////////////////////////
	// Random Access
	///////////////////////////////////
	public ArrayList<VolumePoint> get(Point3d p, double weight)
	{
		// Works on a copy so the caller's point is untouched, and maps it through transform before
		// the file lookup. Returns null when no file holds the position or neither sample is
		// found.
		Point3d pos = new Point3d(p);
		transform.transform(pos);
		Point3d hdfPos = hdfAccess.metersToHDF(pos);
		
		HDFFile file = hdf.getFile(hdfPos);
		if(file==null)
			return null;
		
		// The file is opened here because getPoint returns null for a closed file.
		hdf.open(file);
		
		VolumePoint vPoint = hdfAccess.getPoint(pos, file);
		VolumePoint mPoint = null;
		
		// Only Z_MIRROR adds a second sample: it is taken at negated z, and its z velocity is
		// flipped.
		if(getMirror().equals(Z_MIRROR))
		{
			Point3d mirrorPos = new Point3d(pos);
			mirrorPos.z *= -1;
			mPoint = hdfAccess.getPoint(mirrorPos, file);
			if(mPoint!=null)
			{
				Vector3d vel = mPoint.getVelocity();
				vel.z *= -1;
				mPoint.setVelocity(vel);
			}
		}
		
		if(vPoint!=null||mPoint!=null)
		{
			ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
			// Mirrored points go into the list before the direct ones.
			if(mPoint!=null)
				points.addAll(get(mPoint));
			if(vPoint!=null)
				points.addAll(get(vPoint));
			return points;
		}
		else
			return null;
	}
	
	/**
	 * Same as the method above, but with the file supplied: no lookup and no opening, so a closed
	 * file gives null.
	 */
	public ArrayList<VolumePoint> get(Point3d p, double weight, HDFFile file)
	{
		Point3d pos = new Point3d(p);
		transform.transform(pos);
		VolumePoint vPoint = hdfAccess.getPoint(pos, file);
		VolumePoint mPoint = null;
		
		if(getMirror().equals(Z_MIRROR))
		{
			Point3d mirrorPos = new Point3d(pos);
			mirrorPos.z *= -1;
			mPoint = hdfAccess.getPoint(mirrorPos, file);
			if(mPoint!=null)
			{
				Vector3d vel = mPoint.getVelocity();
				vel.z *= -1;
				mPoint.setVelocity(vel);
			}
		}
		
		if(vPoint!=null||mPoint!=null)
		{
			ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
			if(mPoint!=null)
				points.addAll(get(mPoint));
			if(vPoint!=null)
				points.addAll(get(vPoint));
			return points;
		}
		else
			return null;
	}
	
	/**
	 * Expands one sample into a point per species, using ScalePoint for a ScaleSpecies. The colour
	 * is the system colour unless the species overrides it. Points failing the inherited filter
	 * are disposed.
	 */
	private ArrayList<VolumePoint> get(VolumePoint template)
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		
		ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
		if(sList.isEmpty())
			sList.add(DefaultSpecies.instance());
		
		for(int i=0;i<sList.size();i++)
		{ 
			Species species = sList.get(i);
			
			VolumePoint vP;
			if(species instanceof ScaleSpecies)
				vP = new ScalePoint();
			else
				vP = new VolumePoint();
			vP.copy(template);
			vP.setSpecies(species);
			vP.setWeight(template.getWeight());
			vP.setParent(system);
			vP.setColor(new Color3d(system.getParameters().getColor()));
			if(species.isOverrideColor())
			{
				vP.setColor(species.getColor());
			}
			
			transform(vP);
			
			if(filter(vP))
				points.add(vP);
			else
				vP.dispose();
		}
		
		return points;
	}
	
	///////////////////////////////////////////////
	//Cached File Stuff
	///////////////////////////////////////////////
	private int cachedFiles=50;
	public int getCachedFiles()
	{
		return cachedFiles;
	}

	public void setCachedFiles(int cachedFiles)
	{
		this.cachedFiles = cachedFiles;
	}

	///////////////////////////////////////////////////////
	//Parameters
	///////////////////////////////////////////////////////
	public boolean setVariableParameter(VariableParameter param)
	{
		//Set common parameters
		super.setVariableParameter(param);
		
		// Any id other than "hdfdir" is handled only by the superclass. An unchanged directory
		// returns early without a kernel reset. Every path returns true.
		String id = param.getId();
		if(id.equals("hdfdir"))
		{
			AnimatedFileParameter aParam = (AnimatedFileParameter)param;
			String newDir = aParam.getFilename();
			
			if(newDir.equals(dir))
				return true;
			
			this.dir = newDir;
			
			Renderer.instance().getKernel().reset();
		}
		return true;
	}
	
	public ArrayList<VariableParameter> getVariableParameters()
	{
		// The "hdfdir" id added here matches the id handled in setVariableParameter.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		vList.addAll(super.getVariableParameters());
		
		String name = "hdfdir";
		vList.add(new AnimatedFileParameter(this, name));
		
		return vList;
	}
	

}
