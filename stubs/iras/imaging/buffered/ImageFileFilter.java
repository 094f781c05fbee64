// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.buffered;

import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

/**
 * File filter for images: accepts directories and files with one of its extensions (at first the
 * formats ImageIO can read).
 */
public class ImageFileFilter extends FileFilter {
    private final ArrayList<String> extensions = new ArrayList<String>();

    public ImageFileFilter() {
        for (String ext : ImageIO.getReaderFileSuffixes()) {
            addExtension(ext);
        }
    }

    /** Adds an extension, given with or without its dot. */
    public void addExtension(String ext) {
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        e = e.toLowerCase();
        if (!e.isEmpty() && !extensions.contains(e)) {
            extensions.add(e);
        }
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return "Images (" + String.join(", ", extensions) + ")";
    }
}
