// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.panels;

import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.events.ShapeChangedEvent;
import iras.j3d.shapes.events.ShapeChangedListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the shape property editors: holds the edited shape and refreshes the panel when the
 * shape changes.
 *
 * @param <T> the shape type
 */
public abstract class ShapePanel<T extends J3DShape> extends JPanel implements ShapeChangedListener {

    private static final long serialVersionUID = 1L;

    private T shape;

    public ShapePanel() {
    }

    /** Edits this shape. */
    public void setShape(T s) {
        if (shape != null) {
            shape.removeChangedListener(this);
        }
        shape = s;
        if (shape != null) {
            shape.addChangedListener(this);
        }
    }

    public T getShape() {
        return shape;
    }

    /** Shows the shape's current values. */
    protected abstract void updatePanel();

    @Override
    public void shapeChanged(ShapeChangedEvent evt) {
        SwingUtilities.invokeLater(this::updatePanel);
    }
}
