/*
 * Callback interface that receives system selection events through systemSelected.
 */
package telnoro.events;

import java.util.EventListener;

public interface SystemSelectedListener extends EventListener {
  void systemSelected(SystemSelectedEvent e);
}
