// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.old;

import iras.imaging.buffered.ImageFileChooser;

import java.awt.image.BufferedImage;
import java.net.URL;

/**
 * The older image helper API; it delegates to iras.imaging.buffered.ImageOp.
 */
public class ImageOp {
    private ImageOp() {
    }

    public static void saveImage(String filename, BufferedImage img) {
        iras.imaging.buffered.ImageOp.saveImage(filename, img);
    }

    public static BufferedImage loadImage(String filename) {
        return iras.imaging.buffered.ImageOp.loadImage(filename);
    }

    public static BufferedImage loadImageURL(URL url) {
        return iras.imaging.buffered.ImageOp.loadImageURL(url);
    }

    /** Sets the directory the image choosers start in. */
    public static void setDefaultDirectory(String dir) {
        ImageFileChooser.setDefaultDirectory(dir);
    }
}
