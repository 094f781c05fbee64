/*
 * Removes particles from the selected system during a left-button drag: mouseDragged hands the
 * event to SurfaceTool and then calls erase. erase places the brush centre the same way the
 * drawing brush does, maps each stored particle position into world coordinates with the system
 * transform, and tests it against a cylinder along the surface normal. Removals run from the last
 * index down, and the system is rebuilt only when something was removed. createPanel binds radius,
 * depth and offset spinners to the tool through one shared listener.
 */
package shape3d.tools.particle;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DIntersectionPoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.tools.system.SurfaceTool;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Brush that removes particles of the selected system while the left button is dragged over its
 * surface: those within the brush radius of the point under the cursor (across the surface) and
 * within the brush depth of it (along the surface normal).
 */
//=========================================
public class EraseParticlesTool extends SurfaceTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public EraseParticlesTool()
	{
		setName("Erase particles");
	}

	//---------------------------
	//mouseDragged
	//---------------------------
	public void mouseDragged(MouseEvent evt)
	{
		super.mouseDragged(evt);
		if (SwingUtilities.isLeftMouseButton(evt))
			erase(evt);
	}

	//---------------------------
	//erase
	//---------------------------
	private void erase(MouseEvent evt)
	{
		ShapeParticleSystem system = getSystem();
		// An empty system is skipped before any picking is done.
		if (system == null || system.size() <= 0)
			return;
		J3DIntersectionPoint iPoint = getProjectedPoint(evt);
		if (iPoint == null)
			return;

		Vector3d normal = new Vector3d(iPoint.getNormal());
		normal.normalize();
		if (normal.dot(getDirection(evt)) < 0)
			normal.negate();
		Point3d center = new Point3d(iPoint);
		center.scaleAdd(getOffset(), normal, center);

		// The particles are kept in the system's frame.
		Transform3D transform = system.getTransform();
		// Comparing squared distances avoids a square root for each particle.
		double radius2 = getRadius() * getRadius();
		double depth = getDepth();
		boolean removed = false;
		Point3d p = new Point3d();
		Vector3d d = new Vector3d();
		// Backwards, so that removing does not shift the particles still to check.
		for (int i = system.size() - 1; i >= 0; i--)
		{
			// Stored positions are in the system's frame and are brought into world space to match
			// the centre.
			p.set(system.getOriginalParticle(i).getPosition());
			transform.transform(p);
			d.sub(p, center);
			// The normal is unit length, so the dot product gives the signed distance along it.
			double along = d.dot(normal);
			// By Pythagoras: with d = (0,3,4) and normal (0,0,1), along is 4 and across2 is 25 -
			// 16 = 9.
			double across2 = d.lengthSquared() - along * along;
			// The absolute value makes the test hold on both sides of the centre, so the erased
			// region is a cylinder of the brush radius and height twice the depth; the example
			// above is removed when depth is at least 4 and radius at least 3.
			if (Math.abs(along) <= depth && across2 <= radius2)
			{
				system.removeParticle(i);
				removed = true;
			}
		}
		// Without any removal the system is left as it is.
		if (removed)
			system.rebuild();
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
		depthSpinner.setToolTipText("Distance from the surface within which particles are removed");
		offsetSpinner.setToolTipText("Distance of the brush from the surface");
		ActionListener l = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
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
		c.gridy = 3;
		c.weighty = 1.0;
		// An empty filler row with all the vertical weight keeps the three spinner rows at the
		// top.
		panel.add(new JPanel(), c);
		return panel;
	}
}
