/*
 * A particle system of ShapeParticle that draws its mesh from a ShapeHelper, holds physical, shape
 * and field-node parameters, and recolors its fields node or rebuilds when project-wide or own
 * parameters change. The constructor and readResolve both end up in initializeTransient, which
 * creates the selection event and node and registers this system as a listener; dispose undoes
 * those registrations. A FieldModifier is kept both in the inherited modifier lists and in fMList,
 * and getModifiers adds fMList to the compound list. writeObject and readObject use one fixed
 * order of seven objects, and readResolve fills defaults for anything the stream lacked.
 */
package telnoro.project.data;

import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.ShapeModifier;
import iras.particlesystem.ParticleSystem;
import iras.particlesystem.ParticleSystemParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import shape3d.FieldsNode;
import shape3d.events.HelperChangedEvent;
import shape3d.events.HelperChangedListener;
import shape3d.gizmos.Gizmo;
import shape3d.helpers.ShapeHelper;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.widgets.Widget;

import fenviza.filters.Filter;

import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;
import telnoro.project.Project;
import telnoro.project.parameters.ColorScaleParameters;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.SpectrumParameters;

import dorroria.modifiers.FieldModifier;
import dorroria.modifiers.FieldModifierList;
import dorroria.parameters.FieldNodeParameters;

