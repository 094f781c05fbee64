package valrenex.species.panels.dust;

/**
 * Absorption index k of astronomical silicate (amorphous olivine-like): strong in the
 * ultraviolet, weak (about 0.03) through the visible and near infrared, peaks at the 9.7 and
 * 18 micron resonances and falls roughly as 1/wavelength in the far infrared.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class SilicateKFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    /**
     * Rows are denser between 6 and 25 micron so that the 9.7 and 18.5 micron peaks survive
     * interpolation.
     */
    private static final double[][] TABLE = {
        { 0.10, 0.95 }, { 0.12, 0.75 }, { 0.15, 0.45 }, { 0.20, 0.13 }, { 0.25, 0.07 },
        { 0.30, 0.05 }, { 0.40, 0.035 }, { 0.55, 0.030 }, { 0.80, 0.030 }, { 1.0, 0.030 },
        { 2.0, 0.030 }, { 4.0, 0.030 }, { 6.0, 0.035 }, { 7.5, 0.10 }, { 8.5, 0.40 },
        { 9.0, 0.65 }, { 9.7, 0.95 }, { 10.5, 0.85 }, { 11.5, 0.50 }, { 13.0, 0.25 },
        { 15.0, 0.30 }, { 17.0, 0.60 }, { 18.5, 0.78 }, { 20.0, 0.70 }, { 22.0, 0.58 },
        { 25.0, 0.50 }, { 35.0, 0.48 }, { 50.0, 0.48 }, { 70.0, 0.45 }, { 100.0, 0.40 },
        { 200.0, 0.22 }, { 300.0, 0.15 }, { 500.0, 0.09 }, { 1000.0, 0.045 }
    };

    public SilicateKFunction() {
        // true means log-value interpolation, since k runs from 0.03 up to 0.95 and back down to
        // 0.045.
        super(TABLE, true);
    }
}
