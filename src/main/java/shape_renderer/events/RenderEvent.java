/*
 * Reports render progress as one of three type codes: start, end or update. fireEvent sets the
 * type before calling the inherited update(), so listeners read it with getType.
 */
package shape_renderer.events;

import telnoro.events.ShapeEvent;

public class RenderEvent extends ShapeEvent<RenderListener>
{
  public static final int RENDER_START = 0;
  public static final int RENDER_END = 1;
  public static final int RENDER_UPDATE = 2;

  private int type = RENDER_START;

  public int getType()
  {
    return type;
  }

  public void fireEvent(int type) {
    this.type = type;
    update();
  }

  @Override
  protected void update(RenderListener listener)
  {
    listener.renderEvent(this);
  }
}
