// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.textures;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.misc.ObjectCloner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of textures whose factors multiply; it tells its listeners when it changes.
 */
public class TextureList implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<Texture> textures = new ArrayList<Texture>();
    private transient GenericEvent event;

    public TextureList() {
    }

    private GenericEvent event() {
        if (event == null) {
            event = new GenericEvent();
        }
        return event;
    }

    public void addChangedListener(GenericEventListener l) {
        event().addEventListener(l);
    }

    /** Tells the listeners that the list or a texture in it changed. */
    public void fireChangedEvent() {
        event().fireEvent(this);
    }

    /** Replaces the textures with deep copies of src's. */
    public void copy(TextureList src) {
        textures.clear();
        for (Texture t : src.textures) {
            textures.add((Texture) ObjectCloner.deepCopy(t));
        }
        fireChangedEvent();
    }

    /** The live list of textures. */
    public ArrayList<Texture> getTextures() {
        return textures;
    }

    /** The product of the texture factors at (x,y,z); 1 for an empty list. */
    public double apply(double x, double y, double z, double[] ids) {
        double f = 1.0;
        for (Texture t : textures) {
            f *= t.apply(x, y, z, ids);
        }
        return f;
    }
}
