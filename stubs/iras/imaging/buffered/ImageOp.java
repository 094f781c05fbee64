// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.buffered;

import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Loading and saving of BufferedImages (ImageIO) plus a few image helpers. Every image saved
 * through saveImage gets the current stamp text (set by the animator per frame) drawn along its
 * bottom edge.
 */
public class ImageOp {
    /** Image types offered to the user, each with its leading dot. */
    private static final String[] TYPES = {".png", ".gif", ".jpg", ".bmp"};

    private static volatile String stamp = "";

    private ImageOp() {
    }

    /** Loads an image file; null (and an error message) when it can't be read. */
    public static BufferedImage loadImage(String filename) {
        try {
            BufferedImage img = ImageIO.read(new File(filename));
            if (img == null) {
                ErrorHandler.writeError("Not a readable image file: " + filename);
            }
            return img;
        } catch (IOException e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }

    /** Loads an image from a URL; null when the URL is null or can't be read. */
    public static BufferedImage loadImageURL(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }

    /**
     * Saves img with the format given by the file extension, after drawing the current stamp on a
     * copy. Formats without alpha get the image on black. Errors are reported through
     * ErrorHandler.
     */
    public static void saveImage(String filename, BufferedImage img) {
        String format = getFormat(filename);
        if (format == null) {
            ErrorHandler.writeError("Unsupported image format: " + filename);
            return;
        }
        boolean keepAlpha = img.getColorModel().hasAlpha() && (format.equals("png") || format.equals("gif"));
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(),
                keepAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, null);
        drawStamp(g, out.getWidth(), out.getHeight());
        g.dispose();
        try {
            if (!ImageIO.write(out, format, new File(filename))) {
                ErrorHandler.writeError("No writer for the image format of " + filename);
            }
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }

    /** The ImageIO format name for the extension of filename, or null if none can write it. */
    private static String getFormat(String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || dot == filename.length() - 1) {
            return null;
        }
        String ext = filename.substring(dot + 1).toLowerCase();
        return Arrays.asList(ImageIO.getWriterFileSuffixes()).contains(ext) ? ext : null;
    }

    private static void drawStamp(Graphics2D g, int w, int h) {
        String text = stamp;
        if (text == null || text.isEmpty()) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(10, h / 30)));
        FontMetrics fm = g.getFontMetrics();
        int x = fm.getHeight() / 2;
        int y = h - fm.getDescent() - fm.getHeight() / 4;
        g.setColor(Color.black);
        g.drawString(text, x + 1, y + 1);
        g.setColor(Color.white);
        g.drawString(text, x, y);
    }

    /** Sets the text stamped on every saved image; empty for none. */
    public static void setStamp(String text) {
        stamp = text == null ? "" : text;
    }

    /** The image types offered for output (".png", ".gif", ".jpg", ".bmp"). */
    public static ArrayList<String> getSupportedTypes() {
        return new ArrayList<String>(Arrays.asList(TYPES));
    }

    /**
     * Lays the images out row by row in a rows x cols grid of equal cells (the largest image
     * size), with gaps of spacing pixels in the background colour between the cells. Null entries
     * leave their cell empty; images beyond rows x cols are left out.
     */
    public static BufferedImage imageGrid(ArrayList<BufferedImage> imgs, int rows, int cols, int spacing, Color bg) {
        int cw = 1, ch = 1;
        for (BufferedImage img : imgs) {
            if (img != null) {
                cw = Math.max(cw, img.getWidth());
                ch = Math.max(ch, img.getHeight());
            }
        }
        rows = Math.max(1, rows);
        cols = Math.max(1, cols);
        BufferedImage grid = new BufferedImage(cols * cw + (cols - 1) * spacing, rows * ch + (rows - 1) * spacing,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = grid.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, grid.getWidth(), grid.getHeight());
        for (int i = 0; i < imgs.size() && i < rows * cols; i++) {
            BufferedImage img = imgs.get(i);
            if (img != null) {
                int x = (i % cols) * (cw + spacing);
                int y = (i / cols) * (ch + spacing);
                g.drawImage(img, x, y, null);
            }
        }
        g.dispose();
        return grid;
    }

    /** Copies src into dest (a new image of src's size and type when dest is null) and returns it. */
    public static BufferedImage copyBufferedImage(BufferedImage src, BufferedImage dest) {
        if (dest == null) {
            int type = src.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : src.getType();
            dest = new BufferedImage(src.getWidth(), src.getHeight(), type);
        }
        Graphics2D g = dest.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return dest;
    }
}
