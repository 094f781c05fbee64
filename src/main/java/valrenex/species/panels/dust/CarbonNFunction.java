package valrenex.species.panels.dust;

/**
 * Real refractive index n of amorphous carbon, rising smoothly from the ultraviolet into
 * the far infrared.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class CarbonNFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    private static final double[][] TABLE = {
        { 0.10, 0.95 }, { 0.15, 1.10 }, { 0.20, 1.35 }, { 0.25, 1.62 }, { 0.30, 1.80 },
        { 0.40, 1.96 }, { 0.55, 2.05 }, { 0.80, 2.18 }, { 1.0, 2.25 }, { 2.0, 2.48 },
        { 5.0, 2.85 }, { 10.0, 3.25 }, { 20.0, 3.80 }, { 50.0, 4.70 }, { 100.0, 5.50 },
        { 300.0, 7.20 }, { 1000.0, 10.0 }
    };

    public CarbonNFunction() {
        // false means n is interpolated linearly in value. The base constructor converts the
        // wavelengths from micron to metres.
        super(TABLE, false);
    }
}
