/*
 * Base for the range filters. Each subclass turns a ShapeParticle, VolumePoint or HydroCell into
 * one number, and filter tests that number against an inclusive min to max window. In Include mode
 * values inside the window pass, and in Exclude mode values outside it pass. The static filter
 * method combines every enabled filter in a list so that one rejection drops the object. getTypes
 * builds one default instance of each kind, and newInstance produces fresh instances of the same
 * kind. The settings are serializable, but the Swing panel is rebuilt lazily.
 */
package fenviza.filters;

import iras.misc.IrasArrayList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import fenviza.filters.panels.DefaultFiltersPanel;

import zenlato.grid.HydroCell;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticle;

public abstract class Filter implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String INCLUDE_MODE = "Include";
  private static final String EXCLUDE_MODE = "Exclude";
  private boolean enabled = true;
  /**
   * This field is transient, so the panel is never serialized; getPanel rebuilds it on first
   * request after loading.
   */
  private transient JPanel panel = null;
  /**
   * The defaults accept any value between -1e80 and 1e80. NaN fails both comparisons, so it always
   * counts as outside.
   */
  private double min = -1e80;
  private double max = 1e80;
  private String name = "";
  /**
   * Mode is compared ignoring case, and any string other than Include behaves as Exclude.
   */
  private String mode = INCLUDE_MODE;

  public static ArrayList<String> getModes()
  {
    ArrayList<String> types = new ArrayList<String>();
    types.add(INCLUDE_MODE);
    types.add(EXCLUDE_MODE);
    return types;
  }

  /**
   * Returns a new list holding one default-configured instance of each of the eleven filter kinds.
   */
  public static ArrayList<Filter> getTypes()
  {
    ArrayList<Filter> types = new ArrayList<Filter>();
    types.add(new DensityFilter());
    types.add(new TemperatureFilter());
    types.add(new PressureFilter());
    types.add(new SpeedFilter());

    types.add(new VxFilter());
    types.add(new VyFilter());
    types.add(new VzFilter());

    types.add(new PosXFilter());
    types.add(new PosYFilter());
    types.add(new PosZFilter());
    
    types.add(new DistanceFilter());

    IrasArrayList.sort(types);
    return types;
  }

  public abstract Filter newInstance();

  /**
   * Creates an instance of the same concrete kind through newInstance, then passes it to
   * copy(Filter) before returning it.
   */
  public Filter copy()
  {
    Filter f = newInstance();
    copy(f);
    return f;
  }

  public void copy(Filter f)
  {

  }

  /**
   * Objects of any type other than the three supported ones return false, whatever the mode. Both
   * bounds are inclusive: with min 0 and max 10, a value of 10 is inside, so Include returns true
   * and Exclude returns false.
   */
  public boolean filter(final Object o)
  {
    double value;
    {
      if (o instanceof ShapeParticle)
      {
        value = getValue((ShapeParticle)o);
      }
      else if (o instanceof VolumePoint)
      {
        value = getValue((VolumePoint)o);
      }
      else if (o instanceof HydroCell)
      {
        value = getValue((HydroCell)o);
      }
      else
      {
        return false;
      }
    }

    if (min <= value && value <= max)
    {
      if (mode.equalsIgnoreCase(INCLUDE_MODE))
        return true;
      else
        // EXCLUDE_MODE
        return false;
    }
    else
    {
      if (mode.equalsIgnoreCase(INCLUDE_MODE))
        return false;
      else
        // EXCLUDE_MODE
        return true;
    }
  }

  /**
   * A null or empty list accepts everything. Otherwise disabled filters are skipped, the loop
   * stops at the first enabled filter that rejects, and a list whose filters are all disabled
   * accepts the object.
   */
  public static boolean filter(final Object o, final ArrayList<Filter> filters)
  {
    if (filters == null || filters.isEmpty())
      return true;

    for (int i = 0; i < filters.size(); i++)
    {
      final Filter filter = filters.get(i);
      if (filter.isEnabled())
      {
        boolean value = filter.filter(o);
        if (!value)
          return false;
      }
    }
    return true;
  }

  protected abstract double getValue(ShapeParticle p);

  protected abstract double getValue(VolumePoint p);

  protected abstract double getValue(HydroCell cell);

  protected abstract String getTypeName();

  @Override public String toString()
  {
    // For example, the name "hot" on a temperature filter gives "hot[ Temperature ]", and the
    // default empty name gives "[ Temperature ]".
    return name + "[ " + getTypeName() + " ]";
  }

  /**
   * Java serialization calls this after reading an object. If the deserialized mode is null it
   * falls back to Include, because filter calls equalsIgnoreCase on mode.
   */
  public Object readResolve()
  {
    if (mode == null)
      mode = INCLUDE_MODE;
    return this;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * The panel is created once and then reused until the transient field is cleared by
   * deserialization.
   */
  public JPanel getPanel()
  {
    if (panel == null)
      panel = createPanel();
    return panel;
  }

  /**
   * Subclasses can override this to provide their own panel in place of the default one.
   */
  protected JPanel createPanel()
  {
    return new DefaultFiltersPanel(this);
  }

  public double getMin()
  {
    return min;
  }

  public void setMin(double min)
  {
    this.min = min;
  }

  public double getMax()
  {
    return max;
  }

  public void setMax(double max)
  {
    this.max = max;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getMode()
  {
    return mode;
  }

  public void setMode(String mode)
  {
    this.mode = mode;
  }
}
