// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.events.GenericEventListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;
import iras.textures.TextureList;

import java.io.ObjectStreamException;

/**
 * Displaces vertices by f(t), t being the texture factor at the vertex (modifier frame; 1 where
 * there are no textures): radially from the modifier origin, or else along the modifier axis
 * (local Y). The starting function is x - 1 (no displacement for the neutral factor 1). A change of
 * the textures is announced as a change of the modifier.
 */
public class TextureDisplacementModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    private TextureList textures = new TextureList();
    private boolean radial = false;

    private transient GenericEventListener texturesListener;

    public TextureDisplacementModifier() {
        setTypeName("Texture Displacement");
        setDefaultFunction("x - 1");
        listenToTextures();
    }

    private void listenToTextures() {
        if (texturesListener == null) {
            texturesListener = evt -> fireChangedEvent();
        }
        textures.addChangedListener(texturesListener);
    }

    /** The live texture list. */
    public TextureList getTextures() {
        return textures;
    }

    public boolean isRadial() {
        return radial;
    }

    public void setRadial(boolean radial) {
        this.radial = radial;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        boolean r = radial;
        deform(geo, p -> {
            double d = f(textures.apply(p.x, p.y, p.z, null));
            if (!r) {
                p.y += d;
                return;
            }
            double len = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
            if (len > 0) {
                p.scale((len + d) / len);
            }
        });
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof TextureDisplacementModifier) {
            TextureDisplacementModifier c = (TextureDisplacementModifier) m;
            textures.copy(c.textures);
            radial = c.radial;
        }
    }

    /** Listens to the texture list again after loading. */
    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        if (textures == null) {
            textures = new TextureList();
        }
        listenToTextures();
        return this;
    }
}