public class ShapeParticleSystem extends ParticleSystem<ShapeParticle>
    implements ParametersChangedListener,HelperChangedListener,ShapeDataObject
{
  private static final long serialVersionUID = 1L;
  private ShapeParticleSystemParameters shapeParameters
    = new ShapeParticleSystemParameters();
  private PhysicalParameters physicalParam = new PhysicalParameters();
  private FieldNodeParameters fieldParameters = new FieldNodeParameters();

  /**
   * Source of the mesh and of the shape modifiers; may be null, in which case getGeometry returns
   * null.
   */
  private ShapeHelper helper = null;
  private boolean selected = false;
  private transient Gizmo gizmo = null;
  private transient Widget widget = null;
  private transient SystemSelectedEvent selEvent;
  /**
   * Holds only the FieldModifier instances also passed to the inherited modifier handling.
   */
  protected FieldModifierList fMList = new FieldModifierList();
  /**
   * Key by which folders refer to this system; taken from System.nanoTime at creation, on copy,
   * and after reading when missing or not positive.
   */
  private long identifier = 0;

  /**
   * Every new system starts with one visible DensityModifier whose v0 is 1.0.
   */
  public ShapeParticleSystem()
  {
    initializeTransient();

    DensityModifier densityModifier = new DensityModifier();
    densityModifier.getParameters().v0 = 1.0;
    densityModifier.setVisible(true);
    addModifier(densityModifier);

    identifier = System.nanoTime();
  }

  /**
   * Runs from the constructor and from readResolve, so it must only rely on fields that are
   * already non-null, such as fieldParameters and fMList.
   */
  private void initializeTransient()
  {
    selEvent = new SystemSelectedEvent();

    ShapeParticleSystemNode node = new ShapeParticleSystemNode();
    node.setSystem(this);
    setNode(node);

    ProjectParameters param = Project.instance().getParameters();
    param.unitParam.addChangedListener(this);
    param.spectrumParam.addChangedListener(this);
    param.rotParam.addChangedListener(this);

    ColorScaleParameters cParam = getShapeParameters().getColorParam();
    cParam.addChangedListener(this);

    this.getShapeParameters().addChangedListener(this);
    fieldParameters.addChangedListener(this);

    this.getNode().getAxis().setParameters(getShapeParameters().axisParam);
    // Re-applies the current helper: null right after construction, so only update runs, while
    // after reading it relinks the helper's modifier list and mesh.
    setHelper(helper);

    fMList.addUpdateListener(this);
  }

  /**
   * Undoes the registrations made in initializeTransient and setHelper.
   */
  public void dispose()
  {
    super.dispose();

    if(helper!=null)
      helper.removeChangedListener(this);

    physicalParam.removeAllListeners();
    shapeParameters.removeAllListeners();
    fieldParameters.removeAllListeners();

    ProjectParameters param = Project.instance().getParameters();
    param.unitParam.removeChangedListener(this);
    param.spectrumParam.removeChangedListener(this);
    param.rotParam.removeChangedListener(this);

    fMList.dispose();
  }

  public void addSelectedListener(SystemSelectedListener l)
  {
    selEvent.addEventListener(l);
  }

  public void removeSelectedListener(SystemSelectedListener l)
  {
    selEvent.removeEventListener(l);
  }

  /**
   * A FieldModifier goes to the inherited list and to fMList; removeModifier mirrors this so both
   * stay in step.
   */
  public void addModifier(Modifier modifier)
  {
    super.addModifier(modifier);
    if(modifier instanceof FieldModifier)
      this.fMList.addModifier((FieldModifier)modifier);     
  }

  public void removeModifier(Modifier modifier)
  {
    super.removeModifier(modifier);
    if(modifier instanceof FieldModifier)
      this.fMList.removeModifier((FieldModifier)modifier);
  }

  @Override
  public boolean isVisible()
  { return getParameters().isVisible(); }

  @Override
  public void setVisible(boolean value)
  {
    getParameters().setVisible(value);
    update();
  }

  /**
   * @return a reference to the filter list
   */
  public ArrayList<Filter> getFilters()
  {
    return getShapeParameters().getFilters();
  }

  /**
   * @return a reference to the field modifier list
   */
  public FieldModifierList getFieldModifierList()
  {
    return fMList;
  }

  @Override
  public CompoundModifierList getModifiers()
  {
    CompoundModifierList list = super.getModifiers();
    list.addModifierList(fMList);
    return list;
  }

  /**
   * Fills a new ShapeParticle for each index from 0 to size()-1 through getParticle(int,
   * ShapeParticle), so each carries physicalParam; an empty system gives an empty list.
   */
  public ArrayList<ShapeParticle> getParticles()
  {
    ArrayList<ShapeParticle> list = new ArrayList();
    for(int i=0;i<size();i++)
    {
      ShapeParticle p = new ShapeParticle();
      getParticle(i, p);
      list.add(p);
    }
    return list;
  }

  /**
   * The base fill is followed by attaching the system-wide physical parameters, so every particle
   * read this way shares physicalParam.
   */
  @Override
  public void getParticle(int index,ShapeParticle p)
  {
    super.getParticle(index,p);
    p.setPhysicalParameters(physicalParam);
  }

  public ShapeParticle getParticle(int index)
  {
    ShapeParticle p = new ShapeParticle();
    getParticle(index,p);
    return p;
  }

  @Override
  public void getParticle(ShapeParticle p)
  {
    super.getParticle(p);
    p.setPhysicalParameters(physicalParam);
  }

  /**
   * Detaches from the previous helper before replacing it; update runs even when the new helper is
   * null.
   */
  public void setHelper(ShapeHelper helper)
  {
    if(this.helper!=null)
      this.helper.removeChangedListener(this);

    this.helper = helper;

    if(helper!=null)
    {
      // take over the helper's modifiers and let the helper
      // share the system's modifier list
      ArrayList<ShapeModifier> modifiers = new ArrayList();
      modifiers.addAll(helper.getModifierList().getModifiers());
      sMList.setModifiers(modifiers);
      this.helper.setModifierList(sMList);

      setMesh(this.helper.getShape());
      // Removing before adding keeps a repeated call from registering this system twice.
      sMList.removeUpdateListener(this);
      sMList.addUpdateListener(this);
      this.helper.addChangedListener(this);
    }
    update();
  }

  public ShapeHelper getHelper()
  { return helper; }

  public void setSelected(boolean value)
  {
    // An unchanged value returns early, so no appearance reset and no event fire.
    if(selected==value)
      return;
    selected = value;
    getNode().resetAppearance();
    selEvent.fireEvent(this);
  }

  public boolean isSelected()
  { return selected; }

  public ShapeParticleSystemParameters getShapeParameters()
  { return shapeParameters; }

  public PhysicalParameters getPhysicalParameters()
  { return physicalParam; }
  
  /**
  * @return the geometry of this particle system
  */
  public J3DGeometry getGeometry()
  {
    if(getHelper()==null)
      return null;

    J3DShape shape = getHelper().getShape();
    if(shape==null)
      return null;
    return shape.getGeometry();
  }

  /**
   * The old widget's node leaves the system node before the new one is added; passing null only
   * clears it.
   */
  public void setWidget(Widget widget)
  {
    if(this.widget!=null)
      getNode().removeShape(this.widget.getNode());

    this.widget = widget;

    if(widget==null)
      return;
    getNode().addShape(widget.getNode());
  }

  public Widget getWidget()
  { return widget; }

  public String toString()
  { return name; }

  @Override
  public ShapeParticle getTemplate()
  { return new ShapeParticle(); }

  /**
   * The copy gets the physical parameters copied over and a fresh identifier, so a folder can tell
   * it apart from the source.
   */
  @Override
  public ParticleSystem copy()
  {  
    ShapeParticleSystem system = (ShapeParticleSystem)super.copy();
    system.getPhysicalParameters().copy(getPhysicalParameters());
    system.identifier = System.nanoTime();
    return system;
  } 

  /**
   * Branches are tested in order, so a change to ShapeParticleSystemParameters, which extends
   * ParticleSystemParameters, reaches the last branch. Spectrum or rotation changes recolor fields
   * only for the Direction or Doppler color types, and rebuild only when coloring by velocity
   * component 0 on axis 2, which the node computes against the camera's view direction.
   */
  @Override
  public void parametersChanged(ParametersChangedEvent evt)
  {    
    super.parametersChanged(evt);

    if(evt.getParameters() instanceof SpectrumParameters ||
            evt.getParameters() instanceof RotationParameters)
    {
      if(fieldParameters.getColorType().equals("Direction")||
              fieldParameters.getColorType().equals("Doppler"))
      {
        ShapeParticleSystemNode node = (ShapeParticleSystemNode)getNode();        
        node.getFieldsNode().color(this);
      }

      // velocity component along the view direction depends on the camera
      ColorScaleParameters cParam= this.getShapeParameters().getColorParam();
      if(cParam.getComponent()==0&&
              cParam.getAxis()==2)
      {
        this.rebuild();
      }
    }          
    else if(evt.getParameters() instanceof ColorScaleParameters)
    {
      this.rebuild();
    }
    else if(evt.getParameters() instanceof FieldNodeParameters)
    {                
      ((ShapeParticleSystemNode)getNode()).getFieldsNode().
              showVectors(this.fieldParameters.isShowFieldVectors());
      ((ShapeParticleSystemNode)getNode()).getFieldsNode().
              showLines(this.fieldParameters.isShowFieldLines());
      ((ShapeParticleSystemNode)getNode()).getFieldsNode().color(this);
    }
    else if(evt.getParameters() instanceof ParticleSystemParameters)
    {
      ((ShapeParticleSystemNode)getNode()).getFieldsNode().color(this);
    }
  }

  /**
   * The fields are recolored only when the updated list is tMList.
   */
  @Override
  public void modifierListUpdated(ModifierListUpdatedEvent evt)
  {
    super.modifierListUpdated(evt);
    if(evt.getModifierList()==tMList)
    {
      ShapeParticleSystemNode node = (ShapeParticleSystemNode)getNode();                
      node.getFieldsNode().color(this);
    }
  }

  @Override
  public void helperChanged(HelperChangedEvent evt)
  {
    update();
  }

  /**
   * The order written here must match the order read in readObject.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeObject(shapeParameters);
    out.writeObject(physicalParam);
    out.writeObject(helper);
    out.writeObject(selected);
    out.writeObject(fMList);
    out.writeObject(identifier);
    out.writeObject(fieldParameters);
  }

  /**
   * Field initializers do not run on deserialization, so when any of the last three objects is
   * absent or of another type, that field stays null or 0 until readResolve replaces it.
   * Exceptions go to ErrorHandler.writeError instead of being thrown.
   */
  private void readObject(ObjectInputStream in) throws IOException
  {
    try
    {
      double v = Project.workingVersion;
      shapeParameters = (ShapeParticleSystemParameters)in.readObject();
      physicalParam = (PhysicalParameters)in.readObject();
      helper = (ShapeHelper)in.readObject();
      selected = (Boolean)in.readObject();
      Object o = in.readObject();
      if(o instanceof FieldModifierList)
        fMList = (FieldModifierList)o;
      o = in.readObject();
      if(o instanceof Long)
        identifier = (Long)o;
      o = in.readObject();
      if(o instanceof FieldNodeParameters)
        fieldParameters = (FieldNodeParameters)o;
    }
    catch(Exception e)
    {
      ErrorHandler.writeError(e);
    }
  }

  /**
   * Defaults must be in place before initializeTransient, because it adds listeners to
   * fieldParameters and fMList.
   */
  protected Object readResolve() throws ObjectStreamException
  {
    super.readResolve();

    if(fMList==null)
      fMList = new FieldModifierList();

    if(identifier<=0)
      identifier = System.nanoTime();
    
    if(fieldParameters==null)
      fieldParameters = new FieldNodeParameters();

    initializeTransient();
    return this;
  }

  @Override
  public long getIdentifier()
  {
    return identifier;
  }
  
  public FieldNodeParameters getFieldParameters()
  {
    return this.fieldParameters;
  }
 
  /**
   * Relies on the node being the ShapeParticleSystemNode that initializeTransient installs.
   */
  public FieldsNode getFieldsNode()
  {
    ShapeParticleSystemNode n = (ShapeParticleSystemNode)this.getNode();
    return n.getFieldsNode();
  }   
}
