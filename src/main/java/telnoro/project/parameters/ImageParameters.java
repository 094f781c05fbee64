/*
 * Describes a view box for images: a centre point (x, y, z), a half-width on each axis, and
 * horizontal and vertical seeing values. Optional locks keep the three ranges equal and the two
 * seeing values equal. getRange turns centre and half-widths into a Range in world units, and
 * getMetersRange converts it to meters. As a VariableObject, it publishes these values by string
 * id and accepts new values through the same ids.
 */
package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.Project;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ImageParameters extends ShapeParameters implements VariableObject {

    private static final long serialVersionUID = 1L;
    private double x;
    private double y;
    private double z;
    /**
     * Half-widths of the view box around the centre: getRange spans centre minus range to centre
     * plus range on each axis.
     */
    private double xRange;
    private double yRange;
    private double zRange;
    /**
     * When lockRanges is true, setting any one range sets all three; lockSeeing ties seeingH and
     * seeingV together the same way.
     */
    private boolean lockRanges = true;
    private boolean lockSeeing = true;
    private double seeingH = 0;
    private double seeingV = 0;

    public ImageParameters() {
        setDefault();
    }

    /**
     * Centres the view at the origin with a half-width of 100 on each axis, seeing of 1 in both
     * directions and both locks on. Unlike copy, it does not call update().
     */
    @Override
    public void setDefault() {

        setX(0.0);
        setY(0.0);
        z = 0.0;

        xRange = 100;
        yRange = 100;
        zRange = 100;
        seeingH = 1;
        seeingV = 1;
        setLockRanges(true);
        setLockSeeing(true);
    }

    public void copy(Parameters p) {

        if (!(p instanceof ImageParameters)) {
            return;
        }

        ImageParameters other = (ImageParameters) p;

        setX(other.getX());
        setY(other.getY());
        // Ranges and seeing are assigned to the fields directly, bypassing the lock logic in the
        // setters, so all values are copied as they are even when locks are on.
        xRange = other.xRange;
        yRange = other.yRange;
        zRange = other.zRange;
        seeingH = other.seeingH;
        seeingV = other.seeingV;

        setLockRanges(other.isLockRanges());
        setLockSeeing(other.isLockSeeing());

        z = other.z;

        update();
    }

    /**
     * With ranges locked, y and z follow x. No update() is called here, so callers such as
     * setVariableParameter call it afterwards.
     */
    public void setXRange(double r) {
        xRange = r;
        if (isLockRanges()) {
            yRange = r;
            zRange = r;
        }
    }

    public void setYRange(double r) {
        yRange = r;
        if (isLockRanges()) {
            xRange = r;
            zRange = r;
        }
    }

    public double getXRange() {
        return xRange;
    }

    public double getYRange() {
        return yRange;
    }

    public void setZRange(double r) {
        zRange = r;
        if (isLockRanges()) {
            xRange = r;
            yRange = r;
        }
    }

    public double getZRange() {
        return zRange;
    }

    /**
     * Unlike the range setters, both seeing setters call update() themselves.
     */
    public void setSeeingV(double v) {
        seeingV = v;
        if (isLockSeeing()) {
            seeingH = v;
        }
        update();
    }

    public double getSeeingV() {
        return seeingV;
    }

    public void setSeeingH(double v) {
        seeingH = v;
        if (isLockSeeing()) {
            seeingV = v;
        }
        update();
    }

    public double getSeeingH() {
        return seeingH;
    }

    /**
     * Example: x = 0 and xRange = 100 give minX = -100 and maxX = 100.
     */
    public Range getRange() {
        Range range = new Range();
        double minX = getX() - xRange;
        double maxX = getX() + xRange;
        double minY = getY() - yRange;
        double maxY = getY() + yRange;
        double minZ = getZ() - zRange;
        double maxZ = getZ() + zRange;
        range.set(minX, maxX, minY, maxY, minZ, maxZ);
        return range;
    }

    /**
     * Takes the world-space box from getRange and replaces both corners with their worldToMeters
     * conversion from the current Project instance.
     */
    public Range getMetersRange() {
        Range range = getRange();
        Point3d min = range.getMin();
        Point3d max = range.getMax();
        min.set(Project.instance().worldToMeters(min.x, min.y, min.z));
        max.set(Project.instance().worldToMeters(max.x, max.y, max.z));
        range.set(min, max);
        return range;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {

        // Dispatches on the id string, and the eight ids match the names published by
        // getVariableParameters. Range ids go through the locking setters, so with locks on, one
        // change moves all three ranges.
        String id = param.getId();
        if (id.equals("xCenter")) {
            setX(param.getValue());
            update();
        } else if (id.equals("yCenter")) {
            setY(param.getValue());
            update();
        } else if (id.equals("zCenter")) {
            setZ(param.getValue());
            update();
        } else if (id.equals("xRange")) {
            setXRange(param.getValue());
            update();
        } else if (id.equals("yRange")) {
            setYRange(param.getValue());
            update();
        } else if (id.equals("zRange")) {
            setZRange(param.getValue());
            update();
        } else if (id.equals("seeingH")) {
            // No update() call here, because setSeeingH and setSeeingV already call it.
            setSeeingH(param.getValue());
        } else if (id.equals("seeingV")) {
            setSeeingV(param.getValue());
        }
        // Returns true for any id, including one that matched no branch and changed nothing.
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // Publishes eight values in order: the three centre coordinates, the three ranges and the
        // two seeing values.
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

        String name = "xCenter";
        double value = getX();

        vList.add(new VariableParameter(this, name, value));
        name = "yCenter";
        value = getY();
        vList.add(new VariableParameter(this, name, value));


        name = "zCenter";
        value = getZ();
        vList.add(new VariableParameter(this, name, value));

        name = "xRange";
        value = xRange;
        vList.add(new VariableParameter(this, name, value));

        name = "yRange";
        value = yRange;
        vList.add(new VariableParameter(this, name, value));

        name = "zRange";
        value = zRange;
        vList.add(new VariableParameter(this, name, value));

        name = "seeingH";
        value = getSeeingH();
        vList.add(new VariableParameter(this, name, value));

        name = "seeingV";
        value = getSeeingV();
        vList.add(new VariableParameter(this, name, value));

        return vList;
    }

    @Override
    public String toString() {
        return "Image";
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();

        // Fills zero ranges after deserialization. Example: xRange = 0, yRange = 0, zRange = 80
        // makes x and y 80; xRange = 40, yRange = 40, zRange = 0 leaves x and y alone and sets
        // zRange to 40.
        if (xRange == 0 || yRange == 0) {
            xRange = zRange;
            yRange = zRange;
        }
        if (zRange == 0) {
            zRange = xRange;
        }
        return this;
    }

    /**
     * @return the x
     */
    public double getX() {
        return x;
    }

    /**
     * @param xCenter the x to set
     */
    public void setX(double xCenter) {
        this.x = xCenter;
    }

    /**
     * @return the y
     */
    public double getY() {
        return y;
    }

    /**
     * @param yCenter the y to set
     */
    public void setY(double yCenter) {
        this.y = yCenter;
    }

    /**
     * @return the lockRanges
     */
    public boolean isLockRanges() {
        return lockRanges;
    }

    /**
     * @param lockRanges the lockRanges to set
     */
    public void setLockRanges(boolean lockRanges) {
        this.lockRanges = lockRanges;
    }

    /**
     * @return the lockSeeing
     */
    public boolean isLockSeeing() {
        return lockSeeing;
    }

    /**
     * @param lockSeeing the lockSeeing to set
     */
    public void setLockSeeing(boolean lockSeeing) {
        this.lockSeeing = lockSeeing;
    }

    /**
     * @return the z
     */
    public double getZ() {
        return z;
    }

    /**
     * @param z the z to set
     */
    public void setZ(double z) {
        this.z = z;
    }
}
