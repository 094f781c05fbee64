/*
 * Holds one grid cell's state as a five-entry stored array u and lazily derives a primitive array
 * p from it. Every setter that writes u clears validPrimitives, and getP, getPressure and
 * getVelocity rebuild p only while that flag is false, so a read after a setter sees fresh
 * primitives. set() builds u from density, pressure and velocity, and calcPressure inverts that
 * with the same gamma. Gamma and the temperature floor come from the global Project parameters on
 * each call.
 */
package zenlato.grid;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import telnoro.project.Project;

public class HydroCell implements Serializable {

    /**
     * Slot positions shared by u and p; in u the PRESSURE_INDEX slot holds the value written by
     * set() and the VX to VZ slots hold density times velocity, while in p they hold pressure and
     * plain velocity.
     */
    public final static int DENSITY_INDEX = 0;
    public final static int PRESSURE_INDEX = 1;
    public final static int VX_INDEX = 2;
    public final static int VY_INDEX = 3;
    public final static int VZ_INDEX = 4;

    private final static long serialVersionUID = 1L;

    private Point3i index = null;
    /**
     * u is the stored state and p its cached primitive form; initialize() allocates both with five
     * entries.
     */
    private double u[], p[];
    /**
     * False means p is out of date; every u setter clears it and only calcPrimitives sets it.
     */
    private boolean validPrimitives = false;
    private boolean constant = false;
    private double[] delta;
    private Point3d pos = new Point3d();

    public HydroCell(int x, int y, int z, double xPos, double yPos, double zPos) {
        index = new Point3i(x, y, z);
        pos.set(xPos, yPos, zPos);
        initialize();
    }

    private void initialize() {
        u = new double[5];
        p = new double[5];
    }

    public void dispose() {
    }

    /**
     * Computes t = amu * p / (k * rho) from the derived pressure, then raises it to the project's
     * tMin; a zero density makes t infinite or NaN, and Math.max passes a NaN through.
     */
    public double getTemperature() {
        double rho = getDensity() ;
        double p = getPressure() ;
        double k = 1.380658e-23;
        double amu = 1.66053886e-27;
        double t = amu * p / (k * rho) ;
        double tMin = Project.instance().getParameters().hydroParameters.gettMin() ;
        return Math.max(tMin, t) ;
    }

    public double getGamma() {
        return Project.instance().getParameters().hydroParameters.getGAM() ;
    }

    /**
     * Copies index, position, u and the constant flag but not delta; the new cell's primitives are
     * rebuilt on first read because its flag starts false.
     */
    public HydroCell copy() {
        HydroCell cell = new HydroCell(index.x, index.y, index.z, pos.x, pos.y, pos.z);
        cell.u[DENSITY_INDEX] = u[DENSITY_INDEX];
        cell.u[PRESSURE_INDEX] = u[PRESSURE_INDEX];
        cell.u[VX_INDEX] = u[VX_INDEX];
        cell.u[VY_INDEX] = u[VY_INDEX];
        cell.u[VZ_INDEX] = u[VZ_INDEX];
        cell.constant = constant;
        return cell;
    }

    /**
     * Inverts set(): velocity is momentum over density and pressure is (u[1] - 0.5 * rho * v^2) *
     * (gamma - 1). With u = {2, 10, 2, 0, 0} and gamma 5/3, v^2 = 1 and pressure = (10 - 1) * 2/3
     * = 6.
     */
    private double calcPressure() {
        double gam = Project.instance().getParameters().hydroParameters.getGAM() ;
        double k = 1.380658e-23;
        double amu = 1.66053886e-27;
        double Tmin = 10;
        Vector3d v = new Vector3d(u[2], u[3], u[4]);
        v.scale(1 / u[0]);
        double vsqr = v.lengthSquared();
        double density = getUDensity();
        double pressure = (u[1] - 0.5f * u[0] * vsqr) * (gam - 1);
        // For a positive density a non-positive pressure gives a non-positive temperature, which
        // is not above Tmin of 10, so pressure becomes density * k * Tmin / amu.
        if (pressure <= 0) {
            double temperature = (pressure) / (k * density / amu);
            if (temperature > Tmin) {
                return pressure;
            } else {
                pressure = density * k * Tmin / amu;
            }
        }
        return pressure;
    }

