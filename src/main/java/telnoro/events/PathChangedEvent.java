package telnoro.events;

import telnoro.paths.ShapePath;

/**
 * TelnoRo-level path change event, carrying the path that changed.
 *
 */
public class PathChangedEvent extends ShapeEvent<PathChangedListener> {
  private ShapePath path = null;

  /**
   * The path is stored before notification, so listeners can read getPath.
   */
  public void fireEvent(ShapePath path) {
    this.path = path;
    update();
  }

  public ShapePath getPath() {return path;}

  @Override
  protected void update(PathChangedListener listener) {
    listener.pathChanged(this);
  }
}
