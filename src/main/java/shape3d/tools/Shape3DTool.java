package shape3d.tools;

import iras.components.IrasJSpinner;
import iras.tools.Tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.ShapeJ3DCanvas;
import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.components.CameraPanel;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.components.FormRows;

/**
 * Base of the mouse tools of the 3D views. The mouse events come from a CameraPanel, which draws
 * the image of its camera's off-screen canvas centred in the panel; this class maps the panel
 * pixels to world coordinates and back (parallel projection: the canvas centre is the camera
 * origin, one pixel is the physical pixel width divided by the view's screen scale), gives the
 * drag offsets between the previous event and the current one, and holds the X/Y/Z axis mask.
 */
//=========================================
public abstract class Shape3DTool extends Tool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * The axes the tool may act on.
	 */
	private boolean xAxis = true;
	private boolean yAxis = true;
	private boolean zAxis = true;

	//---------------------------
	//getSelectedSystem
	//---------------------------
	protected ShapeParticleSystem getSelectedSystem()
	{
		ArrayList<ShapeParticleSystem> list = getSelectedSystems();
		if (list.isEmpty())
			return null;
		// Returns the first selected system when several are selected, and null when none is.
		return list.get(0);
	}

	//---------------------------
	//getSelectedSystems
	//---------------------------
	protected ArrayList<ShapeParticleSystem> getSelectedSystems()
	{
		return Project.instance().getData().getSelectedSystems();
	}

	//---------------------------
	//getCameraPanel
	//---------------------------
	/**
	 * The camera panel the event comes from, or null.
	 */
	protected CameraPanel getCameraPanel(InputEvent evt)
	{
		if (evt == null || !(evt.getSource() instanceof CameraPanel))
			return null;
		CameraPanel panel = (CameraPanel)evt.getSource();
		// A panel without a camera counts as no panel, so callers can use getCamera() without
		// checking it.
		if (panel.getCamera() == null)
			return null;
		return panel;
	}

	//---------------------------
	//getCanvas
	//---------------------------
	/**
	 * The canvas of the camera of the panel the event comes from, or null.
	 */
	protected ShapeJ3DCanvas getCanvas(InputEvent evt)
	{
		CameraPanel panel = getCameraPanel(evt);
		if (panel == null)
			return null;
		return panel.getCamera().getCanvas3D();
	}

	//---------------------------
	//getPixelSize
	//---------------------------
	/**
	 * World length of one canvas pixel: the physical pixel width over the view's screen scale
	 * (the camera sets the scale so that the canvas width shows its view width).
	 */
	private double getPixelSize(ShapeJ3DCanvas canvas)
	{
		View view = canvas.getView();
		Screen3D screen = canvas.getScreen3D();
		// Returns 0 when the view or screen is missing or a divisor is not positive. In that case
		// canvasToWorld maps every pixel to the camera origin and worldToCanvas returns (0, 0).
		if (view == null || screen == null || screen.getSize().width <= 0 || view.getScreenScale() <= 0)
			return 0;
		// For example, a screen 0.3 wide over 1000 pixels gives 0.0003 per pixel. A screen scale
		// of 0.003 turns that into 0.1 world units per pixel.
		double pixel = screen.getPhysicalScreenWidth() / screen.getSize().width;
		return pixel / view.getScreenScale();
	}

	//---------------------------
	//getImageOrigin
	//---------------------------
	/**
	 * Panel position of the canvas image: the panel centres the image (see
	 * CameraPanel.getImageLocation, which also sizes the canvas to the image).
	 */
	private Point getImageOrigin(CameraPanel panel, ShapeJ3DCanvas canvas)
	{
		// Integer halves: with an odd size difference the fraction is dropped. The mapping only
		// matches the drawn image if the image is placed with the same rounding.
		return new Point((panel.getWidth() - canvas.getWidth()) / 2,
			(panel.getHeight() - canvas.getHeight()) / 2);
	}

	//---------------------------
	//canvasToWorld
	//---------------------------
	/**
	 * The world point under the cursor, in the plane through the camera origin facing the
	 * camera; the origin when the event does not come from a camera panel.
	 */
	protected Point3d canvasToWorld(MouseEvent evt)
	{
		Point3d p = new Point3d();
		CameraPanel panel = getCameraPanel(evt);
		if (panel == null)
			return p;
		Shape3DCamera camera = panel.getCamera();
		ShapeJ3DCanvas canvas = camera.getCanvas3D();
		double size = getPixelSize(canvas);
		Point origin = getImageOrigin(panel, canvas);

		// Pixel rows grow downwards, the camera's y axis upwards.
		double x = evt.getX() - origin.x - canvas.getWidth() / 2.0;
		double y = evt.getY() - origin.y - canvas.getHeight() / 2.0;
		// The point is built on the camera's z = 0 plane, then moved into the world by the current
		// camera transform.
		p.set(x * size, -y * size, 0.0);
		camera.getTransform().transform(p);
		return p;
	}

	//---------------------------
	//worldToCanvas
	//---------------------------
	/**
	 * The pixel where the world point p shows, in the coordinates of the panel the event comes
	 * from (the inverse of canvasToWorld).
	 */
	protected Point worldToCanvas(MouseEvent evt, Point3d p)
	{
		CameraPanel panel = getCameraPanel(evt);
		if (panel == null)
			return new Point();
		Shape3DCamera camera = panel.getCamera();
		ShapeJ3DCanvas canvas = camera.getCanvas3D();
		double size = getPixelSize(canvas);
		if (size <= 0)
			return new Point();
		Point origin = getImageOrigin(panel, canvas);

		// Copied before inverting, so the camera's own transform is left unchanged.
		Transform3D inverse = new Transform3D(camera.getTransform());
		inverse.invert();
		Point3d local = new Point3d(p);
		inverse.transform(local);
		// Reverses canvasToWorld step by step. Rounding to the nearest pixel means a round trip
		// can land up to half a pixel away.
		int x = (int)Math.round(local.x / size + canvas.getWidth() / 2.0 + origin.x);
		int y = (int)Math.round(-local.y / size + canvas.getHeight() / 2.0 + origin.y);
		return new Point(x, y);
	}

	//---------------------------
	//getWorldOffset
	//---------------------------
	/**
	 * The world displacement of the cursor since the previous event; zero without a previous
	 * event in the same panel.
	 */
	protected Vector3d getWorldOffset(MouseEvent evt)
	{
		Vector3d offset = new Vector3d();
		if (!isSamePanel(evt))
			return offset;
		// Both events are mapped with the current camera. A camera moved by the previous drag step
		// therefore does not count as cursor motion.
		Point3d p0 = canvasToWorld(oldEvent);
		Point3d p1 = canvasToWorld(evt);
		offset.sub(p1, p0);
		return offset;
	}

	//---------------------------
	//getLength
	//---------------------------
	/**
	 * Signed drag length in pixels since the previous event: right and up count positive.
	 */
	protected double getLength(MouseEvent evt)
	{
		if (!isSamePanel(evt))
			return 0;
		double dx = evt.getX() - oldEvent.getX();
		double dy = evt.getY() - oldEvent.getY();
		// Right adds and down subtracts, so 5 pixels right and 5 down give 0.
		return dx - dy;
	}

	//---------------------------
	//isSamePanel
	//---------------------------
	/**
	 * Whether there is a previous event from the same component as evt.
	 */
	protected boolean isSamePanel(MouseEvent evt)
	{
		// Sources are compared by identity. A null evt or no previous event gives false.
		return evt != null && oldEvent != null && oldEvent.getSource() == evt.getSource();
	}

	//---------------------------
	//getMask
	//---------------------------
	/**
	 * A new vector with 1 for each allowed axis and 0 for the others.
	 */
	protected Vector3d getMask()
	{
		// A new vector every time, so callers may change it freely.
		return new Vector3d(xAxis ? 1 : 0, yAxis ? 1 : 0, zAxis ? 1 : 0);
	}

	//---------------------------
	//applyMask
	//---------------------------
	/**
	 * Zeroes, in place, the components of v along the axes the mask forbids.
	 */
	protected void applyMask(Vector3d v)
	{
		if (!xAxis)
			v.x = 0;
		if (!yAxis)
			v.y = 0;
		if (!zAxis)
			v.z = 0;
	}

	//---------------------------
	//getRectangle
	//---------------------------
	/**
	 * The rectangle spanned by the points of two events (rubber band).
	 */
	protected Rectangle getRectangle(MouseEvent start, MouseEvent end)
	{
		// Normalised so that dragging left or up still gives a non-negative width and height.
		int x = Math.min(start.getX(), end.getX());
		int y = Math.min(start.getY(), end.getY());
		int w = Math.abs(end.getX() - start.getX());
		int h = Math.abs(end.getY() - start.getY());
		return new Rectangle(x, y, w, h);
	}

	//---------------------------
	//drawRectangle
	//---------------------------
	/**
	 * Draws a rubber band over the panel the event comes from (wiped by its next repaint).
	 */
	protected void drawRectangle(MouseEvent evt, Rectangle r)
	{
		CameraPanel panel = getCameraPanel(evt);
		if (panel == null)
			return;
		// Drawn straight onto the component outside paint, so nothing keeps it. The context is
		// disposed because this method obtained it.
		Graphics g = panel.getGraphics();
		if (g == null)
			return;
		g.setColor(Color.WHITE);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	//---------------------------
	//createPanel
	//---------------------------
	/**
	 * The axis mask (see createMaskPanel).
	 */
	public JPanel createPanel()
	{
		return createMaskPanel();
	}

	//---------------------------
	//createMaskPanel
	//---------------------------
	/**
	 * The axis mask: X, Y and Z check boxes.
	 */
	protected JPanel createMaskPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Axes"));

		final JCheckBox xBox = new JCheckBox("X", xAxis);
		final JCheckBox yBox = new JCheckBox("Y", yAxis);
		final JCheckBox zBox = new JCheckBox("Z", zAxis);
		xBox.setToolTipText("Act along the x axis");
		yBox.setToolTipText("Act along the y axis");
		zBox.setToolTipText("Act along the z axis");
		ActionListener l = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// All three boxes are read on any click, so the fields always match the boxes.
				xAxis = xBox.isSelected();
				yAxis = yBox.isSelected();
				zAxis = zBox.isSelected();
			}
		};
		xBox.addActionListener(l);
		yBox.addActionListener(l);
		zBox.addActionListener(l);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(xBox, c);
		panel.add(yBox, c);
		// Only the last box takes the spare width, which keeps the boxes packed to the left.
		c.weightx = 1.0;
		panel.add(zBox, c);
		return panel;
	}

	//---------------------------
	//addSpinner
	//---------------------------
	/**
	 * Adds a labelled spinner row to a GridBagLayout panel and returns the spinner.
	 */
	protected static IrasJSpinner addSpinner(JPanel panel, int row, String text, double value)
	{
		FormRows.addLabel(panel, row, text, null);

		IrasJSpinner spinner = new IrasJSpinner();
		spinner.setPreferredSize(new Dimension(100, 20));
		spinner.setMinimumSize(new Dimension(100, 20));
		spinner.setValue(value);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 5, 0);
		panel.add(spinner, c);
		return spinner;
	}
}
