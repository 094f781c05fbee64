// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mouse;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gives the keyboard focus to the component under the mouse when the mouse enters or presses it.
 */
public class FocusMouse extends MouseAdapter {

    public FocusMouse() {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        focus(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        focus(e);
    }

    private static void focus(MouseEvent e) {
        if (e.getSource() instanceof Component) {
            ((Component) e.getSource()).requestFocusInWindow();
        }
    }
}
