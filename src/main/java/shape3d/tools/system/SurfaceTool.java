/*
 * Abstract base for tools that place a widget on the surface of the selected particle system's
 * shape, under the cursor. Each mouse move adopts the selected system, which moves the
 * modifier-list listener and rebuilds geo as a world-space copy of the shape. The cursor's camera
 * ray is then cast against geo, and project turns the chosen hit into a transform that carries the
 * widget's -Z onto the surface normal, pushed out by offset. The hit lands in cursorPosition;
 * drags copy it into savedPosition, and Shift moves the screen pointer back there.
 */
package shape3d.tools.system;

import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.j3d.IrasUniverse;
import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;
import iras.misc.Range;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.ShapeJ3DCanvas;
import shape3d.widgets.SurfaceToolWidget;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

//=========================================
public abstract class SurfaceTool extends SystemTool 
	implements ModifierListUpdatedListener
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Transient, so readResolve rebuilds it after deserialization.
	 */
	private transient SurfaceToolWidget widget = null;
	/**
	 * Depth and radius reach the widget only through initializeWidget and refresh, not through
	 * their setters.
	 */
	private double depth = 2.0;
	private double offset = 0.0;
	private double radius = 5.0;	
	/**
	 * World-space copy of the current system's shape geometry, or null without a system; disposed
	 * before each rebuild.
	 */
	protected J3DGeometry geo = null;

	/**
	 * Last surface point copied from cursorPosition during a drag, used by Shift to put the
	 * pointer back.
	 */
	private Point3d savedPosition = new Point3d();
	private Point3d cursorPosition = new Point3d();

	//---------------------------
	//Constructor
	//---------------------------
	public SurfaceTool()
	 {	initializeWidget();	}

	//---------------------------
	//initializeWidget
	//---------------------------
	private void initializeWidget()
	 {	widget = new SurfaceToolWidget();
		widget.setLength(depth);	
		widget.setRadius(radius);	
	 }	
	
	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	 {	 super.leftMousePressed(evt);	}	

	//---------------------------
	//leftMouseReleased
	//---------------------------
	public void leftMouseReleased(MouseEvent evt)
	 {	super.leftMouseReleased(evt);	}

	//---------------------------
	//rightMousePressed
	//---------------------------
	public void rightMousePressed(MouseEvent evt)
	 {	super.rightMousePressed(evt);	}
	//---------------------------
	//rightMouseReleased
	//---------------------------
	public void rightMouseReleased(MouseEvent evt)
	 {	super.rightMouseReleased(evt);	}

	//---------------------------
	//mouseMoved
	//---------------------------
	public void mouseMoved(MouseEvent evt)
	 {	
		//Select my system.
		setSystem(getSelectedSystem());

		//Step 1 update the position of the widget
		setCursorPosition(evt);
		getCameraPanel(evt);

		super.mouseMoved(evt);	
	}

	//---------------------------
	//mouseDragged
	//---------------------------
	public void mouseDragged(MouseEvent evt)
	 {	 
		//Step 1 update cursor position
		setCursorPosition(evt);

		// cursorPosition was refreshed in step 1, so the saved point is this drag's hit; when the
		// ray misses, project leaves cursorPosition unchanged and the previous hit is saved again.
		super.mouseDragged(evt);	

		//Step 2 save the current position
		savePosition(evt);
	}

	//---------------------------
	//transformGeometry
	//---------------------------
	private void transformGeometry()
	 {	if (geo != null)
		 {	geo.dispose();	}
		geo = null;

		if (getSystem() == null)
		 {	return; }

		J3DShape shape = getSystem().getHelper().getShape();
		// Works on the result of copy(), which is also what the next rebuild disposes.
		geo = shape.getGeometry().copy();

		Transform3D sTransform = getSystem().getTransform();
		// Applying the system transform puts geo in the same coordinates as the world-space ray
		// built in getProjectedPoint.
		geo.transform(sTransform);
	 }

	//---------------------------
	//savePosition
	//Saves the position to return the cursor
	//---------------------------
	private void savePosition(MouseEvent evt)
	 {	savedPosition.set(cursorPosition);	}

	//---------------------------
	//restorePosition
	//Sets the mouse position to the save position
	//---------------------------
	private void restorePosition(MouseEvent evt)
	 {	Point mPoint = worldToCanvas(evt, savedPosition);	

		try {
			ShapeJ3DCanvas c = getCanvas(evt);	
			if (c == null)
			 {	return; }
			// Screen coordinates are the canvas's screen origin plus the canvas pixel: a canvas at
			// (100,50) and a point (30,40) give (130,90).
			Point sPoint = c.getLocationOnScreen();
			int xCoord = sPoint.x + mPoint.x;
			int yCoord = sPoint.y + mPoint.y;
			// Robot construction can throw AWTException, which is swallowed, so the pointer simply
			// stays put.
			Robot robot = new Robot();
			robot.mouseMove(xCoord, yCoord);
		} catch (AWTException e)
		 {}
	 }

	//---------------------------
	//setCursorPosition
	//---------------------------
	protected void setCursorPosition(MouseEvent evt)
	 {	if (getWidget() == null)
		 {	return; }
		// When the ray misses, project returns an identity transform, so the widget goes to the
		// origin unrotated.
		Transform3D transform = project(evt);
		if (transform == null)
		 {	return; }
		getWidget().setTransform(transform);
	 }

	//---------------------------
	//project
	//---------------------------
	protected Transform3D project(MouseEvent evt)
	 {	
		J3DIntersectionPoint iPoint = getProjectedPoint(evt);
		if (iPoint == null)
		 {	return new Transform3D();	}

		Vector3d normal = iPoint.getNormal();

		//Now rotate the axis to this angle
		Vector3d zDir = new Vector3d(0.0, 0.0, -1.0);
		// Angle between the normal and -Z, in the range 0 to pi.
		double angle = normal.angle(zDir);
		Vector3d cross = new Vector3d();
		// The axis is zDir × normal, so the rotation carries -Z onto the normal: for normal
		// (1,0,0) the angle is pi/2 about (0,-1,0), which turns (0,0,-1) into (1,0,0).
		cross.cross(zDir, normal);
		AxisAngle4d aAngle = new AxisAngle4d(cross.x, cross.y, cross.z, angle);

		Transform3D transform = new Transform3D();
		transform.setRotation(aAngle);

		// Pushes the hit point along the normal by offset, changing iPoint in place: hit (1,2,3),
		// normal (0,0,1) and offset 0.5 give (1,2,3.5).
		iPoint.x = iPoint.x + normal.x * offset;
		iPoint.y = iPoint.y + normal.y * offset;
		iPoint.z = iPoint.z + normal.z * offset;
		transform.setTranslation(new Vector3d(iPoint));

		//Set the cursor position
		cursorPosition.set(iPoint);

		return transform;
	 }

	//---------------------------
	//getProjectedPoint
	//---------------------------
	protected J3DIntersectionPoint getProjectedPoint(MouseEvent evt)
	 {	
		Point3d wPoint = canvasToWorld(evt);
		Vector3d dir = getDirection(evt);
		// The views show the shape on both sides of the camera's centre plane, where wPoint lies,
		// and only hits ahead of the ray's start count: the ray starts behind the whole shape.
		if (geo != null && geo.isValid())
		 {	Range r = geo.getRange();
			// Example: a point 4 units from the range centre with a diagonal of 10 moves the start
			// 14 units back against dir.
			wPoint.scaleAdd(-(wPoint.distance(r.getCenterPoint()) + r.getDiagonal()), dir, wPoint);	}
		J3DIntersections iUtils = new J3DIntersections();
		ArrayList<J3DIntersectionPoint> iPoints = iUtils.intersections(wPoint, dir, geo);
		if (iPoints.isEmpty())
		 {	return null; }

		//Get the first or last point, depending on key selection
		J3DIntersectionPoint iPoint;
		// Only Ctrl and Alt held together pick index 0; either key alone, or neither, takes the
		// last intersection.
		if (evt.isControlDown() && evt.isAltDown())
		 {	iPoint = iPoints.get(0);	}
		else
		 {	iPoint = iPoints.get(iPoints.size() - 1);	}
		return iPoint;
	 }

	//---------------------------
	//getDirection
	//---------------------------
	protected Vector3d getDirection(MouseEvent evt)
	 {	Vector3d dir = new Vector3d();	
		ShapeJ3DCanvas c = getCanvas(evt);
		if (c == null)
		 {	return dir; }
		Transform3D transform = c.getCamera().getTransform();
		// The view direction is the camera's local +Z carried into world space; its z is negated
		// only for a left-handed universe.
		dir.set(0.0, 0.0, 1.0);
		transform.transform(dir);
		if (IrasUniverse.isLeftHanded())
		 {	dir.z = dir.z * -1.0;	}
		dir.normalize();
		return dir;
	 }

	//---------------------------
	//getAxes
	//Fills the x, y, z vectors with the x, y, z axes to the camera view
	//---------------------------
	protected void getAxes(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis, MouseEvent evt)
	 {	
		//Get the transform to the camera.
		ShapeJ3DCanvas c = getCanvas(evt);
		if (c == null)
		 {	return; }
		Transform3D transform = c.getCamera().getTransform();

		//get the Z axis
		zAxis.set(0.0, 0.0, 1.0);
		transform.transform(zAxis);

		// Unlike getDirection, z is negated unconditionally, and only on the z axis.
		zAxis.z = zAxis.z * -1;
		zAxis.normalize();

		xAxis.set(1.0, 0.0, 0.0);
		transform.transform(xAxis);
		xAxis.normalize();

		yAxis.set(0.0, 1.0, 0.0);
		transform.transform(yAxis);
		yAxis.normalize();
	 }

	//---------------------------
	//selected
	//---------------------------
	public void selected(boolean value)
	 {	super.selected(value);	
		// Selecting the tool attaches the widget to the universe's node branch; deselecting
		// detaches it.
		display(value);	
	 }

	//---------------------------
	//display
	//---------------------------
	protected void display(boolean value)
	 {	
		// Any failure while showing or hiding the widget is written to ErrorHandler rather than
		// thrown.
		try {
			getWidget().setDisplay(value);
			if (value)
			 {	Project.instance().get3DUniverse().addToNodeBranch(getWidget().getNode());	}
			else
			 {	Project.instance().get3DUniverse().removeFromNodeBranch(getWidget().getNode());	}
			getWidget().update();
		} catch (Exception e)
		 {	ErrorHandler.writeError(e); }
	 }

	//---------------------------
	//refresh
	//---------------------------
	public void refresh()
	 {	widget.setRadius(radius);
		// Pushes the radius and depth set through the setters into the widget.
		widget.setLength(depth);
	 }

	//---------------------------
	//readResolve
	//---------------------------
	public Object readResolve()
	 {	super.readResolve();
		// The transient widget is null after deserialization and is rebuilt from the restored
		// depth and radius.
		initializeWidget();
		return this;
	 }

	//---------------------------
	//keyPressed
	//---------------------------
	public void keyPressed(KeyEvent evt)
	 {	super.keyPressed(evt);	

		// Ignored unless the tool is selected and the key event has a canvas.
		if (!isSelected())
		 {	return; }
		ShapeJ3DCanvas canvas = getCanvas(evt);	
		if (canvas == null)
		 {	return; }
		// Shift puts the screen pointer back on savedPosition, using oldEvent to locate the
		// canvas.
		if (evt.isShiftDown())
		 {	restorePosition(oldEvent);	}
	 }

	//---------------------------
	//modifierListUpdated
	//Rebuilds the transformed geometry when the modifier list changes.
	//---------------------------
	public void modifierListUpdated(ModifierListUpdatedEvent evt) 
	 {	
		// The shape changed, so geo is rebuilt and project is rerun with oldEvent, refreshing
		// cursorPosition; the transform it returns is not applied to the widget.
		transformGeometry();
		project(oldEvent);
	 }

	//---------------------------
	//setSystem
	//---------------------------
	protected void setSystem(ShapeParticleSystem system)
	 {	if (getSystem() != null)
		 {	getSystem().getShapeModifierList().removeUpdateListener(this);	}

		// The listener leaves the old system before super replaces it, since getSystem returns the
		// new one afterwards.
		super.setSystem(system);	

		if (getSystem() != null)
		 {	getSystem().getShapeModifierList().addUpdateListener(this);	}
		// mouseMoved calls this on every move, so geo is rebuilt and the widget redisplayed even
		// when the system is unchanged.
		transformGeometry();
		display(getSystem() != null);
	 }

	//---------------------------
	//getWidget
	//---------------------------
	public SurfaceToolWidget getWidget()
	 {	return widget;	}

	//---------------------------
	//getDepth
	//---------------------------
	public double getDepth()
	 {	return depth;	}
	/**
	 * Takes effect on the widget only after refresh.
	 */
	public void setDepth(double depth)
	 {	this.depth = depth;	}

	//---------------------------
	//getRadius
	//---------------------------
	public double getRadius()
	 {	return radius;	}
	public void setRadius(double radius)
	 {	this.radius = radius;	}

	//---------------------------
	//getOffset
	//---------------------------
	public double getOffset()
	 {	return offset;	}
	/**
	 * Used by the next project call, with no refresh needed.
	 */
	public void setOffset(double offset)
	 {	this.offset = offset;	}

 }
