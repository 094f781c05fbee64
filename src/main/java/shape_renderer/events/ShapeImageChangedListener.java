/*
 * Implemented by objects notified through imageChanged when the ShapeImage changes.
 */
package shape_renderer.events;

import java.util.EventListener;

public interface ShapeImageChangedListener extends EventListener
{
  public void imageChanged(ShapeImageChangedEvent e);
}
