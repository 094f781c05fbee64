/*
 * Holds a 256 by 256 astronomy image with its own list of image modifiers and the file it was
 * created or read from. Listeners register on a shared change event, which fires on update and
 * after each copy. On deserialization the transient event object is rebuilt, and the image is
 * re-created from the stored filename.
 */
package shape_renderer.images;

import iras.astronomy.AstroImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;

import java.awt.Dimension;
import java.io.ObjectStreamException;

import shape_renderer.events.ShapeImageChangedEvent;
import shape_renderer.events.ShapeImageChangedListener;

public class ShapeImage extends AstroImage {

    private static final long serialVersionUID = 1L;
    /**
     * The event is transient, so it is lost on serialization, and readResolve must replace it
     * before any listener call.
     */
    protected transient ShapeImageChangedEvent evt = new ShapeImageChangedEvent();
    private ImageModifierList modifiers = new ImageModifierList();
    private String filename = "";

    public ShapeImage() {
        super(new Dimension(256, 256));

        // Add default modifiers
        GaussianModifier gModifier = new GaussianModifier();
        // Each image starts with a Gaussian blur of radius 1 by 1 and then a normalize step, added
        // in that order.
        gModifier.getFilter().setRadius(1, 1);
        modifiers.addModifier(gModifier);

        NormalizeModifier nModifier = new NormalizeModifier();
        modifiers.addModifier(nModifier);
    }

    public ShapeImage(String text) {
        this();
        setName(text);
    }

    public void addChangedListener(ShapeImageChangedListener l) {
        evt.addEventListener(l);
    }

    public void removeChangedListener(ShapeImageChangedListener l) {
        evt.removeEventListener(l);
    }

    public void removeAllChangedListeners() {
        evt.removeAllListeners();
    }

    @Override
    public void create(String filename) {
        super.create(filename);
        // The filename is recorded after super.create, so it holds the last file used to create or
        // read this image.
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setModifiers(ImageModifierList list) {
        modifiers = list;
    }

    public ImageModifierList getModifiers() {
        return modifiers;
    }

    /**
     * Notifies all ShapeImageChanged listeners.
     */
    public void update() {
        evt.fireEvent(this);
    }

    @Override
    public ShapeImage copy() {
        // The new image already holds the default modifiers, and copy clears them before taking
        // this image's list.
        ShapeImage nImage = new ShapeImage();
        nImage.copy(this);
        return nImage;
    }

    public void copy(ShapeImage pImage) {
        super.copy(pImage);
        modifiers.clear();
        // The list is rebuilt from the source's entries by index, which keeps the source's order.
        for (int i = 0; i < pImage.modifiers.size(); i++) {
            modifiers.addModifier(pImage.modifiers.get(i));
        }
        filename = pImage.filename;

        evt.fireEvent(this);
    }

    @Override
    public void read(String filename) throws Exception {
        super.read(filename);
        this.filename = filename;
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        evt = new ShapeImageChangedEvent();

        if (filename != null && !filename.isEmpty()) {
            // Re-creating from a non-empty filename restores the image data from its file after
            // deserialization; an empty or null filename leaves the image as it was read.
            create(filename);
        }

        return this;
    }
}
