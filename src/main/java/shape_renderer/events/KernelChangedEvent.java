/*
 * Carries the kernel passed to fireEvent, which stores it and then calls the inherited update();
 * the override delivers the event through kernelChanged.
 */
package shape_renderer.events;

import shape_renderer.kernels.RenderKernel;

import telnoro.events.ShapeEvent;

public class KernelChangedEvent extends ShapeEvent<KernelChangedListener>
{
  private RenderKernel kernel;
  
  
  public void fireEvent(RenderKernel kernel) {
    this.kernel = kernel;
    update();
  }
  
  @Override
  protected void update(KernelChangedListener listener)
  {
    listener.kernelChanged(this);
  }
}
