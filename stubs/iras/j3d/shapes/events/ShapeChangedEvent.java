// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.events;

import iras.events.Event;

/**
 * Fired by a shape after reset() rebuilt its geometry.
 */
public class ShapeChangedEvent extends Event<ShapeChangedListener> {

    private static final long serialVersionUID = 1L;

    /** Tells every listener that the shape changed. */
    public void fireEvent() {
        update();
    }

    @Override
    protected void update(ShapeChangedListener listener) {
        listener.shapeChanged(this);
    }
}
