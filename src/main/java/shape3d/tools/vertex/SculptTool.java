package shape3d.tools.vertex;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexTranslationCommand;
import shape3d.commands.vertex.VertexUndoCommand;
import shape3d.tools.system.SurfaceTool;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Brush that pushes (left button) or pulls (right button, or Alt) the surface of the selected
 * system: the vertices within the brush radius of the point under the cursor move along the
 * surface normal, by up to the brush depth per stroke, less towards the rim. The moves are
 * written into the system's vertices modifier; each stroke records an undo entry.
 */
//=========================================
public class SculptTool extends SurfaceTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Part of the full depth a vertex moves per drag step.
	 */
	private static final double STEP = 0.1;

	/**
	 * How far each vertex has moved in the current stroke (index to distance).
	 */
	private transient HashMap<Integer, Double> moved = null;

	//---------------------------
	//Constructor
	//---------------------------
	public SculptTool()
	{
		setName("Sculpt");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		super.leftMousePressed(evt);
		startStroke();
	}

	//---------------------------
	//rightMousePressed
	//---------------------------
	public void rightMousePressed(MouseEvent evt)
	{
		super.rightMousePressed(evt);
		startStroke();
	}

	//---------------------------
	//startStroke
	//---------------------------
	private void startStroke()
	{
		// A fresh map per press restarts the depth limit of every vertex. sculpt does nothing
		// while the map is null, so a drag without a press moves nothing.
		moved = new HashMap<Integer, Double>();
		ShapeParticleSystem system = getSelectedSystem();
		VerticesModifier modifier = getModifier(system);
		if (modifier == null)
			return;
		// One undo snapshot per press, taken before the first drag step changes a vertex.
		VertexUndoCommand undo = new VertexUndoCommand(Project.instance().get3DUniverse().getUndoStack());
		undo.setSystem(system);
		undo.setModifier(modifier);
		undo.execute();
	}

	//---------------------------
	//mouseDragged
	//---------------------------
	public void mouseDragged(MouseEvent evt)
	{
		ShapeParticleSystem selected = getSelectedSystem();
		// A change of the selection during the drag is followed before the base class handles the
		// event.
		if (selected != getSystem())
			setSystem(selected);
		super.mouseDragged(evt);

		// Alt pulls only without Ctrl. The sign is +1 to pull and -1 to push.
		boolean pull = SwingUtilities.isRightMouseButton(evt) || (evt.isAltDown() && !evt.isControlDown());
		sculpt(evt, pull ? 1.0 : -1.0);
	}

	//---------------------------
	//sculpt
	//---------------------------
	private void sculpt(MouseEvent evt, double sign)
	{
		ShapeParticleSystem system = getSystem();
		J3DGeometry g = geo;
		if (system == null || g == null || moved == null)
			return;
		J3DIntersectionPoint iPoint = getProjectedPoint(evt);
		if (iPoint == null)
			return;
		VerticesModifier modifier = getModifier(system);
		if (modifier == null)
			return;

		// The normal is turned towards the viewer, so that pushing always goes into the surface.
		Vector3d normal = new Vector3d(iPoint.getNormal());
		normal.normalize();
		if (normal.dot(getDirection(evt)) < 0)
			normal.negate();
		Point3d center = new Point3d(iPoint);
		// The brush centre sits getOffset() along the turned normal from the hit point.
		center.scaleAdd(getOffset(), normal, center);

		// geo is the shape in world coordinates; the vertex edits are in the system's frame.
		Transform3D inverse = system.getTransform();
		inverse.invert();

		double radius = getRadius();
		boolean changed = false;
		Point3d p = new Point3d();
		for (int i = 0; i < g.getNumVertices(); i++)
		{
			g.getCoordinate(i, p);
			double d = p.distance(center);
			// With a radius of 0 every vertex is skipped here, so the division below never sees a
			// zero radius.
			if (d >= radius)
				continue;
			// Falloff f = 1 - (d/r)^2, then squared: at d = r/2, f = 0.75 and max = 0.5625 x
			// depth; full depth at the centre, none at the rim.
			double f = 1.0 - (d * d) / (radius * radius);
			double max = getDepth() * f * f;
			Double done = moved.get(i);
			// Each drag step moves a vertex by a tenth of its limit, and the stroke total stops at
			// the limit: with depth 1 at the centre, about ten steps reach it. A limit lowered
			// below the moved distance gives a negative step, so the vertex is skipped and never
			// moves back.
			double step = Math.min(max * STEP, max - (done == null ? 0.0 : done));
			if (step <= 0)
				continue;
			moved.put(i, (done == null ? 0.0 : done) + step);

			Vector3d v = new Vector3d(normal);
			v.scale(sign * step);
			// Transforming a vector ignores translation, so only the system's rotation and scale
			// are undone.
			inverse.transform(v);
			modifier.add(i).trans.add(v);
			changed = true;
		}
		// One change event per drag step, and only when some vertex moved.
		if (changed)
			modifier.fireChangedEvent();
	}

	//---------------------------
	//getModifier
	//---------------------------
	/**
	 * The system's vertices modifier (made when it has none), or null without a shape.
	 */
	private VerticesModifier getModifier(ShapeParticleSystem system)
	{
		if (system == null)
			return null;
		// The command is not executed; it only finds the modifier or makes one.
		VertexTranslationCommand c = new VertexTranslationCommand();
		c.setSystem(system);
		return c.getModifier();
	}

	//---------------------------
	//createPanel
	//---------------------------
	public JPanel createPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		final IrasJSpinner radiusSpinner = addSpinner(panel, 0, "Radius:", getRadius());
		final IrasJSpinner depthSpinner = addSpinner(panel, 1, "Depth:", getDepth());
		final IrasJSpinner offsetSpinner = addSpinner(panel, 2, "Offset:", getOffset());
		radiusSpinner.setMin(0);
		depthSpinner.setMin(0);
		radiusSpinner.setToolTipText("Radius of the brush");
		depthSpinner.setToolTipText("Largest move of a vertex per stroke");
		offsetSpinner.setToolTipText("Distance of the brush from the surface");
		ActionListener l = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// A change in any spinner reads all three back.
				setRadius(radiusSpinner.getValue());
				setDepth(depthSpinner.getValue());
				setOffset(offsetSpinner.getValue());
				refresh();
			}
		};
		radiusSpinner.addActionListener(l);
		depthSpinner.addActionListener(l);
		offsetSpinner.addActionListener(l);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// The empty panel in row 3 takes the spare height, so the spinners stay at the top.
		c.gridy = 3;
		c.weighty = 1.0;
		panel.add(new JPanel(), c);
		return panel;
	}
}
