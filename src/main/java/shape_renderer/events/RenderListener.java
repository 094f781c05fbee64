/*
 * Implemented by objects notified through renderEvent of render progress.
 */
package shape_renderer.events;

import java.util.EventListener;

public interface RenderListener extends EventListener
{
  public void renderEvent(RenderEvent e);
}