    /**
     * Divides momentum by density; a zero density gives infinite or NaN components under double
     * arithmetic.
     */
    private Vector3d calcVelocity() {
        Vector3d v = new Vector3d(u[VX_INDEX], u[VY_INDEX], u[VZ_INDEX]);
        v.scale(1 / u[DENSITY_INDEX]);
        return v;
    }

    private void calcPrimitives() {
        p[DENSITY_INDEX] = u[DENSITY_INDEX];
        p[PRESSURE_INDEX] = calcPressure();
        Vector3d vel = calcVelocity();
        p[VX_INDEX] = vel.x;
        p[VY_INDEX] = vel.y;
        p[VZ_INDEX] = vel.z;
        validPrimitives = true;
    }

    /**
     * Reads the first five entries of v, so v needs at least five; the values are copied and v
     * stays the caller's.
     */
    public void setU(double[] v) {
        for (int i = 0; i < u.length; i++) {
            u[i] = v[i];
        }
        validPrimitives = false;
    }

    /**
     * Returns the live array; writing its entries directly does not clear validPrimitives, so
     * cached primitives stay as they were until a setter runs.
     */
    public double[] getU() {
        return u;
    }

    public double[] getP() {
        if (!validPrimitives) {
            calcPrimitives();
        }
        return p;
    }

    /**
     * Example: density 2, pressure 6, velocity (1, 0, 0) and gamma 5/3 store u = {2, 1 + 9 = 10,
     * 2, 0, 0}, which calcPressure maps back to pressure 6.
     */
    public void set(double density, double pressure, Vector3d velocity) {
        setUDensity(density);
        setUPressure(0.5f * density * velocity.lengthSquared() + pressure / (getGamma() - 1));
        Vector3d v = new Vector3d(velocity);
        v.scale(density);
        setUVelocity(v);
    }

    public double getDensity() {
        return getUDensity();
    }

    public void setUDensity(double value) {
        u[DENSITY_INDEX] = value;
        validPrimitives = false;
    }

    public double getUDensity() {
        return u[DENSITY_INDEX];
    }

    public double getPressure() {
        if (!validPrimitives) {
            calcPrimitives();
        }
        return p[PRESSURE_INDEX];
    }

    public void setUPressure(double value) {
        u[PRESSURE_INDEX] = value;
        validPrimitives = false;
    }

    public double getUPressure() {
        return u[PRESSURE_INDEX];
    }

    /**
     * Returns a new vector, so changing it leaves the cell untouched.
     */
    public Vector3d getVelocity() {
        if (!validPrimitives) {
            calcPrimitives();
        }
        return new Vector3d(p[VX_INDEX], p[VY_INDEX], p[VZ_INDEX]);
    }

    public void setUVelocity(Vector3d value) {
        u[VX_INDEX] = value.x;
        u[VY_INDEX] = value.y;
        u[VZ_INDEX] = value.z;
        validPrimitives = false;
    }

    public Vector3d getUVelocity() {
        return new Vector3d(u[VX_INDEX], u[VY_INDEX], u[VZ_INDEX]);
    }

    public Point3i getIndex() {
        return index;
    }

    public boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        this.constant = constant;
    }

    /**
     * Stored and returned by reference, and not carried over by copy().
     */
    public double[] getDelta() {
        return delta;
    }

    public void setDelta(double[] delta) {
        this.delta = delta;
    }

    /**
     * Returns the cell's own point, so changing it moves the cell.
     */
    public Point3d getPosition() {
        return pos;
    }

}
