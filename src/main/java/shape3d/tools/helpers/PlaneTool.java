package shape3d.tools.helpers;

import shape3d.helpers.PlaneHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Plane": a press adds a system with a Plane primitive at the cursor, a drag sizes it.
 */
//=========================================
public class PlaneTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public PlaneTool()
	{
		setName("Plane");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		return new PlaneHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		setParameter(helper, "width", 2 * size);
		setParameter(helper, "height", 2 * size);
	}
}
