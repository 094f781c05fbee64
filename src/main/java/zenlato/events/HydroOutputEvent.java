/*
 * Event that passes itself to HydroOutputListener.outputChanged; fireEvent delegates to the
 * inherited update(), and the per-listener hook below does the call.
 */
package zenlato.events;

import telnoro.events.ShapeEvent;

public class HydroOutputEvent extends ShapeEvent<HydroOutputListener> {
	
    public HydroOutputEvent() {
    }
    
    public void fireEvent() {
        update();
    }
    
    @Override
    protected void update(HydroOutputListener l) {
        l.outputChanged(this);
    }
    
}
