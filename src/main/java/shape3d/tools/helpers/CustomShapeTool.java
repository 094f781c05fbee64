package shape3d.tools.helpers;

import shape3d.helpers.CustomShapeHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Custom Shape": a press adds a system with a custom (VRML) mesh at the cursor;
 * the file is chosen afterwards in the system's Primitive tab.
 */
//=========================================
public class CustomShapeTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public CustomShapeTool()
	{
		// The name is the label shown for this tool on the helper bar.
		setName("Custom Shape");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		// Each press creates a new helper, so no two systems share one primitive.
		return new CustomShapeHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		// The mesh comes from the VRML file chosen in the Primitive tab; it has no size of its own.
	}
}
