// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.particlesystem;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * One particle: position, velocity, density, pressure, temperature, colour and texture ids.
 */
public class Particle implements Serializable {

    private static final long serialVersionUID = 1L;

    private Point3d position = new Point3d();
    private Vector3d velocity = new Vector3d();
    private double density = 0;
    private double pressure = 0;
    private double temperature = 0;
    private Color3f color = new Color3f(1, 1, 1);
    private double[] ids = null;

    public Particle() {
    }

    /** Copies every property of p into this particle. */
    public void copy(Particle p) {
        position.set(p.position);
        velocity.set(p.velocity);
        density = p.density;
        pressure = p.pressure;
        temperature = p.temperature;
        color.set(p.color);
        ids = p.ids == null ? null : p.ids.clone();
    }

    /** A new particle with this one's properties. */
    public Particle copy() {
        Particle p = new Particle();
        p.copy(this);
        return p;
    }

    /** Adds p's position, velocity, density, pressure, temperature and colour to this one's. */
    public void add(Particle p) {
        position.add(p.position);
        velocity.add(p.velocity);
        density += p.density;
        pressure += p.pressure;
        temperature += p.temperature;
        color.add(p.color);
    }

    /** Releases the texture ids. */
    public void dispose() {
        ids = null;
    }

    /** The live position (never null). */
    public Point3d getPosition() {
        return position;
    }

    public void setPosition(double x, double y, double z) {
        position.set(x, y, z);
    }

    /** The live velocity (never null). */
    public Vector3d getVelocity() {
        return velocity;
    }

    public void setVelocity(double x, double y, double z) {
        velocity.set(x, y, z);
    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /** The live colour. */
    public Color3f getColor() {
        return color;
    }

    public void setColor(float r, float g, float b) {
        color.set(r, g, b);
    }

    /** The texture ids (may be null). */
    public double[] getIds() {
        return ids;
    }

    public void setIds(double[] ids) {
        this.ids = ids;
    }

    /** Fills in fields missing from older streams. */
    protected Object readResolve() throws ObjectStreamException {
        if (position == null) {
            position = new Point3d();
        }
        if (velocity == null) {
            velocity = new Vector3d();
        }
        if (color == null) {
            color = new Color3f(1, 1, 1);
        }
        return this;
    }
}
