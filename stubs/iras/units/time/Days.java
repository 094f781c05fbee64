// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.time;

/**
 * Days of 86400 s.
 */
public class Days extends TimeUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getSeconds() {
        return 86400.0;
    }

    @Override
    public String toString() {
        return "d";
    }
}
