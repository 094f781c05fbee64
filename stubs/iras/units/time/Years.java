// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.time;

/**
 * Julian years of 365.25 days (3.15576e7 s).
 */
public class Years extends TimeUnits {

    private static final long serialVersionUID = 1L;

    @Override
    protected double getSeconds() {
        return 365.25 * 86400.0;
    }

    @Override
    public String toString() {
        return "yr";
    }
}
