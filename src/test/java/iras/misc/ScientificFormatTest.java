package iras.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The decimal pattern is used within the threshold; beyond it exponent notation, same digits. */
public class ScientificFormatTest {

    @Test
    public void switchesToExponentOutsideTheThreshold() {
        ScientificFormat f = new ScientificFormat("0.0");
        // With threshold 1, 5e-7 and -1234 switch to exponent form, still with the pattern's one
        // fraction digit. Zero stays decimal.
        f.setThreshold(1);
        assertEquals("5.0", f.format(5.0));
        assertEquals("0.0", f.format(0));
        assertEquals("5.0E-7", f.format(5e-7));
        assertEquals("-1.2E3", f.format(-1234));
        f.setThreshold(4);
        assertEquals("1234.0", f.format(1234L));
    }
}
