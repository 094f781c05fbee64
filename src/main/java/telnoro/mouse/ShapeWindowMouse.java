/*
 * Mouse handler that toggles a window's always-on-top state on a right-button double-click.
 */
package telnoro.mouse;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ShapeWindowMouse extends MouseAdapter {

  @Override
  public void mouseClicked(MouseEvent evt) {
    // Clicks from sources that are not a Window are ignored, so the cast below cannot fail.
    if(evt.getSource() instanceof Window == false) {return;}
    Window w = (Window)evt.getSource();
    // right double-click toggles always-on-top
    if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 2) {
      w.setAlwaysOnTop(!w.isAlwaysOnTop());
    }
  }

}
