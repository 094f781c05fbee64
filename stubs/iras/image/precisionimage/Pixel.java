// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

import java.io.Serializable;

/**
 * One pixel of a PrecisionImage: double red, green and blue plus an alpha value (0 by default).
 */
public class Pixel implements Serializable {
    private static final long serialVersionUID = 1L;

    private double r, g, b, a;

    public Pixel() {
    }

    public Pixel(double r, double g, double b) {
        set(r, g, b);
    }

    public double r() {
        return r;
    }

    public double g() {
        return g;
    }

    public double b() {
        return b;
    }

    public double a() {
        return a;
    }

    /** Mean of the three colour channels. */
    public double grey() {
        return (r + g + b) / 3.0;
    }

    public void set(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /** Copies all four channels of p. */
    public void set(Pixel p) {
        set(p.r, p.g, p.b);
        a = p.a;
    }

    public void setR(double r) {
        this.r = r;
    }

    public void setG(double g) {
        this.g = g;
    }

    public void setB(double b) {
        this.b = b;
    }

    public void setA(double a) {
        this.a = a;
    }

    /** Unpacks the 8-bit channels of an (A)RGB int into 0..1. */
    public void setRGB(int argb) {
        set(((argb >> 16) & 0xff) / 255.0, ((argb >> 8) & 0xff) / 255.0, (argb & 0xff) / 255.0);
    }

    public void add(Pixel p) {
        add(p.r, p.g, p.b, p.a);
    }

    public void add(double r, double g, double b) {
        this.r += r;
        this.g += g;
        this.b += b;
    }

    public void add(double r, double g, double b, double a) {
        add(r, g, b);
        this.a += a;
    }

    /** Scales the colour channels. */
    public void scale(double s) {
        r *= s;
        g *= s;
        b *= s;
    }

    /** Scales the colour to unit length, so only the hue remains; a black pixel stays black. */
    public void normalize() {
        double l = Math.sqrt(r * r + g * g + b * b);
        if (l > 0) {
            scale(1.0 / l);
        }
    }

    @Override
    public String toString() {
        return "(" + r + ", " + g + ", " + b + ", " + a + ")";
    }
}
