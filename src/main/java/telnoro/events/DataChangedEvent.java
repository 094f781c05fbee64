package telnoro.events;

import telnoro.project.data.Data;

/**
 * TelnoRo level data change notification has methods for
 * notifying object of status change, including information on
 * data type changed (system, emitter, or folder - added,
 * removed, changed, or clear), and object that changed.
 *
 */
public class DataChangedEvent extends ShapeEvent<DataChangedListener> {
  private Data data = null;
  /**
   * Holds -1 until the first fireEvent, which matches none of the status constants below.
   */
  private int status = -1;
  private Object o = null;

  /**
   * SYSTEM_REMOVED - System removed from data
   * SYSTEM_ADDED - System added to data
   * EMITTER_REMOVED - Emitter removed from data
   * EMITTER_ADDED - Emitter added to data
   * SYSTEM_CHANGED - System changed
   * EMITTER_CHANGED - Emitter changed
   * FOLDER_REMOVED - SystemFolder removed from data
   * FOLDER_ADDED - SystemFolder added to data
   * FOLDER_CHANGED - SystemFolder changed
   * PATH_REMOVED - Path removed
   * PATH_ADDED - Path added
   * PATH_CHANGED - Path changed
   * CLEARED - Data cleared
   */
  public static final int SYSTEM_REMOVED = 0;
  public static final int SYSTEM_ADDED = 1;
  public static final int EMITTER_REMOVED = 2;
  public static final int EMITTER_ADDED = 3;
  /**
   * The values run from 0 to 15 and are not grouped by kind, so CLEARED sits between EMITTER_ADDED
   * and SYSTEM_CHANGED.
   */
  public static final int CLEARED = 4;
  public static final int SYSTEM_CHANGED = 5;
  public static final int EMITTER_CHANGED = 6;
  public static final int FOLDER_REMOVED = 7;
  public static final int FOLDER_ADDED = 8;
  public static final int FOLDER_CHANGED = 9;
  public static final int PATH_REMOVED = 10;
  public static final int PATH_ADDED = 11;
  public static final int PATH_CHANGED = 12;
  public static final int BACKGROUND_REMOVED = 13;
  public static final int BACKGROUND_ADDED = 14;
  public static final int BACKGROUND_CHANGED = 15;

  /**
   * Sets the fields before update() so that listeners read this call's values through the getters.
   * One instance is reused, so the values stay until the next call.
   */
  public void fireEvent(Data data, int status, Object o) {
    this.data = data;
    this.status = status;
    this.o = o;
    update();
  }

  public Data getData() {return data;}
  public int getStatus() {return status;}
  public Object getObject() {return o;}

  @Override
  protected void update(DataChangedListener listener) {
    listener.dataChanged(this);
  }
}
