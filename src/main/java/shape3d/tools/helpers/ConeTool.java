package shape3d.tools.helpers;

import shape3d.helpers.ConeHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Cone": a press adds a system with a Cone primitive at the cursor, a drag sizes it.
 */
//=========================================
public class ConeTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public ConeTool()
	{
		// The name is the label shown for this tool on the helper bar.
		setName("Cone");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		// Each press creates a new helper, so no two systems share one primitive.
		return new ConeHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		// Length and base radius keep the default 4:1 proportion.
		setParameter(helper, "length", 2 * size);
		// The ids are passed to the helper exactly as written. A drag of 2 gives length 4 and base
		// radius 1.
		setParameter(helper, "max outter radius", size / 2);
	}
}
