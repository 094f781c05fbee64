/*
 * Base for serializable helper objects that carry a display name, a lazily built Swing panel and a
 * change event that listeners subscribe to. The event and panel are transient. readResolve
 * rebuilds the event after deserialization, and getPanel rebuilds the panel on first use. update
 * notifies every listener, passing this helper as the source.
 */
package shape3d.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.JPanel;

import shape3d.events.HelperChangedEvent;
import shape3d.events.HelperChangedListener;

public abstract class Shape3DHelper implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String name = "Helper";
    /**
     * Created in the constructor and again in readResolve, because transient fields come back null
     * after deserialization.
     */
    protected transient HelperChangedEvent changedEvent;
    private transient JPanel panel = null;
    
    public Shape3DHelper()
    {
        initializeTransient();
    }
    
    protected void initializeTransient()
    {
        changedEvent = new HelperChangedEvent();
    }
    
    public void addChangedListener(HelperChangedListener l)
    {
        changedEvent.addEventListener(l);
    }
    
    public void removeChangedListener(HelperChangedListener l)
    {
        changedEvent.removeEventListener(l);
    }
    
    public void setName(String n)
    {
        name = n;
    }
    
    public String getName()
    {
        return name;
    }
    
    public final JPanel getPanel()
    {
        if(panel == null)
            panel = createPanel();
        return panel;
    }
    
    protected abstract JPanel createPanel();
    
    @Override
    public String toString()
    {
        return getName();
    }
    
    protected Object readResolve()throws ObjectStreamException
    {
        initializeTransient();
        return this;
    }
    
    public void update()
    {
        changedEvent.fireEvent(this);
    }
    
}
