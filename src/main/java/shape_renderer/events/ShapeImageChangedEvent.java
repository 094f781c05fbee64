/*
 * Carries the new ShapeImage. fireEvent stores it before calling the inherited update(), so
 * listeners reached through imageChanged can read it with getImage.
 */
package shape_renderer.events;

import shape_renderer.images.ShapeImage;

import telnoro.events.ShapeEvent;

/**
 * This event is fired when the ShapeImage changes.
 */
public class ShapeImageChangedEvent extends ShapeEvent<ShapeImageChangedListener>
{
  ShapeImage image = null;
  
  public ShapeImage getImage() {
    return image;
  }
  
  public void fireEvent(ShapeImage image) {
    this.image = image;
    update();
  }
  
  @Override
  protected void update(ShapeImageChangedListener listener)
  {
    listener.imageChanged(this);
  }
}
