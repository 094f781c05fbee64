package shape3d.gizmos.tools;

import java.util.ArrayList;

import shape3d.gizmos.Gizmo;

/**
 * The ToolGizmo abstract class.
 */
public abstract class ToolGizmo extends Gizmo
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gets the gizmos for tools.
	 * 
	 * @return the types
	 */
	public static ArrayList<Gizmo> getTypes()
	{
		// Returns a new, empty list on each call; no tool gizmo types are registered.
		ArrayList <Gizmo> gList = new ArrayList <Gizmo>();

		return gList;
	}
	
}
