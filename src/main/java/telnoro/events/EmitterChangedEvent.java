/*
 * Event carrying an emitter. fireEvent stores the emitter and then calls the inherited update(),
 * and the per-listener override passes the event to emitterChanged.
 */
package telnoro.events;

import telnoro.project.data.Emitter;

/**
 * Similar to DataChanged event, carrying the emitter that changed.
 *
 */
public class EmitterChangedEvent extends ShapeEvent<EmitterChangedListener> {
  private Emitter emitter = null;

  public void fireEvent(Emitter emitter) {
    this.emitter = emitter;
    update();
  }

  public Emitter getEmitter() {return emitter;}

  @Override
  protected void update(EmitterChangedListener listener) {
    listener.emitterChanged(this);
  }
}
