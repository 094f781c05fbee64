package valrenex.species.panels.dust;

/**
 * Real refractive index n of astronomical silicate (amorphous olivine-like), with the
 * 9.7 and 18 micron resonances.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class SilicateNFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    /**
     * The dense rows between 6 and 25 micron follow the resonances. From 300 micron on, n stays at
     * 3.43.
     */
    private static final double[][] TABLE = {
        { 0.10, 1.45 }, { 0.12, 1.70 }, { 0.15, 1.95 }, { 0.20, 1.90 }, { 0.25, 1.83 },
        { 0.30, 1.79 }, { 0.40, 1.74 }, { 0.55, 1.71 }, { 0.80, 1.69 }, { 1.0, 1.68 },
        { 2.0, 1.67 }, { 4.0, 1.63 }, { 6.0, 1.55 }, { 7.5, 1.40 }, { 8.5, 1.20 },
        { 9.0, 1.15 }, { 9.7, 1.45 }, { 10.5, 1.95 }, { 11.5, 2.20 }, { 13.0, 2.05 },
        { 15.0, 1.85 }, { 17.0, 1.70 }, { 18.5, 1.95 }, { 20.0, 2.25 }, { 22.0, 2.50 },
        { 25.0, 2.70 }, { 35.0, 2.95 }, { 50.0, 3.15 }, { 70.0, 3.30 }, { 100.0, 3.38 },
        { 200.0, 3.42 }, { 300.0, 3.43 }, { 500.0, 3.43 }, { 1000.0, 3.43 }
    };

    public SilicateNFunction() {
        // false means n is interpolated linearly in value.
        super(TABLE, false);
    }
}
