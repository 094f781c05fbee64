/*
 * Builds and shows a Java 3D view of a vector field derived from a particle system, as two line
 * shapes: traced field lines and arrow glyphs at grid points. updateNodes obtains a FieldGrid on a
 * background task, either taken from a ShapeFieldSystem or built from the particles. refresh then
 * places the inverse system transform on the shared TransformGroup, rebuilds both geometries from
 * that grid and reapplies widths, transparency, visibility and per-vertex colours. The grid field
 * is state shared by these steps, by the colouring code and by save/load. Because refresh and
 * getFieldLines return early while it is null, a grid must come from updateNodes or load before
 * anything is drawn.
 */
package shape3d;

import iras.error.ErrorHandler;
import iras.grid.interpolation.Interpolator;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.scales.Scale;
import iras.io.IrasObjectFileReader;
import iras.io.IrasObjectFileWriter;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.IrasArray;
import iras.misc.IrasColor;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.SlitParameters;

import dorroria.fields.BField;
import dorroria.fields.Field;
import dorroria.fields.FieldLine;
import dorroria.fields.GField;
import dorroria.fields.PField;
import dorroria.fields.VField;
import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;
import dorroria.interpolators.FieldInterpolator;
import dorroria.parameters.FieldNodeParameters;

/**
 * The scene graph is this group, then tGroup, then two Switch nodes, each holding one J3DGeneric
 * shape.
 */
public class FieldsNode extends BranchGroup {

  /**
   * Switch nodes whose whichChild selects all or none of their single child; showLines and
   * showVectors toggle them.
   */
  private Switch fieldLinesGroup;
  private Switch fieldVectorsGroup;
  /**
   * Arrow geometry is rebuilt by drawFieldVectors and recoloured in blocks of six vertices, one
   * block per arrow.
   */
  private J3DGeneric vectorShape = null;
  private J3DGeneric lineShape = null;
  /**
   * Receives the inverted system transform in refresh, so both shapes are drawn with that
   * transform undone.
   */
  private TransformGroup tGroup = null;
  /**
   * Null until updateNodes or load assigns it; replaced wholesale rather than updated.
   */
  private FieldGrid grid = null;

  public FieldsNode() {

    tGroup = new TransformGroup();
    // Java 3D allows setTransform on a live node only with this capability, and refresh calls it
    // after the node is attached.
    tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    addChild(tGroup);

    fieldLinesGroup = new Switch();
    fieldLinesGroup.setCapability(Switch.ALLOW_SWITCH_READ);
    fieldLinesGroup.setCapability(Switch.ALLOW_SWITCH_READ);
    // Write capability lets setWhichChild be called once the graph is live.
    fieldLinesGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);

