package brirato;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import brirato.events.VariableParameterChangedEvent;
import brirato.events.VariableParameterChangedListener;

/**
 * This class represents a variable parameter that can be modified during
 * a variable simulation.
 */
public class VariableParameter implements Serializable{
	/**
	 * Changing this value makes previously serialized parameters unreadable.
	 */
	private static final long serialVersionUID = 0;
    // fire property change when the value of the variable changes.
    private transient VariableParameterChangedEvent evt = new VariableParameterChangedEvent();
    
    protected double value = 0;
    private VariableObject parent = null;
    private String id = "";
    
    public VariableParameter(VariableObject parent, String id, double value){
        // The parent and id are set before setValue so that the change event already carries them.
        this(parent, id);
        setValue(value);
    }
    
    public VariableParameter(VariableObject parent, String id){
        this.id = id;
        setParent(parent);
    }
    
    public void addChangedListener(VariableParameterChangedListener listener){
        evt.addEventListener(listener);
    }
    
    public void removeChangedListener(VariableParameterChangedListener listener){
        evt.removeEventListener(listener);
    }
    
    public double getValue() {
        return value;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Sets the internal id for this parameter.
     * It is used by the VariableFactory.
     * @param id The id to use.
     */
    protected void setId(String id) {
        this.id = id;
    }
    
    public void setValue(double value) {
        this.value = value;
        evt.valueChanged(this);
    }
    
    public VariableObject getParent() {
        return parent;
    }
    
    public void setParent(VariableObject parent) {
        this.parent = parent;
    }
    
    public String toString(){
        return getId();
    }
    
    /**
     * Applies this parameter to the parent.
     * @return True if the parameter was applied, false otherwise.
     */
    public boolean updateParent(){
        // Throws NullPointerException when there is no parent.
        return parent.setVariableParameter(this);
    }
    
    /**
     * Updates this parameter to equal the matching parameter in the parent.
     * @return True if the parameter was updated, false otherwise.
     */
    public boolean updateParameters(){
        ArrayList<VariableParameter> list = parent.getVariableParameters();
        // indexOf relies on equals, so it finds the parent's entry with the same id and parent,
        // which is usually a different instance.
        int index = list.indexOf(this);
        if(index<0) return false;
        
        // Update value
        setValue(list.get(index).getValue());
        return true;
    }
    
    /**
     * Announces a change in the variable object.
     */
    public void update(){
        evt.changed(this);
    }
    
    // Two parameters are equal if their parents are equal and their ids are the same
    public boolean equals(Object obj){
        if(!(obj instanceof VariableParameter))
            return false;
        VariableParameter param = (VariableParameter) obj;
        if(!param.getId().equals(getId()))
            return false;
        if(!param.parent.equals(getParent()))
            return false;
        return true;
    }
    
    public void copy(VariableParameter param){
        this.value = param.value;
        this.parent = param.parent;
        // Listeners are not copied; the copy keeps its own event object.
        this.id = new String(param.id);
    }
    
    public VariableParameter copy(){
        VariableParameter param = new VariableParameter(this.parent, this.id, this.value);
        // Assigns the fields directly, so the copy's value is set without firing another change
        // event.
        param.copy(this);
        return param;
    }
    
    /**
     * Called when unpacking an object from a stream.
     */
    protected Object readResolve() throws ObjectStreamException{
        // Recreate the transient change event
        this.evt = new VariableParameterChangedEvent();
        return this;
    }
}
