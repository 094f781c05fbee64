/*
 * Implemented by objects told through kernelChanged that a KernelChangedEvent fired.
 */
package shape_renderer.events;

import java.util.EventListener;

public interface KernelChangedListener extends EventListener
{
  public void kernelChanged(KernelChangedEvent e);
}
