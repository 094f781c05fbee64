// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.events;

import iras.events.Event;
import iras.j3d.shapes.J3DShape;

/**
 * Fired by a shape after reset() rebuilt its geometry.
 */
public class ShapeChangedEvent extends Event<ShapeChangedListener> {

    private static final long serialVersionUID = 1L;

    private transient J3DShape shape;

    /** Tells every listener that the shape changed. */
    public void fireEvent(J3DShape shape) {
        this.shape = shape;
        update();
    }

    /** The shape that changed. */
    public J3DShape getShape() {
        return shape;
    }

    @Override
    protected void update(ShapeChangedListener listener) {
        listener.shapeChanged(this);
    }
}
