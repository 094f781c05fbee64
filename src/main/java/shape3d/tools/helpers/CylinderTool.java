package shape3d.tools.helpers;

import shape3d.helpers.CylinderHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Cylinder": a press adds a system with a Cylinder primitive at the cursor, a drag sizes it.
 */
//=========================================
public class CylinderTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public CylinderTool()
	{
		// The name is the label shown for this tool on the helper bar.
		setName("Cylinder");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		// Each press creates a new helper, so no two systems share one primitive.
		return new CylinderHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		// Length and radius keep the default 4:1 proportion.
		setParameter(helper, "length", 2 * size);
		// The ids are passed to the helper exactly as written. A drag of 2 gives length 4 and
		// radius 1, so the half-length equals the drag.
		setParameter(helper, "outter radius", size / 2);
	}
}
