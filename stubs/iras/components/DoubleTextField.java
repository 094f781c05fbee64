// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * A text field holding a double. Text that is no number reads as the last valid value.
 */
public class DoubleTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    private double value = 0;

    public DoubleTextField() {
        super();
        setHorizontalAlignment(JTextField.RIGHT);
        setText(format(value));
    }

    /** The number in the field; the last valid value if the text is no number. */
    public double getValue() {
        try {
            value = Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            // keep the last valid value
        }
        return value;
    }

    public void setValue(double v) {
        value = v;
        setText(format(v));
    }

    /** Short text for a double: plain decimals for ordinary sizes, exponent form otherwise. */
    static String format(double v) {
        double a = Math.abs(v);
        if (a != 0 && (a < 1e-4 || a >= 1e7) || Double.isNaN(v) || Double.isInfinite(v))
            return Double.toString(v);
        return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }
}
