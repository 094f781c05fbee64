// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

/**
 * The cosmic microwave background, a 2.725 K black body that a beam can start from.
 */
public class CMB {

    /** CMB temperature in K. */
    public static final double T = 2.725;

    private static final CMB instance = new CMB();

    private CMB() {
    }

    public static CMB instance() {
        return instance;
    }

    /** Adds B_nu(2.725 K) to every band intensity. */
    public void add(Beam beam) {
        apply(beam, 1);
    }

    /** Removes B_nu(2.725 K) from every band intensity, leaving only the absorption of the background. */
    public void subtract(Beam beam) {
        apply(beam, -1);
    }

    private void apply(Beam beam, double sign) {
        Band[] bands = beam.getBands();
        for (int i = 0; i < bands.length; i++) {
            bands[i].addIntensity(sign * BlackBody.intensity(bands[i].getFrequency(), T));
        }
    }
}
