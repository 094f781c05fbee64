/*
 * Callback interface that ShapeRunEvent is typed to, called through shapeRun.
 */
package telnoro.events;

import java.util.EventListener;

public interface ShapeRunListener extends EventListener {
  void shapeRun(ShapeRunEvent e);
}
