// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.events;

import java.util.EventListener;

/**
 * Told when a shape has rebuilt its geometry.
 */
public interface ShapeChangedListener extends EventListener {

    void shapeChanged(ShapeChangedEvent evt);
}
