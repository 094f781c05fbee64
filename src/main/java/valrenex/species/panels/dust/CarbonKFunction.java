package valrenex.species.panels.dust;

/**
 * Absorption index k of amorphous carbon: a broad ultraviolet peak near 0.2 micron, about
 * 0.7 through the visible and a steady rise into the far infrared.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class CarbonKFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    private static final double[][] TABLE = {
        { 0.10, 0.60 }, { 0.15, 0.72 }, { 0.20, 0.85 }, { 0.25, 0.82 }, { 0.30, 0.76 },
        { 0.40, 0.72 }, { 0.55, 0.72 }, { 0.80, 0.74 }, { 1.0, 0.76 }, { 2.0, 0.86 },
        { 5.0, 1.05 }, { 10.0, 1.32 }, { 20.0, 1.75 }, { 50.0, 2.55 }, { 100.0, 3.40 },
        { 300.0, 5.20 }, { 1000.0, 8.00 }
    };

    public CarbonKFunction() {
        // true means k is interpolated in log value, since it grows from 0.6 to 8 over the table.
        // Rows must stay in increasing wavelength.
        super(TABLE, true);
    }
}
