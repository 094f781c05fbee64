package valrenex.species.panels.dust;

/**
 * Real refractive index n of graphite (field perpendicular to the c axis, the dominant
 * component), with the ultraviolet plasmon region (n < 1 near the 0.2175 micron feature) and the
 * metal-like rise into the infrared.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class GraphiteNFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    /**
     * Values below 1 near 0.2175 micron are kept as they are, since n is interpolated linearly.
     */
    private static final double[][] TABLE = {
        { 0.10, 1.10 }, { 0.12, 0.95 }, { 0.15, 0.75 }, { 0.18, 0.60 }, { 0.2175, 0.90 },
        { 0.25, 1.55 }, { 0.28, 2.15 }, { 0.32, 2.50 }, { 0.40, 2.60 }, { 0.55, 2.67 },
        { 0.80, 2.85 }, { 1.0, 3.00 }, { 2.0, 3.60 }, { 5.0, 4.70 }, { 10.0, 6.30 },
        { 20.0, 8.80 }, { 50.0, 13.8 }, { 100.0, 19.5 }, { 300.0, 33.5 }, { 1000.0, 61.0 }
    };

    public GraphiteNFunction() {
        // false means n is interpolated linearly in value, including the stretch where it is below
        // 1.
        super(TABLE, false);
    }
}
