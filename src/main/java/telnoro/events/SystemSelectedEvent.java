package telnoro.events;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Event fired when a particle system is selected, carrying the selected system.
 *
 */
public class SystemSelectedEvent extends ShapeEvent<SystemSelectedListener> {
  private ShapeParticleSystem system = null;

  /**
   * The system is stored before notification; null is passed through unchanged.
   */
  public void fireEvent(ShapeParticleSystem system) {
    this.system = system;
    update();
  }

  public ShapeParticleSystem getSystem() {return system;}

  @Override
  protected void update(SystemSelectedListener listener) {
    listener.systemSelected(this);
  }
}
