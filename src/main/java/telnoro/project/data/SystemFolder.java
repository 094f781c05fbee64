/*
 * A named folder that groups data objects by identifier, not by reference, resolving the
 * identifiers through Project data whenever members are needed. Its visibility reaches members
 * when they are added or when refresh runs; setVisible alone only stores the flag.
 */
package telnoro.project.data;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.events.FolderChangedEvent;
import telnoro.events.FolderChangedListener;
import telnoro.project.Project;

public class SystemFolder implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Identifiers from ShapeDataObject.getIdentifier, without duplicates.
   */
  private ArrayList<Long> systems = new ArrayList();
  private String name = "Object Folder";
  private boolean visible=true;
  
  /**
   * Not serialized, so readResolve creates a new one.
   */
  private transient FolderChangedEvent evt = 
          new FolderChangedEvent();

  public SystemFolder()
  {
    initialize();
  }
  
  private void initialize()
  {
    
  }

  public void dispose()
  {  
    systems.clear();
  }
  
  public void addChangedListener(FolderChangedListener l)
  {
    evt.addEventListener(l);
  }
  
  public void removeChangedListener(FolderChangedListener l)
  {
    evt.removeEventListener(l);
  }

  /**
   * Resolves the stored identifiers through the project's data and gives each object the folder's
   * visibility.
   */
  public void refresh()
  {
    ArrayList<ShapeDataObject> objects = 
            Project.instance().getData().getDataObjects(systems);
    for(int i=0;i<objects.size();i++)
      refresh(objects.get(i));
  }

  private void refresh(ShapeDataObject dataObject)
  {
    dataObject.setVisible(visible);
  }
  
  public String toString()
  { return getName(); }

  /**
   * A repeated identifier is ignored; a new member at once takes the folder's visibility.
   */
  public void addDataObject(ShapeDataObject object)
  {
    if(systems.contains(object.getIdentifier()))
      return;
    systems.add(object.getIdentifier());
    refresh(object);
  }

  /**
   * Removes by value; an identifier not in the folder leaves the list unchanged.
   */
  public void removeDataObject(ShapeDataObject object)
  { systems.remove(Long.valueOf(object.getIdentifier())); }
  
  public ArrayList<ShapeDataObject> getDataObjects(Data data)
  {
    return data.getDataObjects(systems);
  }
  
   protected Object readResolve() throws ObjectStreamException
  {  
    evt = new FolderChangedEvent();    
    return this;
  }
  
  public void update()
  { evt.fireEvent(this);  }

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Returns the live list, so changes made by callers change the folder.
   */
  public ArrayList<Long> getObjectIds()
  {
    return this.systems;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public void setVisible(boolean value)
  {
    this.visible = value;
  }
}
