/*
 * Settings for one shape particle system: the selection highlight, volume or surface distribution,
 * axis display, render input, filters, particle count, seed and color scale. setDefault and
 * readResolve give the same color scale defaults, blue to red on component 3. copy takes every
 * field from another instance of this class and ignores any other type. Only the showSelected and
 * distribution setters call update; the others just store.
 */
package telnoro.project.data;

import iras.j3d.AxisParameters;
import iras.parameters.Parameters;
import iras.particlesystem.ParticleSystemParameters;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import fenviza.filters.Filter;

import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;

import telnoro.project.parameters.ColorScaleParameters;

public class ShapeParticleSystemParameters extends ParticleSystemParameters
{
  /**
   * Values for distribution.
   */
  public static final int VOLUME=0,SURFACE=1;
  private boolean showSelected = true;
  private int distribution = VOLUME;
  public AxisParameters axisParam = new AxisParameters();
  private static final long serialVersionUID = 1L;
  private RenderInput input;
  private ArrayList<Filter> filters = new ArrayList();
  private int numParticles=0;
  private int seedInt=-1;
  protected ColorScaleParameters colorParam =new ColorScaleParameters();

  public ShapeParticleSystemParameters()
  {
    super();
    setDefault();
  }

  /**
   * Component 3 makes the node use the system's own color, with a 400-long, 1-wide hidden axis and
   * a new MeshInput.
   */
  public void setDefault()
  {
    super.setDefault();
    setShowSelected(true);
    setDistribution(VOLUME);
    if(axisParam==null) axisParam = new AxisParameters();
    axisParam.setDefault();
    axisParam.length = 400;
    axisParam.width = 1;
    axisParam.visible = false;
    setNumParticles(0);
    setSeed(-1);
    this.colorParam.setComponent(3);
    this.colorParam.setMinColor(Color.BLUE);
    this.colorParam.setMaxColor(Color.RED);
    input = new MeshInput();

  }

  /**
   * The filter list is cleared and refilled, so callers holding getFilters keep a valid reference,
   * while the Filter elements and the input are shared with the source. super.copy runs last.
   */
  public void copy(Parameters p)
  {
    if(!(p instanceof ShapeParticleSystemParameters)) return;
    ShapeParticleSystemParameters pP = (ShapeParticleSystemParameters)p;
    setShowSelected(pP.isShowSelected());
    setDistribution(pP.getDistribution());
    if(axisParam==null) axisParam = new AxisParameters();
    axisParam.copy(pP.axisParam);
    input = pP.input;
    filters.clear();
    filters.addAll(pP.getFilters());
    this.setNumParticles(pP.getNumParticles());
    setSeed(pP.getSeed());
    this.colorParam.copy(pP.colorParam);
    super.copy(p);
  }

  public boolean isShowSelected()
  { return showSelected; }

  public void setShowSelected(boolean showSelected)
  {
    this.showSelected = showSelected;
    update();
  }

  /**
   * Older streams may lack input, filters or colorParam; each missing one gets the same default as
   * setDefault.
   */
  protected Object readResolve() throws ObjectStreamException
  {
    super.readResolve();
    if(input==null) input = new MeshInput();
    if(filters==null) filters = new ArrayList();    
    if(this.colorParam==null) 
    {
      this.colorParam = new ColorScaleParameters();
      this.colorParam.setComponent(3);
      this.colorParam.setMinColor(Color.BLUE);
      this.colorParam.setMaxColor(Color.RED);
    }
    return this;
  }

  /**
   * @return the distribution
   */
  public int getDistribution()
  {
    return distribution;
  }

  /**
   * @param distribution the distribution to set
   */
  public void setDistribution(int distribution)
  {
    this.distribution = distribution;
    update();
  }


  /**
   * @return the input
   */
  public RenderInput getInput()
  {
    return input;
  }

  /**
   * @param input the input to set
   */
  public void setInput(RenderInput input)
  {
    this.input = input;
  }

  /**
   * @return the filters
   */
  public ArrayList<Filter> getFilters()
  {
        return filters;
  }
  
  /**
   * @return the numParticles
   */
  public int getNumParticles()
  {
    return numParticles;
  }

  /**
   * @param numParticles the numParticles to set
   */
  public void setNumParticles(int numParticles)
  {
    this.numParticles = numParticles;
  }


  public int getSeed()
  {
    return seedInt;
  }

  public void setSeed(int seed)
  {
    this.seedInt = seed;
  }

  public ColorScaleParameters getColorParam()
  {
    return this.colorParam;
  }
}
