/*
 * Single shared exit event with no payload, created on the first instance() call; the per-listener
 * override passes it to exitShape.
 */
package telnoro.events;

public class ExitShapeEvent extends ShapeEvent<ExitShapeListener> {
  private static ExitShapeEvent ref = null;

  private ExitShapeEvent() {}

  public static ExitShapeEvent instance() {
    if(ref == null) {ref = new ExitShapeEvent();}
    return ref;
  }

  public void fireEvent() {update();}

  @Override
  protected void update(ExitShapeListener listener) {
    listener.exitShape(this);
  }
}
