// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import javax.swing.JComboBox;

/**
 * A combo box with a helper that selects an item by its class.
 */
public class IrasJComboBox<E> extends JComboBox<E> {
    private static final long serialVersionUID = 1L;

    public IrasJComboBox() {
        super();
    }

    /** Selects the first item of the box whose class is exactly c; nothing changes if none is. */
    public static void setSelectedClass(Class<?> c, JComboBox<?> box) {
        for (int i = 0; i < box.getItemCount(); i++) {
            Object item = box.getItemAt(i);
            if (item != null && item.getClass() == c) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }
}
