/*
 * A scene node for a ShapeParticleSystem that hangs a FieldsNode under its transform group,
 * listens to the system's shape parameters and selection, and turns each particle's velocity,
 * temperature or density into a color through the system's color scale. setSystem moves the
 * listener registrations from the old system to the new one.
 */
package telnoro.project.data;

import iras.image.precisionimage.Color3d;
import iras.particlesystem.Particle;
import iras.particlesystem.ParticleSystem;
import iras.particlesystem.ParticleSystemNode;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import shape3d.FieldsNode;

import shape_renderer.Renderer;

import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;
import telnoro.project.parameters.ColorScaleParameters;

public class ShapeParticleSystemNode extends ParticleSystemNode
        implements SystemSelectedListener
{
  private FieldsNode fieldsNode = null;

  /**
   * The fields node is a child of transformGroup, so it moves with the rest of this node.
   */
  public ShapeParticleSystemNode()
  {
    fieldsNode = new FieldsNode();    
    transformGroup.addChild(fieldsNode);
  }

  @Override
  public void dispose()
  {
    super.dispose();
    if(mesh!=null)
      mesh.getModifiers().removeUpdateListener(this);
  }
  
  public void updateFields()
  {
    fieldsNode.updateNodes(getSystem());
  }

  @Override
  public void setSystem(ParticleSystem s)
  {
    // The old system's shape parameters lose this listener before super switches systems; a null
    // system gets no new registrations.
    ShapeParticleSystem system = getSystem();
    if(system!=null)
      system.getShapeParameters().removeChangedListener(this);
    
    super.setSystem(s);    
    
    system = getSystem();
    if(system==null)
      return;
    system.getShapeParameters().addChangedListener(this);
    system.addSelectedListener(this);    
  }

  @Override
  public ShapeParticleSystem getSystem()
  { return (ShapeParticleSystem)super.getSystem();}

  /**
   * While the system is selected and isShowSelected is true, every color is replaced by white.
   */
  @Override
  protected void setColor(Color3f c)
  {
    if(getSystem().isSelected()&&getSystem().getShapeParameters().isShowSelected())
      c = new Color3f(1,1,1);
    super.setColor(c);
  }

  protected void selected()
  {
    resetColor();
  }

  /**
   * Component 3 returns the system's own color. Otherwise a value v is chosen and mapped by
   * cParam.getColor. With an identity camera transform, dir stays (0,0,1); a velocity of (0,0,2)
   * gives v = 2 on axis 2 and 180 degrees on axis 3, the angle to (0,0,-1). An axis or component
   * not listed leaves v at 0.
   */
  public Color3f getColor(Particle p)
  {
    ColorScaleParameters cParam = getSystem().
      getShapeParameters().getColorParam();

    // component 3: use the system's own color
    if(cParam.getComponent()==3)
    {
      Color3f cf = new Color3f(getSystem().getParameters().getColor());
      return cf;
    }

    double v = 0;

    Transform3D transform = Renderer.getCameraTransform();
    Vector3d dir = new Vector3d(0,0,1);
    transform.transform(dir);

    switch(cParam.getComponent())
    {
      case 0: // velocity
        int axis = cParam.getAxis();
        switch(axis)
        {
          case 0:
            v = p.getVelocity().x;
            break;
          case 1:
            v = p.getVelocity().y;
            break;
          case 2: // along the view direction
            v = p.getVelocity().dot(dir);
            break;
          case 3: // angle to the camera, in degrees
            Vector3d d = new Vector3d(dir);
            d.scale(-1);
            v = Math.toDegrees(p.getVelocity().angle(d));
            break;
          default:
            break;
        }
        break;
      case 1: // temperature
        v = p.getTemperature();
        break;
      case 2: // density
        v = p.getDensity();
        System.out.println("v: "+v);
        break;
    }

    Color3d color = cParam.getColor(v);
    return new Color3f((float)color.x,(float)color.y,(float)color.z);
  }

  @Override
  public void systemSelected(SystemSelectedEvent evt)
  { selected(); }  
  
  public FieldsNode getFieldsNode()
  {
    return this.fieldsNode;
  }  
}
