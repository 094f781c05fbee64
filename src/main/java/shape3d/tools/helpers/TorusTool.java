package shape3d.tools.helpers;

import shape3d.helpers.TorusHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Torus": a press adds a system with a Torus primitive at the cursor, a drag sizes it.
 */
//=========================================
public class TorusTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public TorusTool()
	{
		setName("Torus");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		return new TorusHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		setParameter(helper, "outer radius", size);
		setParameter(helper, "inner radius", size / 2);
	}
}
