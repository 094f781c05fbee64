package shape3d.tools.helpers;

import iras.error.ErrorHandler;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.ShapeHelper;
import shape3d.modifiers.ShapeTranslationModifier;
import shape3d.tools.Shape3DTool;

import brirato.VariableObject;
import brirato.VariableParameter;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Base of the helper-bar tools: a press in a view adds a new system (named "PS_n", random colour,
 * selected) with the tool's primitive at the world point under the cursor; dragging sizes the
 * primitive by the distance from that point; on release the tool is put down.
 */
//=========================================
public abstract class HelperTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * The system being created, between press and release.
	 */
	private transient ShapeParticleSystem system = null;
	/**
	 * World point of the press: the primitive's centre, and the point drag distances are measured
	 * from.
	 */
	private transient Point3d origin = null;

	//---------------------------
	//createHelper
	//---------------------------
	/**
	 * A new primitive of the tool's type.
	 */
	protected abstract ShapeHelper createHelper();

	//---------------------------
	//setSize
	//---------------------------
	/**
	 * Sizes the primitive for a drag of the given world length from its centre.
	 */
	protected abstract void setSize(ShapeHelper helper, double size);

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// Cleared first, so if the press fails, the drag and release that follow are no-ops.
		system = null;
		if (getCameraPanel(evt) == null)
			return;
		try {
			origin = canvasToWorld(evt);

			ShapeParticleSystem s = new ShapeParticleSystem();
			s.setHelper(createHelper());
			ShapeTranslationModifier t = new ShapeTranslationModifier();
			// The primitive is placed by a translation modifier rather than by its own
			// coordinates.
			t.add(new Vector3d(origin));
			s.addModifier(t);

			AddNewSystemCommand command = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
			command.setSystem(s);
			command.execute();
			// Assigned only after the command succeeded, so later events never size a system that
			// was not added.
			system = s;
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		if (system == null || getCameraPanel(evt) == null)
			return;
		// This is a world distance, independent of the view's zoom.
		double size = canvasToWorld(evt).distance(origin);
		// A zero distance (cursor back on the press point) would give a degenerate primitive, so
		// the last size is kept.
		if (size <= 0)
			return;
		ShapeHelper helper = system.getHelper();
		setSize(helper, size);
		// Needed after setSize, which only stores the parameters.
		helper.update();
	}

	//---------------------------
	//leftMouseReleased
	//---------------------------
	public void leftMouseReleased(MouseEvent evt)
	{
		if (system == null)
			return;
		system = null;
		// Clearing both makes any stray drag after the release return at once.
		origin = null;
		// One primitive per tool selection: the frame's tool buttons are released.
		Shape3DFrame.instance().unselect();
	}

	//---------------------------
	//setParameter
	//---------------------------
	/**
	 * Sets one of the helper's variable parameters (the helper resets its shape).
	 */
	protected static void setParameter(ShapeHelper helper, String id, double value)
	{
		// A helper that is not a VariableObject is left unchanged, with no error.
		if (helper instanceof VariableObject)
			((VariableObject)helper).setVariableParameter(new VariableParameter((VariableObject)helper, id, value));
	}

	//---------------------------
	//getCursor
	//---------------------------
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	//---------------------------
	//createPanel
	//---------------------------
	public JPanel createPanel()
	{
		return new JPanel();
	}
}
