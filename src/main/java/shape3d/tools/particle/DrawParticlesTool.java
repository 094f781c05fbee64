/*
 * Routes each drag first to SurfaceTool.mouseDragged and then, for the left button only, to draw,
 * which reads the brush radius, depth and offset kept by SurfaceTool. draw builds a frame at the
 * surface hit from its normal and two directions across it, scatters the new particles in that
 * frame, maps each into the system's own frame and rebuilds the system once per step. createPanel
 * shows one spinner per brush setting, and a single shared listener copies all of them back into
 * the tool and refreshes it whenever any spinner changes. The random generator is made lazily on
 * the first draw and kept.
 */
package shape3d.tools.particle;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DIntersectionPoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.tools.system.SurfaceTool;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Brush that sprays particles into the selected system while the left button is dragged over its
 * surface: each drag step adds "rate" particles at random in a disc of the brush radius around the
 * point under the cursor, down to the brush depth below the surface.
 */
//=========================================
public class DrawParticlesTool extends SurfaceTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Particles added per drag step.
	 */
	private int rate = 10;

	/**
	 * Transient, so it is null after deserialization; draw makes it again when it is needed.
	 */
	private transient Random random = null;

	//---------------------------
	//Constructor
	//---------------------------
	public DrawParticlesTool()
	{
		setName("Draw particles");
	}

	//---------------------------
	//mouseDragged
	//---------------------------
	public void mouseDragged(MouseEvent evt)
	{
		super.mouseDragged(evt);
		// Other buttons still reach SurfaceTool but add no particles.
		if (SwingUtilities.isLeftMouseButton(evt))
			draw(evt);
	}

	//---------------------------
	//draw
	//---------------------------
	private void draw(MouseEvent evt)
	{
		ShapeParticleSystem system = getSystem();
		// A rate of zero or less adds nothing, so no rebuild is done either.
		if (system == null || rate <= 0)
			return;
		J3DIntersectionPoint iPoint = getProjectedPoint(evt);
		if (iPoint == null)
			return;
		if (random == null)
			random = new Random();

		// The normal is turned towards the viewer, so that the depth goes into the surface.
		Vector3d normal = new Vector3d(iPoint.getNormal());
		normal.normalize();
		if (normal.dot(getDirection(evt)) < 0)
			normal.negate();
		Point3d center = new Point3d(iPoint);
		// The brush centre sits offset units along the turned normal from the hit point; a
		// negative offset moves it the other way.
		center.scaleAdd(getOffset(), normal, center);

		// Two directions across the surface.
		Vector3d u = new Vector3d();
		// The helper axis must not be nearly parallel to the normal, or the cross product would be
		// close to zero and normalizing it would fail; for a normal of (1,0,0) the y axis is used
		// instead of x.
		if (Math.abs(normal.x) < 0.9)
			u.cross(normal, new Vector3d(1, 0, 0));
		else
			u.cross(normal, new Vector3d(0, 1, 0));
		u.normalize();
		Vector3d v = new Vector3d();
		// u and the normal are unit length and perpendicular, so v is unit length as well, and u,
		// v and the normal form an orthonormal frame.
		v.cross(normal, u);

		// The particles are kept in the system's frame.
		Transform3D inverse = system.getTransform();
		// Inverted so that it maps world points into the system's frame.
		inverse.invert();
		double size = system.getParameters().getParticleSize();

		for (int i = 0; i < rate; i++)
		{
			// The square root spreads the points evenly over the disc's area instead of bunching
			// them at the centre; a draw of 0.25 gives half the brush radius.
			double r = getRadius() * Math.sqrt(random.nextDouble());
			double a = 2 * Math.PI * random.nextDouble();
			// d lies in [0, depth), and the point is moved by -d along the normal, so particles
			// fill a slab below the centre.
			double d = getDepth() * random.nextDouble();
			Point3d p = new Point3d(center);
			p.scaleAdd(r * Math.cos(a), u, p);
			p.scaleAdd(r * Math.sin(a), v, p);
			p.scaleAdd(-d, normal, p);
			inverse.transform(p);

			ShapeParticle particle = new ShapeParticle();
			particle.setPosition(p.x, p.y, p.z);
			particle.setVelocity(0, 0, 0);
			particle.setSize(size);
			system.addParticle(particle);
		}
		// Rebuilt once, after all the particles of this step have been added.
		system.rebuild();
	}

	//---------------------------
	//setRate
	//---------------------------
	public void setRate(int rate)
	{
		this.rate = rate;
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
		final IrasJSpinner rateSpinner = addSpinner(panel, 3, "Rate:", rate);
		radiusSpinner.setMin(0);
		depthSpinner.setMin(0);
		rateSpinner.setMin(0);
		rateSpinner.setPrecision(0);
		radiusSpinner.setToolTipText("Radius of the brush");
		depthSpinner.setToolTipText("Depth below the surface the particles reach");
		offsetSpinner.setToolTipText("Distance of the brush from the surface");
		rateSpinner.setToolTipText("Particles added per mouse step");
		ActionListener l = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setRadius(radiusSpinner.getValue());
				setDepth(depthSpinner.getValue());
				setOffset(offsetSpinner.getValue());
				// Precision 0 keeps the spinner value whole; rounding turns it into the int rate.
				setRate((int)Math.round(rateSpinner.getValue()));
				refresh();
			}
		};
		radiusSpinner.addActionListener(l);
		depthSpinner.addActionListener(l);
		offsetSpinner.addActionListener(l);
		rateSpinner.addActionListener(l);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.weighty = 1.0;
		// An empty panel with all the vertical weight, placed under the spinner rows, pushes them
		// to the top.
		panel.add(new JPanel(), c);
		return panel;
	}
}