    fieldVectorsGroup = new Switch();
    fieldVectorsGroup.setCapability(Switch.ALLOW_SWITCH_READ);
    fieldVectorsGroup.setCapability(Switch.ALLOW_SWITCH_READ);
    fieldVectorsGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);

    vectorShape = new J3DGeneric();
    J3DGeometry geo = vectorShape.getGeometry();
    // Per-vertex colours are needed because every colour method writes into each vertex's colour
    // entry.
    geo.setUseIndividualColors(true);
    vectorShape.setColor(new Color3f(0.0f, 1.0f, 0.0f));
    vectorShape.setLineWidth(1.0f);
    fieldVectorsGroup.addChild(vectorShape.getNode());

    lineShape = new J3DGeneric();
    lineShape.setColor(new Color3f(Color.WHITE));
    lineShape.setLineWidth(2.0f);
    fieldLinesGroup.addChild(lineShape.getNode());

    tGroup.addChild(fieldLinesGroup);
    tGroup.addChild(fieldVectorsGroup);
  } // end of FieldsNode()


  public void showLines(boolean value) {
    if (value) {
      fieldLinesGroup.setWhichChild(Switch.CHILD_ALL);
    } else {
      fieldLinesGroup.setWhichChild(Switch.CHILD_NONE);
    }
  } // end of showLines()


  public void showVectors(boolean value) {
    if (value) {
      fieldVectorsGroup.setWhichChild(Switch.CHILD_ALL);
    } else {
      fieldVectorsGroup.setWhichChild(Switch.CHILD_NONE);
    }
  } // end of showVectors()


  /**
   * The work runs on a TaskManager task, so the grid is assigned asynchronously and the caller
   * returns before it is ready.
   */
  public void updateNodes(final ShapeParticleSystem system) {
    class UpdateTask extends Task {
      public void task() {
        setName("Updating field nodes");
        if (system instanceof ShapeFieldSystem) {
          // A ShapeFieldSystem supplies its own grid; this branch issues no refresh, so drawing
          // waits for a later refresh call.
          grid = ((ShapeFieldSystem) system).getField().getGrid();
        } else {
          if (grid != null) {
            // The old grid is disposed before it is replaced, so nothing may still hold it after
            // this point.
            grid.dispose();
          }
          grid = createFieldGrid(system, this);
          // If createFieldGrid returned null for an unknown field type, refresh returns at once
          // because grid is null.
          refresh(system);
        }

        if (grid == null) {
          return;
        }

      } // end of task()
    } // end of UpdateTask class

    UpdateTask task = new UpdateTask();
    TaskManager.run(task);
  } // end of updateNodes()


  public void refresh(final ShapeParticleSystem system) {
    // Checked on the calling thread before the task is queued; a null grid means nothing is drawn
    // and the old geometry stays.
    if ((system == null) || (grid == null)) {
      return;
    }

    class RefreshTask extends Task {

      public void task() {
        setName("Refreshing fields node");

        Transform3D t = system.getTransform();
        // Inverting in place turns the system transform into its inverse before it is handed to
        // tGroup.
        t.invert();
        tGroup.setTransform(t);

        // Lines and vectors are rebuilt before refreshAppearance, because the colour methods read
        // the vector geometry just built. Null is passed for the task parameter.
        drawFieldLines(system, grid, null);
        drawFieldVectors(system, grid, null);
        refreshAppearance(system);
      } // end of task()
    } // end of RefreshTask class

    TaskManager.run(new RefreshTask());
  } // end of refresh()


  public void refreshAppearance(ShapeParticleSystem system) {
    FieldNodeParameters param = system.getFieldParameters();
    // The vector width is truncated to an int, so 2.7 becomes 2, while the line width keeps its
    // fraction.
    vectorShape.setLineWidth((int) param.getFieldVectorWidth());
    vectorShape.setTransparency(param.getTransparency());
    lineShape.setLineWidth(param.getFieldLineWidth());
    lineShape.setTransparency(param.getTransparency());
    showLines(system.getFieldParameters().isShowFieldLines());
    showVectors(system.getFieldParameters().isShowFieldVectors());
    color(system);
  } // end of refreshAppearance()


  /**
   * Interpolates point within grid.
   */
  protected Vector3d interpolate(Point3d p, FieldGrid grid, Interpolator interpolator) {
    // A null point yields a zero vector, which drawLine treats as a stop.
    if (p == null) {
      return new Vector3d(0, 0, 0);
    }

    return FieldInterpolator.interpolate(grid, p, interpolator);
  } // end of interpolate()


  /**
   * Reads the vector stored at a grid cell; used by the grid-based drawArrow overload.
   */
  protected Vector3d getFieldVector(int x, int y, int z, FieldGrid grid) {
    return grid.get(x, y, z).getVector();
  } // end of getFieldVector()


  protected FieldGrid createFieldGrid(ShapeParticleSystem system, final Task task) {
    FieldNodeParameters param = system.getFieldParameters();

    task.setName("Creating field grid");
    Field field;
    // Field types are matched by exact, case-sensitive string; any other value returns null before
    // a grid is built.
    if (param.getFieldType().equals("Magnetic")) {
      field = new BField();
    } else if (param.getFieldType().equals("Gravitational")) {
      field = new GField();
    } else if (param.getFieldType().equals("Velocity")) {
      field = new VField();
    } else if (param.getFieldType().equals("Momentum")) {
      field = new PField();
    } else {
      return null;
    }

    field.createGrid(Project.instance());
    FieldGrid grid = field.getGrid();

    // Fills the new grid from the system's particles, reporting progress through the passed task.
    grid.importGridPoints(system, task);
    return grid;
  } // end of createFieldGrid()


  public void color(ShapeParticleSystem system) {
    // The line colour is reset to the system colour on every call, whatever colour type is chosen.
    lineShape.setColor(new Color3f(system.getParameters().getColor()));
    lineShape.resetAppearance();
    FieldNodeParameters param = system.getFieldParameters();

    // The colour type selects the scheme; an unrecognised value leaves vector colours as they
    // were, though the appearance is still reset.
    if (param.getColorType().equals("Constant")) {
      colorConstant(system);
    } else if (param.getColorType().equals("Direction")) {
      colorDirection(system);
    } else if (param.getColorType().equals("Magnitude")) {
      colorScale(system);
    } else if (param.getColorType().equals("Doppler")) {
      colorDoppler(system);
    }

    vectorShape.resetAppearance();
  } // end of color()


  private void colorConstant(ShapeParticleSystem system) {
    J3DGeometry geo = vectorShape.getGeometry();
    // An invalid geometry, such as before any arrows were drawn, is left untouched.
    if (!geo.isValid()) {
      return;
    }

    Color3f[] colors = geo.getColors();
    Color3f c = new Color3f(system.getParameters().getColor());

    for (int i = 0; i < colors.length; i++) {
      colors[i].set(c);
    }

    // Setting the geometry back and resetting pushes the edited colour array to the rendered
    // shape.
    vectorShape.setGeometry(geo);
    vectorShape.reset();
  } // end of colorConstant()


  private void colorDirection(ShapeParticleSystem system) {
    J3DGeometry geo = vectorShape.getGeometry();
    if (!geo.isValid()) {
      return;
    }

    Point3d[] array = geo.getCoordinates();
    Color3f[] colors = geo.getColors();

    // Each arrow is six vertices; vertices i and i+1 are the shaft base and tip, so their
    // difference is the arrow direction. drawArrow emits either six points or none, so the
    // coordinate count stays a multiple of six.
    for (int i = 0; i < array.length; i += 6) {
      double x1 = array[i].x;
      double y1 = array[i].y;
      double z1 = array[i].z;

      double x2 = array[i + 1].x;
      double y2 = array[i + 1].y;
      double z2 = array[i + 1].z;

      Vector3d dir = new Vector3d(x2 - x1, y2 - y1, z2 - z1);
      Transform3D oTransform = new Transform3D();
      tGroup.getTransform(oTransform);
      Transform3D transform = Renderer.getCameraTransform();
      // The direction is rotated into camera space before normalising, so the colour depends on
      // the view, not on world orientation.
      transform.transform(dir);
      dir.normalize();
      Color3f c = getColor(dir);

      // All six vertices of the arrow share one colour, so shaft and head match.
      for (int j = i; j < i + 6; j++) {
        colors[j].set(c.x, c.y, c.z);
      }
    }

    vectorShape.setGeometry(geo);
    vectorShape.reset();
  } // end of colorDirection()


  private void colorDoppler(ShapeParticleSystem system) {
    J3DGeometry geo = vectorShape.getGeometry();
    if (!geo.isValid()) {
      return;
    }

    Point3d[] array = geo.getCoordinates();
    Color3f[] colors = geo.getColors();

    FieldNodeParameters param = system.getFieldParameters();
    ShapeParticle p = new ShapeParticle();

    for (int i = 0; i < array.length; i += 6) {
      double x1 = array[i].x;
      double y1 = array[i].y;
      double z1 = array[i].z;

      // A single reused particle is placed at the arrow base, passed to system.getParticle, and
      // its velocity is then read.
      p.setPosition(x1, y1, z1);
      system.getParticle(p);
      Vector3d vel = p.getVelocity();

      Transform3D oTransform = new Transform3D();
      tGroup.getTransform(oTransform);
      Transform3D transform = Renderer.getCameraTransform();
      transform.transform(vel);
      // The dot product with +Z picks the camera-space z component of the velocity, which the
      // colour parameters map to a colour.
      double v = vel.dot(new Vector3d(0, 0, 1));

      Color3d c = param.getColorParameters().getColor(v);
      for (int j = i; j < i + 6; j++) {
        colors[j].set((float) c.x, (float) c.y, (float) c.z);
      }
    }

    vectorShape.setGeometry(geo);
    vectorShape.reset();
  } // end of colorDoppler()


  private void colorScale(ShapeParticleSystem system) {
    FieldNodeParameters param = system.getFieldParameters();
    J3DGeometry geo = vectorShape.getGeometry();
    if (!geo.isValid()) {
      return;
    }

    Point3d[] array = geo.getCoordinates();
    Color3f[] colors = geo.getColors();

    double mMax = Double.MIN_VALUE;
    double mMin = Double.MAX_VALUE;
    ArrayList<FieldPoint> fieldPoints = grid.getActiveFieldPoints();
    for (int i = 0; i < fieldPoints.size(); i++) {
      FieldPoint p = fieldPoints.get(i);
      if (p != null) {
        double l = p.getVector().length();
        mMax = Math.max(l, mMax);
        mMin = Math.min(l, mMin);
      }
    }

    Range range = new Range(mMin, mMax);
    Color3d color = new Color3d();
    Color3f c = new Color3f();

    Point3d mPos;
    for (int i = 0; i < array.length; i += 6) {
      double x = array[i].x;
      double y = array[i].y;
      double z = array[i].z;
      // Arrow vertices are in world units, so the base is converted back to meters before the grid
      // lookup.
      mPos = ShapeUnits.worldToMeters(x, y, z);
      Point3i index = grid.getIndex(mPos);

      // Arrows whose base has no grid index or no field point keep their previous colour.
      if (index == null) {
        continue;
      }

      FieldPoint p = grid.get(index);
      if (p == null) {
        continue;
      }

      double l = p.getVector().length();

      // The colour comes from the colour parameters applied to the vector magnitude at the arrow's
      // grid cell.
      color = param.getColorParameters().getColor(l);
      c.set((float) color.x, (float) color.y, (float) color.z);

      for (int j = i; j < i + 6; j++) {
        colors[j].set(c.x, c.y, c.z);
      }
    }

    vectorShape.setGeometry(geo);
    vectorShape.reset();
  } // end of colorScale()


  public void save(String filename) {
    IrasObjectFileWriter writer = new IrasObjectFileWriter();
    writer.open(filename);

    try {
      // On success or failure the writer is closed in finally; an exception is reported and not
      // rethrown.
      writer.writeObject(grid);
    } catch (Exception e) {
      ErrorHandler.writeError(e);
      return;
    } finally {
      writer.close();
    }
  } // end of save()


  public void load(String filename) {
    IrasObjectFileReader reader = new IrasObjectFileReader();
    reader.open(filename);

    try {
      Object o = reader.readObject();
      // A null read leaves the current grid in place.
      if (o == null) {
        return;
      }

      // An object that is not a FieldGrid throws ClassCastException, which is reported, and grid
      // keeps its old value. Loading does not redraw; refresh must follow.
      grid = (FieldGrid) o;
    } catch (Exception e) {
      ErrorHandler.writeError(e);
      return;
    } finally {
      reader.close();
    }
  } // end of load()


  public FieldGrid getGrid() {
    return grid;
  } // end of getGrid()


  /**
   * Draw field lines.
   */
  protected void drawFieldLines(ShapeParticleSystem system, FieldGrid grid, Task task) {
    // When lines are hidden the previous line geometry is kept, and the switch hides it.
    if (!system.getFieldParameters().isShowFieldLines()) {
      return;
    }

    ArrayList<Point3d> points = new ArrayList<Point3d>();
    ArrayList<FieldLine> fieldLines = getFieldLines(system);
    for (int i = 0; i < fieldLines.size(); i++) {
      // All lines go into one array; each FieldLine has an even point count, so consecutive pairs
      // still form that line's segments.
      points.addAll(fieldLines.get(i));
    }

    int arraySize = points.size();
    if (arraySize <= 0) {
      return;
    }

    // Coordinates are copied in order, pairing point 0 with 1, 2 with 3 and so on, as drawLine
    // produced them.
    J3DGeometry geo = new J3DGeometry(2);
    geo.create(arraySize);

    Point3d[] array = geo.getCoordinates();
    if (array == null) {
      return;
    }

    int index = 0;
    for (int i = 0; i < points.size(); i++) {
      array[index++].set(points.get(i));
    }

    lineShape.setGeometry(geo);
    lineShape.setColor(new Color3f(system.getParameters().getColor()));
    lineShape.reset();
  } // end of drawFieldLines()


  /**
   * Draw field vectors.
   */
  protected void drawFieldVectors(ShapeParticleSystem system, FieldGrid grid, Task task) {
    // A zero request or a null grid returns without touching the existing vector geometry.
    FieldNodeParameters param = system.getFieldParameters();
    int num = param.getNumFieldVectors();
    if ((num <= 0) || (grid == null)) {
      return;
    }

    if (!param.isShowFieldVectors()) {
      return;
    }

    ArrayList<Point3d> pList = new ArrayList<Point3d>();

    // Find maximum vector length
    double max = Double.NEGATIVE_INFINITY;

    ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
    if (fPoints.size() <= 0) {
      return;
    }

    ArrayList<Point3d> sortPoints = new ArrayList<Point3d>();

    // Squared lengths suffice to find the largest vector; one square root follows once the maximum
    // is known.
    for (int i = 0; i < fPoints.size(); i++) {
      FieldPoint fp = fPoints.get(i);
      max = Math.max(max, fp.getVector().lengthSquared());
    }

    // When every vector has zero length there is nothing to scale, and the old geometry stays.
    if (max <= 0.0) {
      return;
    }
    max = Math.sqrt(max);

    Scale scale = param.getScale();
    if (scale.isAuto()) {
      // An automatic scale takes the largest magnitude as its maximum before the normalisation
      // value is read.
      scale.setMax(max);
    }

    double vSize = param.getFieldVectorSize(); // (length in world units)
    double factor = vSize / scale.getNormalizationValue();

    // Draw as many arrows as possible without having more than the requested # FieldVectors
    int dn = (int) Math.ceil((double) fPoints.size() / num);

    // Draw arrows at field points
    IrasRandom random = new IrasRandom(1L);
    // The stride dn is ceil(points / requested), so 1000 points with 300 requested gives dn 4 and
    // 250 arrows, never more than requested.
    double epsilon = param.getLimit();

    for (int i = 0; i < fPoints.size(); i += dn) {
      FieldPoint fp = fPoints.get(i);
      double s = fp.getVector().length();
      s = scale.scale(s);

      // Magnitudes whose scaled value is below the limit are skipped, so weak regions show no
      // arrows.
      if (Math.abs(s) < epsilon) {
        continue;
      }

      double aSize = s * factor;
      // With vector scaling off, every arrow has the fixed size vSize instead of one proportional
      // to its scaled magnitude.
      if (!param.isScaleVectors()) {
        aSize = vSize;
      }

      Point3d pos = new Point3d(fp);
      Vector3d vec = new Vector3d(fp.getVector());

      // Field point coordinates are in meters; only the position is converted, since the arrow
      // uses the vector only for direction.
      pos.set(ShapeUnits.metersToWorld(pos.x, pos.y, pos.z));
      pList.addAll(drawArrow(pos, vec, aSize));
    }

    int arraySize = pList.size();
    if (arraySize <= 0) {
      return;
    }

    J3DGeometry geo = new J3DGeometry(2);
    geo.create(arraySize);
    for (int i = 0; i < pList.size(); i++) {
      geo.setCoordinate(i, pList.get(i));
    }

    vectorShape.setGeometry(geo);
    vectorShape.reset();
  } // end of drawFieldVectors()


  /**
   * Returns null for a null system or grid; otherwise the list is filled by a task.
   */
  public ArrayList<FieldLine> getFieldLines(final ShapeParticleSystem system) {
    if ((system == null) || (grid == null)) {
      return null;
    }

    final ArrayList<FieldLine> fieldLines = new ArrayList<FieldLine>();

    class GetTask extends Task {
      public void task() {
        setName("Getting field lines");
        if (system.getFieldParameters().isRandomLines()) {
          random();
        } else {
          regular();
        }
      } // end of task()

      public void regular() {
        FieldNodeParameters param = system.getFieldParameters();
        setSteps(param.getNumFieldLines());

        // Each step is half the step scale times the grid's x spacing, so step scale 1 with
        // spacing 0.2 gives 0.1.
        double ds = (param.getStepScale() / 2.0) * grid.getDxyz().x;
        Interpolator interpolator = param.getInterpolator();

        // Determine how many points to move in each direction while laying out regular points
        int n = grid.getSize();
        // With n 64 and 125 lines requested, the cube root is 5 and dn is 12, so x, y and z each
        // take 0, 12, ..., 60, six values, giving 216 seeds. With zero lines requested the
        // division yields infinity, dn becomes Integer.MAX_VALUE, and only cell (0,0,0) is seeded.
        int dn = Math.max(1, (int) (n / Math.cbrt(param.getNumFieldLines())));

        for (int x = 0; x < n; x += dn) {
          for (int y = 0; y < n; y += dn) {
            for (int z = 0; z < n; z += dn) {
              // Missing field points are skipped without advancing progress.
              FieldPoint fP = grid.get(x, y, z);
              if (fP == null) {
                continue;
              }

              FieldLine line = drawLine(fP, ds, param.getMaxPoints(), interpolator);
              if (line != null) {
                fieldLines.add(line);
              }
              advance(1);

            }
          }
        }
      } // end of regular()

      public void random() {

        FieldNodeParameters param = system.getFieldParameters();
        setSteps(param.getNumFieldLines());

        double ds = (param.getStepScale() / 2.0) * grid.getDxyz().x;

        IrasRandom random = new IrasRandom(param.getSeed());
        Interpolator interpolator = param.getInterpolator();

        int size = (grid.getSize() * grid.getSize() * grid.getSize());
        boolean mirror = param.isMirror();

        // Marks cells already tried, so no cell seeds twice. The loop ends when enough lines are
        // gathered, every cell has been tried, or the task is cancelled.
        boolean[] bucket = new boolean[size];
        int tried = 0;

        // Random cells already marked are drawn again and skipped, and tried counts only new
        // cells, so the loop ends once every cell is marked.
        while ((fieldLines.size() < param.getNumFieldLines()) && (tried < size) && !isCancelled()) {
          int i = random.nextInt(size);
          if (bucket[i]) {
            continue;
          }

          bucket[i] = true;
          tried++;
          // Converts the linear index back to x, y, z within a cube of side grid.getSize().
          Point3i index = IrasArray.getIndex(i, grid.getSize(), grid.getSize(), grid.getSize());

          FieldPoint fP = grid.get(index.x, index.y, index.z);
          FieldLine line = drawLine(fP, ds, param.getMaxPoints(), interpolator);
          if (line == null) {
            continue;
          }

          // In mirror mode a line is kept only with its mirrored partner; if the mirror cell is
          // out of range, already tried or has no line, the first line is dropped too.
          if (mirror) {
            Point3i index2 = grid.mirrorIndex(index);
            i = grid.getLinearIndex(index2.x, index2.y, index2.z);
            if ((i < 0) || (i >= size) || bucket[i]) {
              continue;
            }

            bucket[i] = true;
            tried++;
            fP = grid.get(index2.x, index2.y, index2.z);
            FieldLine line2 = drawLine(fP, ds, param.getMaxPoints(), interpolator);
            if (line2 == null) {
              continue;
            }

            fieldLines.add(line);
            fieldLines.add(line2);
            advance(2);
          } else {
            fieldLines.add(line);
            advance(1);
          }
        } // end of while
      } // end of random()
    } // end of GetTask class

    TaskManager.run(new GetTask());
    // waitForTask is called before returning, so the list holds what the task added.
    TaskManager.instance().waitForTask();
    return fieldLines;
  } // end of getFieldLines()


  /**
   * Draw field line points from forward and reverse directions.
   */
  private FieldLine drawLine(FieldPoint fP, double ds, int maxPoints, Interpolator interpolator) {
    // A null seed gives no line.
    if (fP == null) {
      return null;
    }

    Point3d origin = new Point3d(fP);

    // The trace is run forward with +ds and backward with -ds from the same origin; if either side
    // is null or empty, the whole line is rejected.
    FieldLine line = drawLine(origin, ds, maxPoints, grid, interpolator);
    if ((line == null) || line.isEmpty()) {
      return null;
    }

    FieldLine line2 = drawLine(origin, -ds, maxPoints, grid, interpolator);
    if ((line2 == null) || line2.isEmpty()) {
      return null;
    }

    // Backward points follow the forward points; because points are paired, no segment joins the
    // two halves.
    line.addAll(line2);
    return line;
  } // end of drawLine()


  /**
   * Compares two <code>FieldPoints</code> using the magnitude of their respective vectors.
   * Returns 0 if p1 == p2, returns 1 if v1 < v2 and returns -1 if v1 > v2.
   */
  private class VectorCompare implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      FieldPoint p1 = (FieldPoint) o1;
      FieldPoint p2 = (FieldPoint) o2;

      // Squared lengths order the same way as lengths, so no square root is needed; larger
      // magnitudes sort first.
      double a1 = p1.getVector().lengthSquared();
      double a2 = p2.getVector().lengthSquared();

      if (a1 < a2) {
        return 1;
      }
      if (a1 > a2) {
        return -1;
      }
      return 0;
    } // end of compare()
  } // end of VectorCompare class


  /**
   * Lays out as many evenly spaced FieldPoints as requested.
   *
   * @param system The particle system holding field information
   * @param grid   The grid of FieldPoint
   * @return An ArrayList of FieldPoint
   */
  private ArrayList<FieldPoint> getEvenSeeds(ShapeParticleSystem system, FieldGrid grid) {
    // Every candidate is taken at a stride of candidates / requested, rounded down and at least 1.
    // For example, 1000 candidates with 300 requested gives stride 3 and 334 seeds.
    ArrayList<FieldPoint> vPoints = new ArrayList<FieldPoint>();
    ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
    if (fPoints.size() <= 0) {
      return vPoints;
    }

    FieldNodeParameters param = system.getFieldParameters();
    int num = param.getNumFieldLines();

    ArrayList<FieldPoint> candidates = new ArrayList<FieldPoint>();

    // Setup list of possible seed points
    if (param.isFilter()) {
      for (int i = 0; i < fPoints.size(); i++) {
        FieldPoint fp = fPoints.get(i);
        if (filter(fp)) {
          candidates.add(fp);
        }
      }
    } else {
      candidates.addAll(fPoints);
    }

    // Cover as many points as possible
    int dN = Math.max(1, candidates.size() / num);

    for (int i = 0; i < candidates.size(); i += dN) {
      FieldPoint fp = candidates.get(i);
      vPoints.add(fp);
    }

    return vPoints;
  } // end of getEvenSeeds()


  /**
   * Randomly chooses FieldPoints as seed points.
   *
   * @param system The particle system with field information
   * @param grid   The grid of FieldPoint
   * @return An ArrayList of FieldPoint
   */
  private ArrayList<FieldPoint> getSeeds(ShapeParticleSystem system, FieldGrid grid) {
    // Draws seeds without replacement using the configured seed, so the same seed and candidates
    // give the same picks.
    ArrayList<FieldPoint> vPoints = new ArrayList<FieldPoint>();
    ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
    if (fPoints.size() <= 0) {
      return vPoints;
    }

    FieldNodeParameters param = system.getFieldParameters();
    int num = param.getNumFieldLines();

    ArrayList<FieldPoint> candidates = new ArrayList<FieldPoint>();

    // Setup list of possible seed points
    if (param.isFilter()) {
      for (int i = 0; i < fPoints.size(); i++) {
        FieldPoint fp = fPoints.get(i);
        if (filter(fp)) {
          candidates.add(fp);
        }
      }
    } else {
      candidates.addAll(fPoints);
    }

    // The request is clamped to the candidate count, so the loop cannot run past the list.
    num = Math.min(candidates.size(), num);
    IrasRandom random = new IrasRandom(param.getSeed());

    while ((num > 0) && !candidates.isEmpty()) {
      int index = random.nextInt(candidates.size());

      FieldPoint fp = candidates.get(index);
      vPoints.add(fp);
      candidates.remove(index);

      num--;
    }

    return vPoints;
  } // end of getSeeds()

  /**
   * Will test a FieldPoint to see if it is within the range of the slit.
   *
   * @param p FieldPoint to test
   * @return True if within range of slit, false otherwise
   */
  private boolean filter(FieldPoint p) {
    SlitParameters slitParam = Project.instance().getParameters().getSlitParameters();
    // The slit is a rectangle centred on its X and Y with the given width and height.
    Range range = new Range(
        slitParam.getX() - slitParam.getWidth() / 2.0, slitParam.getX() + slitParam.getWidth() / 2.0,
        slitParam.getY() - slitParam.getHeight() / 2.0, slitParam.getY() + slitParam.getHeight() / 2.0 );
    // z takes the y limits, so the test region is a box whose depth equals the slit height.
    range.setzMin(range.yMin());
    range.setzMax(range.yMax());
    // The point is converted from meters to world units, so the slit parameters are compared in
    // world units.
    Point3d pos = ShapeUnits.metersToWorld(p.x, p.y, p.z);

    if (range.inRange(pos)) {
      return true;
    }
    return false;
  } // end of filter()


  /**
   * Returns a color conveying a direction relative to the camera.
   */
  private Color3f getColor(Vector3d v) {
    Color3f c = new Color3f(1.0f, 1.0f, 1.0f);
    // The angle to -Z lies in 0 to π: an arrow pointing along -Z gives 0, the start of the colour
    // range, and one along +Z gives π, the end.
    double theta = v.angle(new Vector3d(0, 0, -1));
    Range range = new Range();
    range.setX(0, Math.PI);
    Color3d color = new Color3d();
    IrasColor.getWavelengthColor(theta, range, color);
    c.set((float) color.x, (float) color.y, (float) color.z);
    return c;
  } // end of getColor()


  private ArrayList<Point3d> drawArrow(Point3d p, FieldGrid grid, double length) {
    Point3i index = new Point3i();
    // p is in meters; the grid index is found from p, while the arrow is drawn at its world
    // position.
    grid.getIndex(index, p);
    Point3d wPos = ShapeUnits.metersToWorld(p.x, p.y, p.z);
    Vector3d vec = new Vector3d(getFieldVector(index.x, index.y, index.z, grid));

    return drawArrow(wPos, vec, length);
  } // end of drawArrow()


  /**
   * Returns six points forming three segments: the shaft p1 to p2 and the two head sides p2 to p4
   * and p2 to p6.
   */
  private ArrayList<Point3d> drawArrow(Point3d p, Vector3d vec, double length) {
    double headLength = length / 5.0;
    double headWidth = length / 5.0;

    ArrayList<Point3d> pList = new ArrayList<Point3d>();

    // A zero vector yields an empty list, so arrows still add whole blocks of six.
    if (vec.lengthSquared() == 0.0) {
      return pList;
    }

    // The passed vector is normalised in place; drawFieldVectors passes a copy.
    vec.normalize();

    Vector3d xyVector = new Vector3d(1.0, 0, 1.0);
    xyVector.normalize();

    Vector3d vecPerp = new Vector3d();
    double xstart = p.x + (length - headLength) * vec.x;
    double ystart = p.y + (length - headLength) * vec.y;
    double zstart = p.z + (length - headLength) * vec.z;

    // Perpendicular direction for the arrow head
    vecPerp.cross(vec, xyVector);

    // Head length and width are a fifth of the arrow length: with length 10, the head sides meet
    // the shaft 8 along it and sit 2 to either side.
    Point3d p1 = new Point3d(p);
    Point3d p2 = new Point3d(p1.x + length * vec.x, p1.y + length * vec.y, p1.z + length * vec.z);

    Point3d p3 = new Point3d(p2);
    // The perpendicular is the cross product with unit (1,0,1), not renormalised, so the head
    // narrows as vec nears that direction and collapses onto the shaft when parallel to it.
    Point3d p4 = new Point3d(xstart + headWidth * vecPerp.x, ystart + headWidth * vecPerp.y, zstart + headWidth * vecPerp.z);

    Point3d p5 = new Point3d(p2);
    Point3d p6 = new Point3d(xstart - headWidth * vecPerp.x, ystart - headWidth * vecPerp.y, zstart - headWidth * vecPerp.z);

    // Draw an arrow in world coordinates
    // Shaft along vec
    pList.add(p1);
    pList.add(p2);

    // Head - one side
    pList.add(p3);
    pList.add(p4);

    // Head - opposite side
    pList.add(p5);
    pList.add(p6);

    return pList;
  } // end of drawArrow()


  /**
   * Steps from origin along the normalised interpolated field by ds, with a negative ds tracing
   * backward. Each iteration records the position before and after the step as one segment.
   */
  private FieldLine drawLine(Point3d origin, double ds, int maxPoints, FieldGrid grid,
                             Interpolator interpolator) {
    FieldLine points = new FieldLine();
    Point3d p = new Point3d(origin);

    Point3i index = new Point3i();
    Point3i startIndex = new Point3i();

    int cX = grid.getSize() / 2;

    grid.getIndex(startIndex, origin);
    boolean valid = false;
    int count = 0;

    // A point outside ±1E80 on any axis abandons the whole trace with null.
    Range range = new Range(-1E80, 1E80, -1E80, 1E80, -1E80, 1E80);
    while (count++ < maxPoints) {
      if (!range.inRange(p)) {
        return null;
      }

      grid.getIndex(index, p);

      // Reached edge of grid
      if (!grid.isValid(index)) {
        // Stepping to a position whose index is not valid in the grid ends the trace.
        break;
      }

      // Completed full loop
      if (!valid && !index.equals(startIndex)) {
        // valid turns true once the trace leaves its starting cell; re-entering that cell
        // afterwards ends the trace as a closed loop.
        valid = true;
      } else if (index.equals(startIndex) && valid) {
        break;
      }

      // Add point to line in world coordinates
      Point3d aPoint = Project.instance().metersToWorld(p.x, p.y, p.z);
      points.add(aPoint);

      // Returns null if point is outside the grid
      FieldPoint fPoint = grid.get(index.x, index.y, index.z);
      // A break here or at the zero-direction check falls between the two adds, leaving one
      // unpaired point.
      if (fPoint == null) {
        break;
      }

      // Find direction at point
      Vector3d dir = interpolate(p, grid, interpolator);
      if (dir.lengthSquared() <= 0.0) {
        break;
      }
      dir.normalize();
      // The normalised direction is scaled to ds, so every step has the same length whatever the
      // field strength.
      dir.scale(ds);
      p.add(dir);
      aPoint = Project.instance().metersToWorld(p.x, p.y, p.z);

      // Add second point to line in world coordinates
      points.add(aPoint);
    }

    // Note if there are an odd number of points, and remove last point if so.
    // All field lines will be created with two points at a time so OpenGL
    // uses these correctly.
    if ((points.size() % 2) != 0) {
      // The unpaired point from a mid-iteration break is dropped.
      points.remove(points.size() - 1);
    }

    // count equals the iteration number at a break and maxPoints plus 1 after a full run. A trace
    // is returned only if it ran every iteration or stopped on the last one; with maxPoints 100, a
    // stop on iteration 40 returns null.
    if (count < maxPoints) {
      return null;
    }
    return points;
  } // end of drawLine()


} // end of class FieldsNode
