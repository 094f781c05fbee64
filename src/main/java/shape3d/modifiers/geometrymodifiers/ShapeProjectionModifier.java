/*
 * Moves each vertex of the modified geometry to an intersection with another particle system's
 * shape, offset along z by the thickness. setSystem moves the listeners from the old system to the
 * new one. After that, edits to the new system's modifier list or shape fire this modifier's
 * changed event. dispose removes those listeners and readResolve restores them. modify transforms
 * the other shape's geometry by that system's transform, then splits the vertex range across a
 * ShapeFork pool and blocks until every fork finishes.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.events.ShapeChangedEvent;
import iras.j3d.shapes.events.ShapeChangedListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeModifier;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.ProjectionPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.project.data.ShapeParticleSystem;

/*****************************************************************************
 * 
 * A projection modifier projects the vertices of a shape onto the surface
 * of the shape of another particle system, offset by the thickness.
 *
 ****************************************************************************/
public class ShapeProjectionModifier extends ShapeModifier implements ModifierListUpdatedListener, ShapeChangedListener, WidgetModifier
{
  private static final long serialVersionUID = 1L;
  /**
   * The system whose shape vertices are projected onto. While it is null, modify leaves the
   * geometry untouched.
   */
  private ShapeParticleSystem bSystem = null;
  private transient Widget widget = null;
  /**
   * Added to each hit point's z. It is negated for vertices whose z is below zero.
   */
  private double thickness = 1.0;

  
  public ShapeProjectionModifier()
  {
    setTypeName( "Projection" );
  }
  
  public void dispose()
  {
    unListen();
  }
  
  /**
   * Does nothing when no system is set, so it is safe to call before the first setSystem.
   */
  private void unListen()
  {    
    ShapeParticleSystem system = getSystem();
    
    if (system == null)
      return;
    
    system.getHelper().getModifierList().removeUpdateListener( this );
    
    system.getHelper().getShape().removeChangedListener( this );
  }
  
  private void listen()
  {
    ShapeParticleSystem system = getSystem();
    
    if (system == null)
      return;
    
    system.getHelper().getModifierList().addUpdateListener( this );
    
    system.getHelper().getShape().addChangedListener( this );
  }
  
  /**
   * Order matters here. unListen reads the old system from bSystem, so it must run before the
   * field is replaced.
   */
  public void setSystem(ShapeParticleSystem system)
  {
    // Stop listening to modifications
    unListen();
    
    bSystem = system;
    
    listen();
  }
  
  public ShapeParticleSystem getSystem()
  {
    return bSystem;
  }
  
  public JPanel createPanel()
  {
    return new ProjectionPanel( this );
  }

  protected void modify(final J3DGeometry geo)
  {
    ShapeParticleSystem system = getSystem();
        
    if (system==null)
      return;
    
    boolean radial = false;

    Transform3D transform = getTransform();
    Transform3D bTransform = system.getTransform();
    
    J3DShape shape = bSystem.getHelper().getShape();
    // The geometry is transformed by the other system's transform so that the ray and the surface
    // are tested in the same space.
    final J3DGeometry bGeo = shape.getGeometry().copy();
    
    bGeo.transform( bTransform );
    
    Point3d origin = new Point3d(0,0,0);
    bTransform.transform( origin );
    
    final int num = geo.getNumVertices();
    
    // Each fork handles vertex indices from getStart up to, but not including, getEnd. newInstance
    // lets the pool create more forks of the same kind.
    class ModifyFork extends ShapeFork
    {
      public ModifyFork newInstance()
      {
        return new ModifyFork();
      }
    
      public void execute()
      {
        int start = getStart();
        int end = getEnd();
        
        Point3d point = new Point3d();
        // The ray direction is +y rotated by this modifier's transform and is computed once per
        // fork.
        Vector3d dir = new Vector3d(0,1,0);
        transform.transform( dir );

        // Each fork has its own intersection helper, so forks never share one.
        J3DIntersections iUtils = new J3DIntersections();
                
        for (int i=start; i<end; i++)
        {
          geo.getCoordinate( i, point );
            
          double offset = getThickness();
          
          // Example: with thickness 1, a vertex at z=-2 gets an offset of -1, so a hit at z=0.5
          // becomes z=-0.5.
          if (point.z < 0)
            offset *= -1;
          
          ArrayList<J3DIntersectionPoint> iPoints = iUtils.intersections( point, dir, bGeo );
          
          // A vertex whose ray misses the shape keeps its position.
          if (!iPoints.isEmpty())
          {
            // After sorting relative to the vertex, the entry at index 0 is used.
            iUtils.sort( iPoints, point );
            
            Point3d iPoint = iPoints.get( 0 );
            iPoint.z +=offset;

            geo.setCoordinate( i, iPoint );
          }
        }
      }
    }
    
    ShapeForkPool pool = new ShapeForkPool();
    pool.run( new ModifyFork(), num, "Projecting");
    
    // Blocks until every fork is done, so geo is fully projected when modify returns.
    pool.waitUntilDone();
  }
  
  public void modifierListUpdated(ModifierListUpdatedEvent evt)
  {              
    fireChangedEvent();
  }
  
  public void shapeChanged(ShapeChangedEvent evt)
  {              
    fireChangedEvent();
  }

  @Override
  protected Object readResolve()
  {
    // Registers this modifier again with the deserialized system's modifier list and shape.
    listen();
    
    return this;
  }
  
  @Override
  public Widget getWidget()
  {
    if (widget == null)
    {
      widget = new ModifierWidget( this );
    }
    
    return widget;
  }

  public double getThickness()
  {
    return thickness;
  }

  public void setThickness(double thickness)
  {
    // Takes effect on the next modify. No changed event fires here.
    this.thickness = thickness;
  }  
}
