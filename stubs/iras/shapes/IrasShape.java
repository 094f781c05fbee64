// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes;

import iras.modifiers.ShapeModifierList;
import iras.parameters.Parameters;

import java.io.Serializable;

/**
 * A shape as stored by older projects: its parameters (one of the iras.shapes.parameters types)
 * and its modifiers. Loading code rebuilds a J3DShape from it.
 */
public class IrasShape implements Serializable {

    private static final long serialVersionUID = 1L;

    private Parameters parameters;
    private ShapeModifierList modifierList;

    /** The shape parameters (cast to the type of the shape). */
    public Parameters getParameters() {
        return parameters;
    }

    /** The shape modifiers (never null). */
    public ShapeModifierList getModifierList() {
        if (modifierList == null) {
            modifierList = new ShapeModifierList();
        }
        return modifierList;
    }
}
