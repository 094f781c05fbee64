/*
 * Holds a project's particle systems, backgrounds, emitters, paths and folders, plus magnetic and
 * gravitational field systems that are created on first request. It subscribes to change events of
 * the objects it holds, and to selection events of systems and backgrounds. It re-broadcasts
 * changes through a single DataChangedEvent, tagged with an integer code and the affected object,
 * and re-broadcasts selections through a SystemSelectedEvent. Each add or remove method updates
 * list membership and subscriptions together and then fires its own code. The events are
 * transient, so readResolve rebuilds them and restores the subscriptions after deserialization.
 */
package telnoro.project.data;

import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.EmitterChangedEvent;
import telnoro.events.EmitterChangedListener;
import telnoro.events.FolderChangedEvent;
import telnoro.events.FolderChangedListener;
import telnoro.events.PathChangedEvent;
import telnoro.events.PathChangedListener;
import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;
import telnoro.paths.ShapePath;

import dorroria.fields.BField;
import dorroria.fields.GField;

public class Data implements Serializable,ParticleSystemChangedListener,SystemSelectedListener,EmitterChangedListener,FolderChangedListener,PathChangedListener
{
    private static final long serialVersionUID = 1L;
    /**
     * addData copies this reference from the source Data; gField is not copied.
     */
    private ShapeFieldSystem bField;
    private ShapeFieldSystem gField;    
    private ArrayList<ShapeParticleSystem> systemList;
    private ArrayList<ShapeBackground> backgroundList;
    private ArrayList<Emitter> emitterList;
    private ArrayList<ShapePath> pathList;
    private ArrayList<SystemFolder> folderList;
    /**
     * Rebuilt by intialize, so any listener added before deserialization does not survive it.
     */
    private transient DataChangedEvent changedEvent;
    private transient SystemSelectedEvent selEvent;
    /**
     * The lists must exist before intialize runs, because it loops over systemList and emitterList
     * without checking them for null.
     */
    public Data()
    {
        systemList=new ArrayList<ShapeParticleSystem>();
        emitterList=new ArrayList<Emitter>();
        backgroundList=new ArrayList<ShapeBackground>();
        folderList=new ArrayList<SystemFolder>();
        pathList=new ArrayList<ShapePath>();
        intialize();
    }
    /**
     * Lists that may be absent in older serialized data are recreated as empty. Listeners are
     * attached to backgrounds for selection, to systems for selection and changes, and to
     * emitters, folders and paths for changes.
     */
    private void intialize()
    {
        // New event objects are created on every call, so listeners attached to the previous
        // events no longer receive anything.
        changedEvent=new DataChangedEvent();
        selEvent=new SystemSelectedEvent();
        if(backgroundList==null) backgroundList=new ArrayList<ShapeBackground>();
        for(int i=0;i<backgroundList.size();i++)
        {
            backgroundList.get(i).addSelectedListener(this);
        }
        for(int i=0;i<systemList.size();i++)
        {
            systemList.get(i).addSelectedListener(this);
            systemList.get(i).addChangedListener(this);
        }
        for(int i=0;i<emitterList.size();i++)
        {
            emitterList.get(i).addChangedListener(this);
        }
        if(folderList==null)
        {
            folderList=new ArrayList<SystemFolder>();
        }
        for(int i=0;i<folderList.size();i++)
        {
            folderList.get(i).addChangedListener(this);
        }
        if(pathList==null)
        {
            pathList=new ArrayList<ShapePath>();
        }
        for(int i=0;i<pathList.size();i++)
        {
            pathList.get(i).getChangedEvent().addEventListener(this);
        }
    }
    /**
     * Disposes systems, backgrounds and the magnetic field system, and empties every list without
     * firing removal events. All listeners are then detached, so later changes notify no one.
     */
    public void dispose()
    {
        for(int i=0;i<systemList.size();i++)
        {
            systemList.get(i).dispose();
        }
        for(int i=0;i<backgroundList.size();i++)
        {
            backgroundList.get(i).dispose();
        }
        systemList.clear();
        emitterList.clear();
        folderList.clear();
        pathList.clear();
        backgroundList.clear();
        // the field system is created lazily and may not exist yet
        if(bField!=null) bField.dispose();
        changedEvent.removeAllListeners();
        selEvent.removeAllListeners();
    }
    public void addChangedListener(DataChangedListener l)
    {
        changedEvent.addEventListener(l);
    }
    public void removeChangedListener(DataChangedListener l)
    {
        changedEvent.removeEventListener(l);        
    }
    public void addSelectedListener(SystemSelectedListener l)
    {
        selEvent.addEventListener(l);        
    }
    public void removeSelectedListener(SystemSelectedListener l)
    {
        selEvent.removeEventListener(l);        
    }
    /**
     * Identifiers that match no object are skipped. The result keeps the input order and may
     * therefore be shorter than the input.
     */
    public ArrayList<ShapeDataObject> getDataObjects(ArrayList<Long> identifiers)
    {
        ArrayList<ShapeDataObject> objects=new ArrayList<ShapeDataObject>();
        for(int i=0;i<identifiers.size();i++)
        {
            long id=identifiers.get(i).longValue();
            ShapeDataObject o=getDataObject(id);
            if(o!=null)
            {
                objects.add(o);
            }
        }
        return objects;
    }
    /**
     * Searches systems first, then emitters, then paths, and returns the first match. Backgrounds
     * and folders are not searched, so their identifiers return null.
     */
    public ShapeDataObject getDataObject(long identifier)
    {
        ShapeDataObject o=getParticleSystem(identifier);
        if(o!=null) return o;
        o=getEmitter(identifier);
        if(o!=null) return o;
        o=getPath(identifier);
        if(o!=null) return o;
        return null;
    }
    /**
     * An object is passed to every add method whose type it matches. An object of any other type
     * is ignored.
     */
    public void addDataObject(ShapeDataObject object)
    {
        if(object instanceof ShapeParticleSystem)
        {
             addParticleSystem((ShapeParticleSystem) object);
        }
        if(object instanceof Emitter)
        {
             addEmitter((Emitter) object);
        }
        if(object instanceof ShapePath)
        {
             addPath((ShapePath) object);
        }
    }
    /**
     * Mirrors addDataObject: the object is removed from every list whose type it matches.
     */
    public void removeDataObject(ShapeDataObject object)
    {
        if(object instanceof ShapeParticleSystem)
        {
             removeParticleSystem((ShapeParticleSystem) object);
        }
        if(object instanceof Emitter)
        {
             removeEmitter((Emitter) object);
        }
        if(object instanceof ShapePath)
        {
             removePath((ShapePath) object);
        }
    }
    /**
     * Returns a new list of systems, emitters, paths and backgrounds in that order. Folders are
     * not included.
     */
    public ArrayList<ShapeDataObject> getAllDataObjects()
    {
        ArrayList<ShapeDataObject> objects=new ArrayList<ShapeDataObject>();
        objects.addAll(getParticleSystems());
        objects.addAll(getEmitters());
        objects.addAll(getPaths());
        objects.addAll(getBackgrounds());
        return objects;
    }
    /**
     * Backgrounds are placed in the same list as particle systems, after all the selected systems.
     */
    public ArrayList<telnoro.project.data.ShapeParticleSystem> getSelectedSystems()
    {
        ArrayList<ShapeParticleSystem> selList=new ArrayList<ShapeParticleSystem>();
        for(int i=0;i<systemList.size();i++)
        {
            if(systemList.get(i).isSelected())
            {
                selList.add(systemList.get(i));
            }
        }
        for(int i=0;i<backgroundList.size();i++)
        {
            if(backgroundList.get(i).isSelected())
            {
                selList.add(backgroundList.get(i));
            }
        }
        
        return selList;
    }
    /**
     * Returns the first system whose name matches, ignoring case. A null name matches nothing and
     * gives null.
     */
    public ShapeParticleSystem getParticleSystem(String name)
    {
        for(int i=0;i<systemList.size();i++)
        {
            ShapeParticleSystem system=systemList.get(i);
            if(system.getName().equalsIgnoreCase(name))
            {
                return system;
            }
        }
        return null;
    }
    public ShapeParticleSystem getParticleSystem(long identifier)
    {
       for(int i=0;i<systemList.size();i++)
        {
            ShapeParticleSystem system=systemList.get(i);
            if(system.getIdentifier()==identifier)
            {
                return system;
            }
        }
        return null;
    }
    /**
     * Returns the live list. Adding to it directly skips the listener wiring and the change event.
     */
    public ArrayList<ShapeParticleSystem> getParticleSystems()
    {
        return systemList;
    }
    /**
     * A system already in the list is ignored. The new system fires code 1 and is subscribed to
     * both selection and change.
     */
    public void addParticleSystem(ShapeParticleSystem pSystem)
    {
        if(systemList.contains(pSystem)) return;
        systemList.add(pSystem);
        pSystem.addSelectedListener(this);
        pSystem.addChangedListener(this);
        changedEvent.fireEvent(this,1,pSystem);
    }
    /**
     * Fires code 0 even if the system was not in the list.
     */
    public void removeParticleSystem(ShapeParticleSystem pSystem)
    {
        pSystem.removeChangedListener(this);
        systemList.remove(pSystem);
        pSystem.removeSelectedListener(this);
        changedEvent.fireEvent(this,0,pSystem);
    }
    public void addFolder(SystemFolder folder)
    {
        if(folderList.contains(folder)) return;
        folderList.add(folder);
        // Removing before adding keeps the listener from being registered twice when the folder is
        // already subscribed.
        folder.removeChangedListener(this);
        folder.addChangedListener(this);
        changedEvent.fireEvent(this,8,folder);
    }
    public void removeFolder(SystemFolder folder)
    {
        folderList.remove(folder);
        folder.removeChangedListener(this);
        changedEvent.fireEvent(this,7,folder);
    }
    /**
     * The target index is clamped to the list bounds. For [A,B,C], shift(A,5) gives 0+5=5, clamped
     * to 2; after removal [B,C], inserting at 2 gives [B,C,A]. shift(C,-1) gives index 1, so the
     * result is [A,C,B]. No change event is fired.
     */
    public void shift(ShapeParticleSystem system,int offset)
    {
        int index=systemList.indexOf(system);
        if(index<0) return;
        index+=offset;
        if(index<0) index=0;
        if(index>=systemList.size()) index=systemList.size()-1;
        systemList.remove(system);
        systemList.add(index, system);
    }
    /**
     * Unlike systems and folders, a path is not checked for duplicates. The change listener is
     * removed and re-added, so a repeated add appends the path again but subscribes only once.
     */
    public void addPath(ShapePath path)
    {
        pathList.add(path);
        path.getChangedEvent().removeEventListener(this);
        path.getChangedEvent().addEventListener(this);
        changedEvent.fireEvent(this,11,path);
    }
   public void removePath(ShapePath path)
    {
        pathList.remove(path);
        path.getChangedEvent().removeEventListener(this);
        changedEvent.fireEvent(this,10,path);
    }
   public ShapePath getPath(long identifier)
   {
       for(int i=0;i<pathList.size();i++)
       {
           ShapePath path=pathList.get(i);
           if(path.getIdentifier()==identifier)
           {
               return path;
           }
       }
       return null;
   }
    /**
     * Subscribes to both change and selection. removeBackground detaches only the change listener.
     */
    public void addBackground(ShapeBackground bg)
    {
        backgroundList.add(bg);
        bg.removeChangedListener(this);
        bg.addChangedListener(this);
        bg.removeSelectedListener(this);
        bg.addSelectedListener(this);
        changedEvent.fireEvent(this,14,bg);
    }
    public void removeBackground(ShapeBackground bg)
    {
        backgroundList.remove(bg);
        bg.removeChangedListener(this);
        changedEvent.fireEvent(this,13,bg);
    }
    public void addEmitter(Emitter emitter)
    {
        emitterList.add(emitter);
        emitter.removeChangedListener(this);
        emitter.addChangedListener(this);
        changedEvent.fireEvent(this,3,emitter);
    }
    public void removeEmitter(Emitter emitter)
    {
        emitterList.remove(emitter);
        emitter.removeChangedListener(this);
        changedEvent.fireEvent(this,2,emitter);
    }
    public Emitter getEmitter(long identifier)
    {
        for(int i=0;i<emitterList.size();i++)
        {
            Emitter emitter=emitterList.get(i);
            if(emitter.getIdentifier()==identifier)
            {
                return emitter;
            }
        }
        return null;        
    }
    public ArrayList<telnoro.project.data.ShapeBackground> getBackgrounds()
    {
        return backgroundList;
    }
    public ArrayList<Emitter> getEmitters()
    {
        return emitterList;
    }
    public Emitter getEmitter(String name)
    {
        for(int i=0;i<emitterList.size();i++)
        {
            Emitter emitter=emitterList.get(i);
            if(emitter.getName().equalsIgnoreCase(name))
            {
                return emitter;
            }
        }
        return null;
    }
    /**
     * Repeatedly removes the first element of each list, so every removal fires its own event, and
     * then fires code 4 with no object. The field systems are kept.
     */
    public void clear()
    {
        while(systemList.isEmpty()==false)
        {
            removeParticleSystem(systemList.get(0));
        }
        while(backgroundList.isEmpty()==false)
        {
            removeBackground(backgroundList.get(0));
        }
        while(emitterList.isEmpty()==false)
        {
            removeEmitter(emitterList.get(0));
        }
        while(folderList.isEmpty()==false)
        {
            removeFolder(folderList.get(0));
        }
        while(pathList.isEmpty()==false)
        {
            removePath(pathList.get(0));
        }
        changedEvent.fireEvent(this,4,null);
    }
    public int getNumParticleSystems()
    {
        return systemList.size();
    }
    /**
     * A null source is ignored. bField is taken from tData even when it is null. Objects are added
     * by reference in this order: systems, emitters, folders, paths, backgrounds. Each add fires
     * its event and attaches this Data as a listener.
     */
    public void addData(Data tData)
    {
        if(tData==null) return;
        bField=tData.bField;
        ArrayList<ShapeParticleSystem> systems=tData.getParticleSystems();
        ArrayList<Emitter> emitters=tData.getEmitters();
        ArrayList<SystemFolder> folders=tData.getFolders();
        ArrayList<ShapePath> paths=tData.getPaths();
        ArrayList<ShapeBackground> backgrounds=tData.getBackgrounds();
        if(systems!=null)
        {
            for(int i=0;i<systems.size();i++)
            {
                addParticleSystem(systems.get(i));
            }
        }
        if(emitters!=null)
        {
           for(int i=0;i<emitters.size();i++)
           {
               addEmitter(emitters.get(i));
           }
        }
        if(folders!=null)
        {
            for(int i=0;i<folders.size();i++)
            {
                addFolder(folders.get(i));
            }
        }
        if(paths!=null)
        {
            for(int i=0;i<paths.size();i++)
            {
                addPath(paths.get(i));
            }
        }
        if(backgrounds!=null)
        {
            for(int i=0;i<backgrounds.size();i++)
            {
                addBackground(backgrounds.get(i));
            }
        }
    }
    /**
     * Rebuilds the transient events and subscriptions after deserialization, and keeps this
     * object.
     */
    protected Object readResolve() throws ObjectStreamException
    {
        intialize();
        return this;
    }
    /**
     * Forwards the selected system to this Data's own selection listeners.
     */
    public void systemSelected(SystemSelectedEvent evt)
    {
         selEvent.fireEvent(evt.getSystem());
    }
    /**
     * Re-broadcasts a system change as code 5. Emitter, path and folder changes below use codes 6,
     * 12 and 9.
     */
    public void systemChanged(ParticleSystemChangedEvent evt)
    {
        changedEvent.fireEvent(this, 5, evt.getSystem());
    }

    public void emitterChanged(EmitterChangedEvent evt)
    {
        changedEvent.fireEvent(this,6,evt.getEmitter());
    }

    public void pathChanged(PathChangedEvent evt)
    {
        changedEvent.fireEvent(this,12,evt.getPath());
    }

    public void folderChanged(FolderChangedEvent evt)
    {
        changedEvent.fireEvent(this,9,evt.getFolder());
    }

 

    public ArrayList<SystemFolder> getFolders()
    {
        return folderList;
    }

    public ArrayList<ShapePath> getPaths()
    {
        return pathList;
    }
    /**
     * Created on first request with the name "Magnetic Field". Because addData replaces bField, an
     * existing field system can be swapped out later.
     */
    public ShapeFieldSystem getBFieldSystem()
    {
        if(bField==null)
        {
            bField=new ShapeFieldSystem<BField>("Magnetic Field",new BField());
        }
        return bField;
    }
    /**
     * Created on first request in the same way. gField is never replaced by addData or disposed by
     * dispose.
     */
    public ShapeFieldSystem getGFieldSystem()
    {
        if(gField==null)
        {
            gField=new ShapeFieldSystem<GField>("Gravitational Field",new GField());
        }
        return gField;
    }
}
