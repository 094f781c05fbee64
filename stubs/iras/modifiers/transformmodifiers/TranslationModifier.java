// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;
import iras.properties.FunctionProperty;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * A translation whose x, y and z are function properties (constants or expressions).
 */
public class TranslationModifier extends TransformModifier {

    private static final long serialVersionUID = 1L;

    private FunctionProperty xPos = new FunctionProperty(0.0);
    private FunctionProperty yPos = new FunctionProperty(0.0);
    private FunctionProperty zPos = new FunctionProperty(0.0);

    public TranslationModifier() {
        setTypeName("Translation");
    }

    public FunctionProperty getXPos() {
        return xPos;
    }

    public FunctionProperty getYPos() {
        return yPos;
    }

    public FunctionProperty getZPos() {
        return zPos;
    }

    /** t = T t, T the translation by the current property values. */
    @Override
    public void apply(Transform3D t) {
        Transform3D m = new Transform3D();
        m.setTranslation(new Vector3d(xPos.getDoubleValue(), yPos.getDoubleValue(),
                zPos.getDoubleValue()));
        m.mul(t);
        t.set(m);
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof TranslationModifier) {
            TranslationModifier c = (TranslationModifier) m;
            xPos.setFunctionString(c.xPos.getFunctionString());
            yPos.setFunctionString(c.yPos.getFunctionString());
            zPos.setFunctionString(c.zPos.getFunctionString());
        }
    }
}
