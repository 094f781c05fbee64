package shape_renderer.images;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Dimension;

/**
 * Builds an image row by row from the columns of added PrecisionImages.
 */
public class SpectrumImage extends ShapeImage {

    /**
     * Number of rows already filled; rows fill from the bottom of the image upward.
     */
    private int row = 0;
    private boolean inSequence = false;

    public SpectrumImage() {
    }

    public SpectrumImage(String text) {
        super(text);
    }

    @Override
    public void create(Dimension d) {
        // While a sequence is running, resizing is ignored so the rows already added and the row
        // counter are kept.
        if (inSequence) {
            return;
        }
        super.create(d);

        row = 0;
    }

    /*
     * Add a PrecisionImage to this AstroImage and notify registered listeners
     * by firing a ShapeImageChangedEvent.
     */
    public void addImage(PrecisionImage image) {
        PrecisionImage tImage = this;
        // Once every row is filled, further images are dropped silently and no event is fired.
        if (row >= getHeight()) {
            return;
        }

        // With a height of 256, the first call writes row 255, the second 254, and so on.
        int index = getHeight() - row - 1;

        for (int i = 0; i < getWidth(); i++) {
            // Each column of the added image becomes one pixel of the row, so the added image must
            // be at least as wide as this one.
            Pixel p = image.getColumn(i);
            tImage.set(i, index, p);
        }

        ++row;

        evt.fireEvent(this);
    }

    public void setInSequence(boolean value) {
        inSequence = value;
    }
}
