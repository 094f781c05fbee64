// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Look-and-feel font helpers.
 */
public final class IrasFont {

    private IrasFont() {
    }

    /** Replaces every FontUIResource in the UIManager defaults: bold ones by bold, the rest by plain. */
    public static void replaceGlobalFont(Font bold, Font plain) {
        FontUIResource b = new FontUIResource(bold);
        FontUIResource p = new FontUIResource(plain);
        UIDefaults defaults = UIManager.getDefaults();
        List<Object> keys = new ArrayList<Object>(defaults.keySet());
        for (Object key : keys) {
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                UIManager.put(key, ((FontUIResource) value).isBold() ? b : p);
            }
        }
    }
}
