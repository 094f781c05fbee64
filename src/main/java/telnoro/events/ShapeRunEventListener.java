/*
 * Callback interface with a shapeRun method that takes a ShapeRunEvent.
 */
package telnoro.events;

import java.util.EventListener;

public interface ShapeRunEventListener extends EventListener {
  void shapeRun(ShapeRunEvent e);
}
