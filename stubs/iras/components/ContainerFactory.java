// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers for whole containers.
 */
public final class ContainerFactory {
    private ContainerFactory() {
    }

    /** Enables or disables the container and every component inside it, recursively. */
    public static void enableContainer(Container c, boolean enabled) {
        c.setEnabled(enabled);
        for (Component child : c.getComponents()) {
            if (child instanceof Container)
                enableContainer((Container) child, enabled);
            else
                child.setEnabled(enabled);
        }
    }
}
