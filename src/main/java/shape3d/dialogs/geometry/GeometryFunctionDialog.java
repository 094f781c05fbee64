/*
 * Base for dialogs that edit a shape modifier's function. setModifier loads the function into the
 * editor and registers the dialog as the modifier's listener, apply pushes edits out by firing the
 * modifier's changed event, and dispose detaches the listener. The update flag is shared by apply
 * and modifierChanged so the dialog skips the event it fires itself.
 */
package shape3d.dialogs.geometry;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;

import javax.swing.JComponent;

import shape3d.dialogs.FunctionDialog;

public abstract class GeometryFunctionDialog extends FunctionDialog 
        implements ModifierChangedListener {
    
    private ShapeFunctionModifier modifier = null;
    /**
     * True only while apply is firing, so modifierChanged returns early on that echo.
     */
    private boolean update = false;
    
    public GeometryFunctionDialog(JComponent parent, boolean modal, 
            ShapeFunctionModifier m) {
        super(parent, modal);
        setModifier(m);
        // Runs after setModifier so the chart ranges over the freshly loaded function.
        getChart().autoRange();
    }
    
    public final void setModifier(ShapeFunctionModifier m) {
        // Detaches from any previous modifier so the dialog listens to one modifier at a time; a
        // null m fails at the getFunction call below.
        if (this.modifier != null) this.modifier.removeChangedListener(this);
        
        this.modifier = m;
        setFunction(this.modifier.getFunction());
        
        this.modifier.addChangedListener(this);
    }
    
    protected void apply() {
        super.apply();
        update = true;
        modifier.fireChangedEvent();
        update = false;
    } 
    
    protected void cancel() {}
    
    public void dispose() {
        this.modifier.removeChangedListener(this);
        super.dispose();
    }
    
    public void modifierChanged(ModifierChangedEvent evt) {
        if (update) return;
        update = true;
        update = false;
    }
}
