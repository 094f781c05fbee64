/*
 * Event carrying a system folder. fireEvent stores the folder before calling the inherited
 * update(), whose per-listener override calls folderChanged.
 */
package telnoro.events;

import telnoro.project.data.SystemFolder;

/**
 * Similar to DataChange event
 *
 */
public class FolderChangedEvent extends ShapeEvent<FolderChangedListener> {
  private SystemFolder folder = null;

  public void fireEvent(SystemFolder folder) {
    this.folder = folder;
    update();
  }

  public SystemFolder getFolder() {return folder;}

  @Override
  protected void update(FolderChangedListener listener) {
    listener.folderChanged(this);
  }
}
