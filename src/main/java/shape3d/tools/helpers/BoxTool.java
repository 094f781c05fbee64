package shape3d.tools.helpers;

import shape3d.helpers.BoxHelper;
import shape3d.helpers.ShapeHelper;

/**
 * Helper-bar tool "Cube": a press adds a system with a Box primitive at the cursor, a drag sizes it.
 */
//=========================================
public class BoxTool extends HelperTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public BoxTool()
	{
		// The name is the label shown for this tool on the helper bar.
		setName("Cube");
	}

	//---------------------------
	//createHelper
	//---------------------------
	protected ShapeHelper createHelper()
	{
		// Each press creates a new helper, so no two systems share one primitive.
		return new BoxHelper();
	}

	//---------------------------
	//setSize
	//---------------------------
	protected void setSize(ShapeHelper helper, double size)
	{
		// The drag length is the half-edge, so the cursor lies on a face plane: a 1.5 drag gives a
		// 3 x 3 x 3 box.
		setParameter(helper, "width", 2 * size);
		setParameter(helper, "height", 2 * size);
		setParameter(helper, "depth", 2 * size);
	}
}
