/*
 * Wraps an IrasTable built from a minimum, maximum and entry count, so that a lookup failing with
 * any exception reads as a coefficient of zero rather than propagating.
 */
package shape_renderer.transfer;

import iras.misc.IrasTable;

public class CoefficientTable extends IrasTable
{

    public CoefficientTable(double min, double max, int num)
    {
        super(min, max, num);
    }

    public double getCoefficient(double wavelength)
    {
        try
        {
            double coeff = getY(wavelength);
            return coeff;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }
}
