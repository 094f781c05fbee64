/*
 * Callback interface that receives path change events through pathChanged.
 */
package telnoro.events;

import java.util.EventListener;

public interface PathChangedListener extends EventListener {
  void pathChanged(PathChangedEvent e);
}
