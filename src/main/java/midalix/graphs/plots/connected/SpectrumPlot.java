/*
 * Builds a spectrum chart from the beams that fall inside the primary display's slit. Each band's
 * intensity is summed across those beams, placed on the chosen x axis (wavelength, frequency,
 * energy or velocity), smoothed and sorted. When species plotting is on, the secondary series draw
 * each enabled atomic species' transitions as line markers. Each marker is sized by its Aki
 * relative to that species' strongest transition, each species sits on its own row, and a label
 * series names the rows. The spectrum and the markers both go through getXValue, so they line up
 * on the same axis.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineData;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ChartPoint;
import iras.chart.data.PointData;
import iras.chart.shapes.LabelShape;
import iras.chart.shapes.LineShape;
import iras.misc.IrasRandom;
import iras.units.SI;
import iras.units.distance.Meters;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;
import telnoro.project.parameters.RenderParameters;

import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.panels.SpectrumPanel;

import valrenex.species.AtomicSpecies;
import valrenex.species.Species;

public class SpectrumPlot extends ConnectedPlot {
  private static final long serialVersionUID = 1L;
  private boolean showBG = false;

  /**
   * The axis codes double as indexes into getXAxisTypes, so code 0 matches "m", 1 "Hz", 2 "keV"
   * and 3 "km/s".
   */
  public static final int METERS = 0;
  public static final int HZ = 1;
  public static final int KEV = 2;
  public static final int VELOCITY = 3;
  
  /**
   * Reference for the velocity axis; 0, NaN or infinity makes getXValue fall back to the render
   * parameters.
   */
  private double refWavelength = 0;
  protected String yaxisUnits = "W/sr/m";
  protected int xaxisType = METERS;
  private boolean plotSpecies = false;
  /**
   * Marker length given to the strongest transition of each species; weaker lines scale down from
   * it.
   */
  private int maxLineSize = 50;
  /**
   * Width handed to PointData.convolve when smoothing the summed spectrum.
   */
  private double convolveFWHM = 0;
  
  public SpectrumPlot() {
  }
  public void setYAxis(String type) {
    yaxisUnits = type;
  }

  public String getYAxis() {
    return yaxisUnits;
  }

  public void setXAxis(int type) {
    xaxisType = type;
  }

  public int getXAxis() {
    return xaxisType;
  }

  public static ArrayList<String> getXAxisTypes() {
    ArrayList<String> names = new ArrayList<String>();
    names.add("m");
    names.add("Hz");
    names.add("keV");
    names.add("km/s");
    return names;
  }
  @Override
  public ChartData getData() {
    PointData data = new PointData();
    
    RenderPackage rPackage = Renderer.instance().getRenderPackage();
    if (rPackage == null) return data;
    if (yaxisUnits == null) return data;

    Screen screen = rPackage.getScreen();
    if (screen == null) return data;

    ChartGroup group = PrimaryDisplay.instance();
    ArrayList<Beam> sBeams = screen.getSlitBeams(group.getSlitParameters());
    if (sBeams.isEmpty()) return data;

    double slitArea = slitArea(group.getSlitParameters());
    Meters mUnits = new Meters();
    
    double area = Project.instance().getParameters().unitParam.getDistance().get(mUnits);

    // Bands are matched across beams by index, so points[j] sums band j of every slit beam; the
    // array is sized from the first beam's band count.
    int numBands = sBeams.get(0).numBands();
    double points[] = new double[numBands];

    for (int i = 0; i < sBeams.size(); i++) {
      Beam beam = sBeams.get(i);
      Band[] bands = beam.getBands();
      for (int j = 0; j < bands.length; j++) {
        Band band = bands[j];
        double value = 0;
        // These two unit choices are scaled by the slit area, while every other unit is scaled by
        // the project distance in meters.
        if (yaxisUnits.equals("W/sr/Hz/m^2") || yaxisUnits.equals("Tmb")) {
          value = band.getIntensity(yaxisUnits, slitArea);
        } else {
          value = band.getIntensity(yaxisUnits, area);
        }
        // A non-finite band value is dropped rather than added, so one bad beam cannot turn the
        // whole sum into NaN or infinity.
        if (!Double.isInfinite(value) && !Double.isNaN(value)) {
          points[j] += value;
        }
      }
    }

    // add value to graph
    for (int i = 0; i < numBands; i++) {
      // X positions come from the first beam's band wavelengths, which fits the index matching
      // used when summing.
      Band band = sBeams.get(0).getBands()[i];
      double wavelength = band.getWavelength();

      double x = getXValue(wavelength);

      data.addPoint(x, points[i]);
    }

    convolve(data);
    
    // Sorting is needed because the frequency and energy axes reverse the wavelength order.
    data.sort();

    return data;
  }

  @Override
  public ArrayList<ChartData> getSecondaryData(Chart chart) {
    ArrayList<ChartData> data = new ArrayList<ChartData>();
    // With species plotting off, no secondary series are returned.
    if (!isPlotSpecies()) return data;
    
    int maxSize = maxLineSize;
    
    PhysicsParameters param = Project.instance().getParameters().physicsParam;
    int numSpecies = param.species.size();
    
    double minY = chart.getParameters().getMin().getY();
    double maxY = chart.getParameters().getMax().getY();
    
    double range = maxY - minY;
    // Each species gets one row; for example, a y range of 0 to 10 with 5 species puts the rows at
    // 0, 2, 4, 6 and 8. The row index counts disabled and non-atomic species too, so their rows
    // stay empty.
    double dy = range / numSpecies;
    
    String name = "Species";
    // Series already on the chart are reused and refilled in place, and only newly created series
    // go into the returned list.
    PointData nameData = (PointData)chart.getData(name);
    if (nameData == null){
      nameData = new PointData();
      data.add(nameData);
      nameData.getParameters().setType("Scatter");
      nameData.getParameters().setName(name);
      nameData.getParameters().setShape(new LabelShape());
    }
    nameData.clear();
    
    for (int i = 0; i < param.species.size(); i++){
      Species as = param.species.get(i);
      if (as.isDisabled()) continue;
      if (!(as instanceof AtomicSpecies)) continue;
      AtomicSpecies s = (AtomicSpecies)as;
      
      double y = minY + i*dy;
      
      PointData d = (PointData)chart.getData(s.getName());
      if (d == null) {
        d = new PointData();
        data.add(d);
        d.getParameters().setType("Scatter");
        d.getParameters().setName(s.getName());
        d.getParameters().setColor(new IrasRandom().randomColor(200));
        d.getParameters().setShape(new LineShape());
        
      }
      
      d.clear();
      
      double maxX = chart.getParameters().getMax().getX();
      double minX = chart.getParameters().getMin().getX();
      
      // The label sits at the horizontal centre of the visible x range, on the species' row, in
      // the species' color.
      ChartPoint namePoint = nameData.addPoint((maxX + minX)/2, y);
      namePoint.getParameters().setLabel(s.getName());
      namePoint.getParameters().setColor(d.getParameters().getColor());
      
      LineData lData = s.getData();

      // Finds the strongest Aki among the non-null transitions, which is the base for the scaling
      // below.
      double max = Double.NEGATIVE_INFINITY;
      for (int j = 0; j < lData.numTransitions(); j++){
        AtomicLine line = lData.getTransition(j);
        if (line == null) continue;
        max = Math.max(line.getAki(), max);
      }
      
      for (int j = 0; j < lData.numTransitions(); j++){
        AtomicLine line = lData.getTransition(j);
        if (line == null) continue;
        // The length is truncated; for example, an Aki of 2e7 against a maximum of 8e7 with
        // maxSize 50 gives 12.5, which becomes 12.
        int length = (int)(line.getAki() / max * maxSize);
                
        double x = getXValue(line.getW());
        ChartPoint cPoint = d.addPoint(x, y);
        cPoint.getParameters().setSize(length);
      }
    }
  
    return data;
  }

  /**
   * Smooths the drawable points, then writes them back by index. The drawable list must hold at
   * least data.size() points, in the same order as the data.
   */
  protected void convolve(PointData data){
    ArrayList<Point3d> points = data.getDrawablePoints();
    
    PointData.convolve(points, getConvolveFWHM());
        
    for (int i =0; i < data.size(); i++){
      Point3d p = points.get(i);
      data.setPoint(i, p.getX(), p.getY());
    }
    
  }
  
  @Override
  public void initialize(Chart chart) {
    super.initialize(chart);
  }

  /**
   * Converts a wavelength in meters to the current axis. For 1e-9 m, the frequency is c/λ ≈ 3.0e17
   * Hz, and the energy is hc/λ ≈ 1.99e-16 J, which divided by eV and then 1000 gives about 1.24
   * keV. An unrecognised axis code gives 0.
   */
  private double getXValue(double wavelength) {
    double x = 0;
    if (xaxisType == METERS) {
      x = wavelength;
    } else if (xaxisType == HZ) {
      x = SI.c / wavelength;
    } else if (xaxisType == KEV) {
      x = SI.c / wavelength * SI.h / SI.eV / 1000;
    } else if (xaxisType == VELOCITY) {
      double ref = refWavelength;
      // ref != ref is the NaN test. The fallback uses the render reference wavelength, or the
      // middle of the render wavelength range if that is 0.
      if (ref == 0 || ref != ref || Double.isInfinite(ref)) {
        RenderParameters rParam = Project.instance().getParameters().renderParam;
        ref = rParam.getReferenceWavelength();
        if (ref == 0) {
          ref = (rParam.getMaxWavelength() + rParam.getMinWavelength()) / 2;
        }
      }
      double vel = AstronomyCalculator.inverseDopplerShift(ref, wavelength);
      // Dividing by 1000 gives the km/s shown in the axis label.
      vel /= 1000;

      x = vel;
    }
    return x;
  }

  @Override
  public String xAxisName() {
    if (xaxisType == METERS) {
      return "Wavelength (m)";
    } else if (xaxisType == HZ) {
      return "Frequency (Hz)";
    } else if (xaxisType == KEV) {
      return "Energy (keV)";
    } else if (xaxisType == VELOCITY) {
      return "Velocity (km/s)";
    }
    // Returned for any xaxisType outside the four codes.
    return "Unknown";
  }

  @Override
  public String yAxisName() {
    return yaxisUnits;
  }

  @Override
  public JPanel getChildPanel() {
    return new SpectrumPanel(this);
  }

  @Override
  public String toString() {
    return "Spectrum";
  }

  public boolean isShowBG() {
    return showBG;
  }

  public void setShowBG(boolean showBG) {
    this.showBG = showBG;
  }

  @Override
  public BufferedImage getBgImage() {
    return null;
  }

  public double getRefWavelength() {
    return refWavelength;
  }

  public void setRefWavelength(double refWavelength) {
    this.refWavelength = refWavelength;
  }

  /**
   * Java serialization hook that keeps the deserialized instance as it is.
   */
  protected Object readResolve() {
    return this;
  }
  public boolean isPlotSpecies() {
    return plotSpecies;
  }
  public void setPlotSpecies(boolean plotSpecies) {
    this.plotSpecies = plotSpecies;
  }
  public int getMaxLineSize() {
    return maxLineSize;
  }
  public void setMaxLineSize(int maxLineSize) {
    this.maxLineSize = maxLineSize;
  }
  public double getConvolveFWHM() {
    return convolveFWHM;
  }
  public void setConvolveFWHM(double convolveFWHM) {
    this.convolveFWHM = convolveFWHM;
  }
  
  
}
