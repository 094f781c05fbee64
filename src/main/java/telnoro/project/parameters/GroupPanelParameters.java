/*
 * Bundles the settings of one viewer group: a name, a 2D panel and a PV panel, six child parameter
 * objects and two lists of grey render images. The group registers as a change listener on each
 * child, so a change in any child makes the group call update. Each set method moves that
 * registration when a child is replaced. copy pulls another group's state into this group's
 * existing children, and readResolve repairs groups that were deserialized without some fields.
 */
package telnoro.project.parameters;

import iras.events.ParametersChangedEvent;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shape_renderer.images.GreyRenderImage;
import shape_renderer.images.RenderImage;

/**
 * Parameters for grouped panels 
 * 
 */
public class GroupPanelParameters extends ShapeParameters {

	/**
	 * Default serial UID
	 */
	private static final long serialVersionUID = 1L;

	public String name;
	
	public PanelParameters param1;
	public PanelParameters param2;
	
	private RotationParameters rParam;
	private SlitParameters sParam;
	private ImageParameters iParam;
	private SpectrumParameters vParam;
	private MeasurementParameters mParam;
	private HDFParameters hdfParam;
	
	public boolean selected;	//selected to be viewed
	public boolean collapsed;	//bar collapsed in viewer
	
	/**
	 * Both lists are set up at declaration so they exist before the constructor calls setDefault,
	 * which clears them.
	 */
	private ArrayList<RenderImage> images = new ArrayList<RenderImage>();	private ArrayList<RenderImage> pvImages = new ArrayList<RenderImage>();

	/**
	 * Create default model parameters
	 */
	public GroupPanelParameters()
	{
		// setDefault creates the child objects, so the listener registrations below must come
		// after it.
		setDefault();

		rParam.addChangedListener(this);
		sParam.addChangedListener(this);
		iParam.addChangedListener(this);
		vParam.addChangedListener(this);
		mParam.addChangedListener(this);
		hdfParam.addChangedListener(this);
	}

	@Override
	public void setDefault() 
	{
		name = new String("Group");

		param1 = new PanelParameters();
		param1.graphParameters = new ImageGraphParameters();
		param1.name="2D";
		
		param2 = new PanelParameters();
		param2.graphParameters = new PVGraphParameters();
		param2.name="PV";

		rParam = new RotationParameters();
		sParam = new SlitParameters();
		iParam = new ImageParameters();
		vParam = new SpectrumParameters();
		mParam = new MeasurementParameters();
		hdfParam = new HDFParameters();
		
		// Each list starts with one grey image, named "2D Image " and "PV Diagram ".
		images.clear(); GreyRenderImage image = new GreyRenderImage();	image.setName("2D Image "); images.add(image);
		pvImages.clear(); image = new GreyRenderImage();	image.setName("PV Diagram "); pvImages.add(image);
		
		selected=true;
		collapsed=false;
		
		this.update();		
	}

	/**
	 * Copy parameters
	 */
	public void copy(Parameters p) 
	{
		if(!(p instanceof GroupPanelParameters))
			return;

		GroupPanelParameters c = (GroupPanelParameters)p;
		// A null name in the source throws a NullPointerException here.
		name = new String(c.name);

		// The children are filled in place rather than replaced, so the listener registrations
		// made in the constructor stay on the same objects.
		param1.copy(c.param1);
		param2.copy(c.param2);
		
		rParam.copy(c.rParam);
		sParam.copy(c.sParam);
		iParam.copy(c.iParam);
		vParam.copy(c.vParam);
		mParam.copy(c.mParam);
		hdfParam.copy(c.hdfParam);
		
		selected=c.selected;
		collapsed=c.collapsed;
		
		// The render images are shared by reference between both groups.
		images.clear(); images.addAll(c.images);
		pvImages.clear(); pvImages.addAll(c.pvImages);
		
		this.update();	
	}
	
	/**
	 * Creates a copy of this parameter object
	 */
	@Override
	public GroupPanelParameters copy()
	{
		// The new group registers its own listeners in its constructor before copy fills it.
		GroupPanelParameters param = new GroupPanelParameters();
		param.copy(this);
		return param;
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt)
	{
		// An event whose source is this group is dropped; an event from any other source, such as
		// a child, causes one update.
		if (evt.getParameters() == this)
			return;
		
		this.update();
	}

	public void setImageParameters(ImageParameters i)
	{
		// The listener moves from the old object to the new one, so the old object no longer
		// triggers this group's update; passing null throws at addChangedListener.
		iParam.removeChangedListener(this);
		iParam = i;
		iParam.addChangedListener(this);
	}

	public ImageParameters getImageParameters()
	{
		return iParam;
	}

	public void setSlitParameters(SlitParameters i)
	{
		sParam.removeChangedListener(this);
		sParam = i;
		sParam.addChangedListener(this);
	}	
	public SlitParameters getSlitParameters()
	{
		return sParam;
	}
	
	public void setRotationParameters(RotationParameters i)
	{
		rParam.removeChangedListener(this);
		rParam = i;
		rParam.addChangedListener(this);
	}	
	public RotationParameters getRotationParameters()
	{
		return rParam;
	}

	public void setMeasurementParameters(MeasurementParameters i)
	{
		mParam.removeChangedListener(this);
		mParam = i;
		mParam.addChangedListener(this);
	}	
	public MeasurementParameters getMeasurementParameters()
	{
		return mParam;
	}	

	public void setVelocityParameters(SpectrumParameters i)
	{
		vParam.removeChangedListener(this);
		vParam = i;
		vParam.addChangedListener(this);
	}
	public SpectrumParameters getVelocityParameters()
	{
		return vParam;
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		// A group deserialized with a null param1 is reset to defaults. The image lists are
		// created first, because setDefault clears them and would fail on null.
		if (param1 == null)
		{
			if (images == null)
				images=new ArrayList<RenderImage>();
			if (pvImages == null)
				pvImages=new ArrayList<RenderImage>();
			this.setDefault();
		}
		// Missing fields get fresh objects, and a missing image list gets a single grey image.
		if (mParam == null)
			mParam=new MeasurementParameters();		
		if (images == null)
		{
			images=new ArrayList<RenderImage>();
			images.add(new GreyRenderImage());
		}
		if (pvImages == null)
		{
			pvImages=new ArrayList<RenderImage>();
			pvImages.add(new GreyRenderImage());
		}
		
	        //check for new fields...
		return this;
	}
	public ArrayList<RenderImage> getImages() {
		return images;
	}
	public ArrayList<RenderImage> getPvImages() {
		return pvImages;
	}
	public HDFParameters getHdfParam() {
		return hdfParam;
	}
	public void setHdfParam(HDFParameters i)
	{
		hdfParam.removeChangedListener(this);
		hdfParam = i;
		hdfParam.addChangedListener(this);
	}

}
