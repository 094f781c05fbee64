/*
 * Builds and seeds the hydro simulation grid from a project's particle systems. createGrid sizes a
 * HydroGrid from the image range and the hydro grid count. initializeGrid then walks the visible
 * systems whose HydroModifier is enabled and dispatches on its type string. Background systems run
 * first and sample every grid cell in parallel through a ShapeForkPool, creating any cells that
 * are missing. Boundary and Initialize systems then overwrite the cells their mesh volume points
 * land in, and boundary cells are flagged constant. resetBoundaries repeats only the boundary step
 * on an existing grid, and velocities are multiplied by 1000 whenever they are written into cells.
 */
package zenlato;

import iras.error.ErrorHandler;
import iras.misc.IrasArray;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;
import zenlato.modifiers.HydroModifier;

import talriro.ProgramParameters;

import shape_renderer.inputs.MeshInput;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.HydroParameters;

public class HydroFactory {

  private static final long serialVersionUID = 1L;

  public HydroFactory() {
    initialize();
  }

  private void initialize() {

  }

  public void dispose() {

  }

  /**
   * Returns null when any step throws; the exception is logged rather than passed on, so callers
   * must check for null.
   */
  public static HydroGrid createGrid(Project project) {
    Range range = project.getParameters().imageParam.getRange();
    HydroParameters param = project.getParameters().hydroParameters;

    try {
      ShapeUnits.worldToMeters(range);
      HydroGrid grid = new HydroGrid(param.getnGrid(), range.getMin(), range
          .getMax());

      initializeGrid(grid, project);

      return grid;
    } catch (Exception e) {
      ErrorHandler.writeError(e);
    }

    return null;
  }

  /**
   * Yields null both when the system has no HydroModifier and when it is disabled, so callers
   * treat either case as "not a hydro system".
   */
  private static String getType(ShapeParticleSystem system) {
    Object o = system.getParticleModifierList().getModifier(HydroModifier.class);

    if (o == null) {
      return null;
    }

    HydroModifier m = (HydroModifier) o;

    if (!m.isEnabled()) {
      return null;
    }

    return m.getType();
  }

  private static void initializeGrid(HydroGrid grid, Project project) {
    ArrayList<ShapeParticleSystem> systems = project.getData()
        .getParticleSystems();

    // Fill the empty space before anything else
    for (int i = 0; i < systems.size(); i++) {
      ShapeParticleSystem system = systems.get(i);

      // Only if this is visible and set as a hydro system
      if (system.getParameters().isVisible()) {
        String type = getType(system);

        if (type != null && type.equals("Background")) {
          try {
            initializeBackground(grid, system);
          } catch (Exception e) {
            ErrorHandler.writeError(e);
          }
        }

      }
    }

    // This pass starts only after every background system has finished, because initializeCells
    // writes only to cells that grid.get returns non-null for. A Boundary system listed before a
    // Background one therefore still lands on filled cells. Boundary and Initialize share this
    // pass, so where their meshes overlap the later system in the list wins.
    for (int i = 0; i < systems.size(); i++) {
      ShapeParticleSystem system = systems.get(i);

      // Only if this is visible and set as a hydro system
      if (system.getParameters().isVisible()) {
        String type = getType(system);

        if (type != null && !type.equals("Background")) {
          // Boundaries
          if (type.equals("Boundary")) {
            // Each system gets its own try, so one failing mesh is logged and the remaining
            // systems are still applied.
            try {
              initializeCells(grid, system, true);
            } catch (Exception e) {
              ErrorHandler.writeError(e);
            }
          }

          // Initial
          if (type.equals("Initialize")) {
            try {
              initializeCells(grid, system, false);
            } catch (Exception e) {
              ErrorHandler.writeError(e);
            }
          }
        }
      }
    }
  }

  private static void initializeBackground(HydroGrid grid,
      ShapeParticleSystem system) {
    // One work item per cell: for a grid of size 64 this is 64^3 = 262144 flat indices, each
    // turned back into x, y, z by IrasArray.getIndex.
    int size = (int) Math.pow(grid.getSize(), 3);
    ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());

    // Each fork owns its own ShapeParticle, including the forks that newInstance makes when the
    // pool splits the range, so threads never share the scratch particle filled by
    // system.getParticle.
    class FillFork extends ShapeFork {
      private ShapeParticle particle = new ShapeParticle();
      private HydroGrid grid;
      private ShapeParticleSystem system;

      public FillFork(int start, int end, int threshold, HydroGrid grid,
          ShapeParticleSystem system) {
        super(start, end, threshold);

        this.grid = grid;
        this.system = system;
      }

      @Override
      public FillFork newInstance(int start, int end, int threshold) {
        return new FillFork(start, end, threshold, grid, system);
      }

