package shape3d.widgets;

import iras.components.IrasJSpinner;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;
import iras.shapes.parameters.ArrowParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;

import shape3d.gizmos.parameters.ModifierGizmoParameters;

import telnoro.project.Project;

/**
 * The handle of a modifier: three arrows (x red, y green, z blue) showing the modifier's frame
 * (Modifier.getTransform(), in the frame of the system it is shown on). It follows the modifier's
 * changes; translate and rotate edit the modifier's placement and fire its change event. The
 * arrow sizes come from ModifierGizmoParameters, scaled to a quarter of the project's image
 * width times the parameters' scale.
 */
public class ModifierWidget extends Widget implements ModifierChangedListener
{
	private Modifier modifier;
	/**
	 * Each widget has its own parameters; the constructor turns display on.
	 */
	private ModifierGizmoParameters param = new ModifierGizmoParameters();

	public ModifierWidget(Modifier m)
	{
		modifier = m;
		param.display = true;
		buildArrows();
		// The listener is added only after the arrows exist, since a change event calls update.
		modifier.addChangedListener(this);
		update();
	}

	private void buildArrows()
	{
		TransformGroup group = getTransformGroup();
		// The primitives lie along +y: x turns by -90 degrees about z, z by +90 degrees about x.
		Transform3D t = new Transform3D();
		t.rotZ(-Math.PI / 2);
		group.addChild(createArrow(t, new Color3f(Color.RED)));
		group.addChild(createArrow(new Transform3D(), new Color3f(Color.GREEN)));
		t = new Transform3D();
		t.rotX(Math.PI / 2);
		group.addChild(createArrow(t, new Color3f(Color.BLUE)));
	}

	/**
	 * An arrow of unit scale from the origin along +y, turned by t.
	 */
	private TransformGroup createArrow(Transform3D t, Color3f color)
	{
		ArrowParameters a = param.arrowParameters;
		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.SHADE_FLAT));

		TransformGroup arrow = new TransformGroup(t);

		Transform3D st = new Transform3D();
		// Cylinder and Cone are centred on their origin along y, so the shaft is shifted up by
		// half its length to start at the origin.
		st.setTranslation(new Vector3d(0, a.baseLength / 2, 0));
		TransformGroup shaft = new TransformGroup(st);
		shaft.addChild(new Cylinder((float)a.baseRadius, (float)a.baseLength, app));
		arrow.addChild(shaft);

		Transform3D ht = new Transform3D();
		// The head starts where the shaft ends: with baseLength 1 and headLength 0.2 its centre is
		// at 1.1 and its tip at 1.2.
		ht.setTranslation(new Vector3d(0, a.baseLength + a.headLength / 2, 0));
		TransformGroup head = new TransformGroup(ht);
		head.addChild(new Cone((float)a.headRadius, (float)a.headLength, app));
		arrow.addChild(head);
		return arrow;
	}

	/**
	 * World length of a unit arrow.
	 */
	private double getSize()
	{
		double width = Project.instance().getParameters().imageParam.getRange().getWidth();
		// A project width of 0 or less falls back to 1. A scale of 0 still gives size 0. Width 800
		// and scale 1 give 200.
		if (width <= 0)
			width = 1;
		return width * 0.25 * param.scale;
	}

	/**
	 * Places the arrows at the modifier's frame and applies the display flag.
	 */
	public void update()
	{
		Transform3D t = modifier.getTransform();
		Transform3D s = new Transform3D();
		s.setScale(getSize());
		// t = M x S: the scale acts in the arrows' own frame, so it sizes the arrows but leaves
		// the modifier's origin where it is.
		t.mul(s);
		setTransform(t);
		setDisplay(param.display);
	}

	public void modifierChanged(ModifierChangedEvent evt)
	{
		update();
	}

	/**
	 * Moves the modifier's origin by offset (frame of the system).
	 */
	public void translate(Vector3d offset)
	{
		Transform3D t = modifier.getTransform();
		Vector3d p = new Vector3d();
		t.get(p);
		p.add(offset);
		t.setTranslation(p);
		modifier.setTransform(t);
		// The event comes back through modifierChanged, which calls update, so the arrows follow
		// without a call here.
		modifier.fireChangedEvent();
	}

	/**
	 * Turns the modifier's frame about its origin by angles (degrees about the system's x, y and
	 * z axes, applied in that order).
	 */
	public void rotate(Vector3d angles)
	{
		Transform3D t = modifier.getTransform();
		Vector3d p = new Vector3d();
		t.get(p);
		// The translation is taken off so the turn is about the modifier's origin, and is put back
		// afterwards.
		t.setTranslation(new Vector3d());

		Transform3D r = new Transform3D();
		r.rotZ(Math.toRadians(angles.z));
		Transform3D a = new Transform3D();
		a.rotY(Math.toRadians(angles.y));
		r.mul(a);
		a.rotX(Math.toRadians(angles.x));
		// r = Rz x Ry x Rx: a vector is turned about x first, then y, then z.
		r.mul(a);

		// Multiplying from the left turns the frame about the system's axes, not the modifier's
		// own.
		r.mul(t);
		r.setTranslation(p);
		modifier.setTransform(r);
		modifier.fireChangedEvent();
	}

	/**
	 * Display flag and scale of the arrows.
	 */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		final JCheckBox displayBox = new JCheckBox("Display", param.display);
		displayBox.setToolTipText("Show the widget");
		displayBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				param.display = displayBox.isSelected();
				update();
			}
		});
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 5, 0);
		panel.add(displayBox, c);

		JLabel label = new JLabel("Scale:");
		label.setPreferredSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(label, c);

		final IrasJSpinner scaleSpinner = new IrasJSpinner();
		scaleSpinner.setPreferredSize(new Dimension(100, 20));
		scaleSpinner.setMinimumSize(new Dimension(100, 20));
		// A minimum of 0 allows a zero size, which makes the widget's transform singular.
		scaleSpinner.setMin(0);
		scaleSpinner.setIncrement(0.1);
		scaleSpinner.setValue(param.scale);
		scaleSpinner.setToolTipText("Size of the widget");
		scaleSpinner.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				param.scale = scaleSpinner.getValue();
				update();
			}
		});
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		// The last row takes the spare height, so both rows stay at the top.
		c.weighty = 1.0;
		panel.add(scaleSpinner, c);
		return panel;
	}
}
