/*
 * Callback interface that receives folder change events through folderChanged.
 */
package telnoro.events;

import java.util.EventListener;

public interface FolderChangedListener extends EventListener {
  void folderChanged(FolderChangedEvent e);
}