      public void execute() {
        int start = getStart();
        int end = getEnd();

        // Grid positions are in meters. Each one is converted to world units and then carried
        // through the inverse of the system transform, so the system is sampled in its own local
        // frame.
        Transform3D iTransform = new Transform3D(system.getTransform());
        iTransform.invert();

        for (int i = start; i < end; i++) {
          Point3i index = IrasArray.getIndex(i, grid.getSize(), grid.getSize(),
              grid.getSize());

          HydroCell cell = grid.get(index.x, index.y, index.z);

          if (cell == null) {
            Point3d pos = grid.getPosition(index.x, index.y, index.z);
            cell = new HydroCell(index.x, index.y, index.z, pos.x, pos.y, pos.z);
            grid.set(index.x, index.y, index.z, cell);
          }

          Point3d pos = grid.getPosition(index.x, index.y, index.z);

          Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
          iTransform.transform(wPos);
          particle.setPosition(wPos.x, wPos.y, wPos.z);
          system.getParticle(particle);

          Vector3d vel = particle.getVelocity();
          // Same factor as initializeCells; scale undoes it with 0.001 before handing values to a
          // ScalePoint.
          vel.scale(1000.0);
          cell.set(particle.getDensity(), particle.getPressure(), vel);
        }
      }
    };

    pool.run(new FillFork(0, size, ProgramParameters.threshold(size), grid,
        system), "Initializing Background");

    // Blocks until all forks finish, so the boundary and initial passes never race with the
    // background fill.
    pool.waitUntilDone();
  }

  private static void initializeCells(HydroGrid grid,
      ShapeParticleSystem system, boolean constant) {
    MeshInput input = new MeshInput();
    input.reset(system, null, grid.getSize());

    ArrayList<VolumePoint> points = null;
    points = input.getAllVolumePoints();

    // A system whose mesh yields no point list leaves the grid unchanged.
    if (points == null) {
      return;
    }

    for (int i = 0; i < points.size(); i++) {
      VolumePoint p = points.get(i);

      Point3d wPos = p.getPosition();
      wPos = ShapeUnits.metersToWorld(wPos.x, wPos.y, wPos.z);
      Point3i index = grid.getIndex(wPos);

      // Points whose index maps to a null cell are skipped, so nothing is created here; only cells
      // made earlier, such as by the background pass, can be written.
      HydroCell cell = grid.get(index);

      if (cell != null) {
        Vector3d vel = p.getVelocity();
        vel.scale(1000.0);

        // A ScalePoint adjusts the cell's current values instead of replacing them, so its result
        // depends on what the background or earlier systems wrote.
        if (p instanceof ScalePoint) {
          // Scale point
          scale((ScalePoint) p, cell);
        } else {
          // Volume point
          cell.set(p.getN(), p.getPressure(), vel);
        }
        // True for Boundary systems and false for Initialize ones, so an Initialize system
        // overlapping a boundary clears the constant flag on those cells.
        cell.setConstant(constant);

      }
    }

    points.clear();
  }

  /**
   * Unlike createGrid, this does not catch exceptions from initializeCells, so they reach the
   * caller. Clearing every constant flag first means cells no longer covered by a boundary mesh
   * become free again.
   */
  public static void resetBoundaries(HydroGrid grid, Project project) {
    resetConstant(grid);

    ArrayList<ShapeParticleSystem> systems = project.getData()
        .getParticleSystems();

    for (int i = 0; i < systems.size(); i++) {
      ShapeParticleSystem system = systems.get(i);

      if (system.getParameters().isVisible()) {
        String type = getType(system);

        if (type != null && type.equals("Boundary")) {
          initializeCells(grid, system, true);
        }
      }
    }
  }

  public static void resetConstant(HydroGrid grid) {
    for (int i = 0; i < grid.getActiveCells().size(); i++) {
      Point3i index = grid.getActiveCells().get(i);
      HydroCell cell = grid.get(index);

      cell.setConstant(false);
    }
  }

  /**
   * Cell velocity is scaled by 0.001 into the point's units, passed to ScalePoint.scale, then
   * multiplied by 1000 on the way back. For example, a cell speed of 2000 becomes 2; a scale that
   * doubles it gives 4, and the cell stores 4000.
   */
  private static void scale(ScalePoint sPoint, HydroCell cell) {
    VolumePoint vP = new VolumePoint();
    vP.setN(cell.getDensity());
    vP.setPressure(cell.getPressure());

    Vector3d vel = cell.getVelocity();
    vel.scale(0.001);
    vP.setVelocity(vel);

    sPoint.scale(vP);

    vel = vP.getVelocity();
    vel.scale(1000.0);

    cell.set(vP.getN(), vP.getPressure(), vel);
  }

}
