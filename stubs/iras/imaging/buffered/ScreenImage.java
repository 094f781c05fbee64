// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.buffered;

import java.awt.image.BufferedImage;

/**
 * Writes screen images to files.
 */
public class ScreenImage {
    private ScreenImage() {
    }

    /** Saves img through ImageOp.saveImage (so it gets the stamp). */
    public static void writeImage(BufferedImage img, String filename) {
        ImageOp.saveImage(filename, img);
    }
}
