// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

/**
 * Arbitrary-precision square root settings. Only the decimal scale is used by this program.
 */
public class BigSquareRoot {

    private int scale = 10;

    public BigSquareRoot() {
    }

    /** Number of decimal digits of the result. */
    public void setScale(int scale) {
        this.scale = scale;
    }
}
