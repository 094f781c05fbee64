package valrenex.species.panels.dust;

/**
 * Absorption index k of graphite (field perpendicular to the c axis, the dominant
 * component): the pi-electron absorption peak near 0.25 micron and the free-carrier absorption
 * that grows with wavelength in the infrared.
 * Built-in table (wavelength in micron, value), approximate values of the published optical
 * constants over 0.1 - 1000 micron; getY takes the wavelength in metres.
 */
public class GraphiteKFunction extends OpticalConstantFunction {

    private static final long serialVersionUID = 1L;

    /**
     * The 0.2175 micron row pins the ultraviolet feature between the 0.18 and 0.25 rows.
     */
    private static final double[][] TABLE = {
        { 0.10, 1.15 }, { 0.12, 0.95 }, { 0.15, 0.95 }, { 0.18, 1.25 }, { 0.2175, 1.65 },
        { 0.25, 1.90 }, { 0.28, 1.80 }, { 0.32, 1.50 }, { 0.40, 1.35 }, { 0.55, 1.34 },
        { 0.80, 1.60 }, { 1.0, 1.80 }, { 2.0, 2.60 }, { 5.0, 4.20 }, { 10.0, 6.50 },
        { 20.0, 9.30 }, { 50.0, 14.8 }, { 100.0, 21.0 }, { 300.0, 36.5 }, { 1000.0, 66.0 }
    };

    public GraphiteKFunction() {
        // true means log-value interpolation, because k spans 0.95 to 66 over the table.
        super(TABLE, true);
    }
}
