// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.shapes.parameters.CylinderParameters;

/**
 * A closed cylinder (a tube when the inner radius is above 0) along the y axis, centred on the
 * origin.
 */
public class J3DCylinder extends J3DShape {

    private static final long serialVersionUID = 1L;

    private double length = 100;
    private double innerRadius = 0;
    private double outerRadius = 25;

    public J3DCylinder() {
        reset();
    }

    /** A cylinder with the values of older projects' parameters. */
    public J3DCylinder(CylinderParameters p) {
        if (p != null) {
            length = p.length;
            innerRadius = p.innerRadius;
            outerRadius = p.outerRadius;
        }
        reset();
    }

    @Override
    protected J3DGeometry createGeometry() {
        return J3DCone.lathe(length, outerRadius, outerRadius, innerRadius, innerRadius);
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(double r) {
        innerRadius = r;
    }

    public double getOuterRadius() {
        return outerRadius;
    }

    public void setOuterRadius(double r) {
        outerRadius = r;
    }
}
