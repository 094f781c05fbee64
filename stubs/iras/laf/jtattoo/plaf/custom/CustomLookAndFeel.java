// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.laf.jtattoo.plaf.custom;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

/**
 * The program's look and feel: JTattoo's Smart theme under its own name.
 */
public class CustomLookAndFeel extends SmartLookAndFeel {

    public CustomLookAndFeel() {
        super();
    }

    @Override
    public String getName() {
        return "Custom";
    }

    @Override
    public String getID() {
        return "Custom";
    }

    @Override
    public String getDescription() {
        return "The program's look and feel, built on the JTattoo Smart theme";
    }
}
