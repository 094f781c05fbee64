package shape3d.widgets;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

/**
 * A 3D handle shown in the scene: a detachable branch with an on/off switch and a placement
 * transform under which subclasses hang their shapes (getTransformGroup()). Widgets are held
 * transient by their owners and rebuilt after loading, so this class is not serializable.
 */
public abstract class Widget
{
	private final BranchGroup node = new BranchGroup();
	/**
	 * Starts as CHILD_ALL, so a new widget is visible until setDisplay(false).
	 */
	private final Switch displaySwitch = new Switch(Switch.CHILD_ALL);
	private final TransformGroup transformGroup = new TransformGroup();

	public Widget()
	{
		// Capabilities must be set before the branch goes live. ALLOW_DETACH lets the widget be
		// taken out of a live scene, and the read rights let its parent and children be looked up
		// after that.
		node.setCapability(BranchGroup.ALLOW_DETACH);
		node.setCapability(Group.ALLOW_PARENT_READ);
		node.setCapability(Group.ALLOW_CHILDREN_READ);

		// Read and write let setDisplay change the shown child while the scene is live.
		displaySwitch.setCapability(Switch.ALLOW_SWITCH_READ);
		displaySwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);

		// Transform read and write back getTransform and setTransform. The children rights let
		// subclasses add and remove shapes under this group while live.
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		transformGroup.setCapability(Group.ALLOW_CHILDREN_READ);
		transformGroup.setCapability(Group.ALLOW_CHILDREN_WRITE);
		transformGroup.setCapability(Group.ALLOW_CHILDREN_EXTEND);

		node.addChild(displaySwitch);
		displaySwitch.addChild(transformGroup);
	}

	/**
	 * The root of the widget (always the same node).
	 */
	public BranchGroup getNode()
	{
		return node;
	}

	/**
	 * The group placed by setTransform, holding the widget's shapes.
	 */
	protected TransformGroup getTransformGroup()
	{
		return transformGroup;
	}

	/**
	 * Places the widget in its parent's frame.
	 */
	public void setTransform(Transform3D t)
	{
		transformGroup.setTransform(t);
	}

	/**
	 * The current placement.
	 */
	public Transform3D getTransform()
	{
		// A fresh copy on each call; changing it moves nothing until it is passed to setTransform.
		Transform3D t = new Transform3D();
		transformGroup.getTransform(t);
		return t;
	}

	/**
	 * Shows or hides the widget.
	 */
	public void setDisplay(boolean value)
	{
		displaySwitch.setWhichChild(value ? Switch.CHILD_ALL : Switch.CHILD_NONE);
	}

	/**
	 * Brings the widget up to date with what it shows; nothing by default.
	 */
	public void update()
	{
	}

	/**
	 * The widget's settings; an empty panel by default.
	 */
	public JPanel createPanel()
	{
		return new JPanel();
	}

	/**
	 * Moves what the widget stands for by an offset in its parent's frame; nothing by default.
	 */
	public void translate(Vector3d offset)
	{
	}

	/**
	 * Turns what the widget stands for by angles (degrees about x, y and z of its parent's
	 * frame) about the widget's origin; nothing by default.
	 */
	public void rotate(Vector3d angles)
	{
	}
}
