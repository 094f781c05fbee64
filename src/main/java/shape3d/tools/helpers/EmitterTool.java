package shape3d.tools.helpers;

import iras.error.ErrorHandler;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.commands.AddEmitterCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.EmitterHelper;
import shape3d.modifiers.emittermodifiers.EmitterPositionModifier;
import shape3d.tools.Shape3DTool;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

/**
 * Helper-bar tool "Emitter": a click in a view adds an emitter ("EM_n") at the world point under
 * the cursor, placed by a position modifier; then the tool is put down.
 */
//=========================================
public class EmitterTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Whether the last press added an emitter.
	 */
	private transient boolean added = false;

	//---------------------------
	//Constructor
	//---------------------------
	public EmitterTool()
	{
		setName("Emitter");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// Cleared first, so a press that fails or misses a view makes the following release do
		// nothing.
		added = false;
		if (getCameraPanel(evt) == null)
			return;
		try {
			// The emitter has no size, so there is no drag handler; only this point matters.
			Point3d p = canvasToWorld(evt);

			Emitter emitter = new Emitter();
			emitter.setHelper(new EmitterHelper());
			// The point goes both on the emitter and into its position modifier, so the modifiers
			// reproduce the same place.
			emitter.getPosition().set(p);

			EmitterPositionModifier m = new EmitterPositionModifier();
			m.getXPos().setDoubleValue(p.x);
			m.getYPos().setDoubleValue(p.y);
			m.getZPos().setDoubleValue(p.z);
			// the emitter redraws when its modifiers change, which needs its node
			emitter.getNode();
			emitter.getModifiers().addModifier(m);

			AddEmitterCommand command = new AddEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
			command.setEmitter(emitter);
			// Runs through the command so the add lands on the universe's undo stack.
			command.execute();
			// Set only after execute returns, so on an exception the tool stays in hand.
			added = true;
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	//---------------------------
	//leftMouseReleased
	//---------------------------
	public void leftMouseReleased(MouseEvent evt)
	{
		if (!added)
			return;
		added = false;
		// One emitter per tool selection.
		Shape3DFrame.instance().unselect();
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
