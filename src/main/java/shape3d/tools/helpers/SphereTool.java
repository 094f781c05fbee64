package shape3d.tools.helpers;

import shape3d.helpers.SphereHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Sphere": a press adds a system with a Sphere primitive at the cursor, a drag sizes it.
 */
//=========================================
public class SphereTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public SphereTool()
	{
		setName("Sphere");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		return new SphereHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		setParameter(helper, "radius", size);
	}
}
