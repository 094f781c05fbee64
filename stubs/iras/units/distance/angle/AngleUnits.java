// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.distance.angle;

import java.util.ArrayList;

import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.KiloParsecs;
import iras.units.distance.Meters;

/**
 * An angle on the sky used as a length at the object distance: length = distance * angle (small
 * angles). The distance is 1 kpc until setDistance is called.
 */
public abstract class AngleUnits extends DistanceUnits {

    private static final long serialVersionUID = 1L;

    private static final Meters METERS = new Meters();

    private Distance distance = new Distance(1, new KiloParsecs());

    /** Radians in one unit. */
    protected abstract double getRadians();

    /** The object distance used for conversions (kept by reference). */
    public void setDistance(Distance d) {
        distance = d;
    }

    @Override
    protected double getMeters() {
        return getRadians() * distance.get(METERS);
    }

    /** New instances of the angle units: degrees, arcseconds, radians. */
    public static ArrayList<DistanceUnits> getTypes() {
        ArrayList<DistanceUnits> list = new ArrayList<DistanceUnits>();
        list.add(new Degrees());
        list.add(new ArcSeconds());
        list.add(new Radians());
        return list;
    }

    /** A copy with its own copy of the distance. */
    @Override
    public DistanceUnits copy() {
        AngleUnits a = (AngleUnits) super.copy();
        a.distance = distance.copy();
        return a;
    }
}
