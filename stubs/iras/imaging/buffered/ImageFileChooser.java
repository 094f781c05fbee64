// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.imaging.buffered;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser for image files. It starts in the last directory used (shared by all instances)
 * and returns null (or an empty list) when cancelled.
 */
public class ImageFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    private static File directory;

    public ImageFileChooser() {
        super(directory);
        setAcceptAllFileFilterUsed(false);
        setFileFilter(new ImageFileFilter());
    }

    /** Sets the directory the choosers start in. */
    public static void setDefaultDirectory(String dir) {
        directory = dir == null ? null : new File(dir);
    }

    /** The image filter of this chooser (null while the chooser is being built). */
    @Override
    public ImageFileFilter getFileFilter() {
        FileFilter f = super.getFileFilter();
        return f instanceof ImageFileFilter ? (ImageFileFilter) f : null;
    }

    private boolean approved(int result) {
        if (result != APPROVE_OPTION) {
            return false;
        }
        File dir = getCurrentDirectory();
        if (dir != null) {
            directory = dir;
        }
        return true;
    }

    public String getOpenFilename() {
        setMultiSelectionEnabled(false);
        if (!approved(showOpenDialog(null)) || getSelectedFile() == null) {
            return null;
        }
        return getSelectedFile().getAbsolutePath();
    }

    public String[] getOpenFilenames() {
        ArrayList<File> files = getFiles(null);
        if (files.isEmpty()) {
            return null;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getAbsolutePath();
        }
        return names;
    }

    public String getSaveFilename() {
        return getSaveFilename(null);
    }

    /** The chosen file name; ".png" is added when it has no extension. */
    public String getSaveFilename(Component parent) {
        setMultiSelectionEnabled(false);
        if (!approved(showSaveDialog(parent)) || getSelectedFile() == null) {
            return null;
        }
        String name = getSelectedFile().getAbsolutePath();
        if (getSelectedFile().getName().indexOf('.') < 0) {
            name += ".png";
        }
        return name;
    }

    /** The chosen files (several may be selected); empty when cancelled. */
    public ArrayList<File> getFiles(Component parent) {
        setMultiSelectionEnabled(true);
        ArrayList<File> files = new ArrayList<File>();
        if (approved(showOpenDialog(parent))) {
            files.addAll(Arrays.asList(getSelectedFiles()));
        }
        return files;
    }

    /** Asks for a file name and saves img there through ImageOp.saveImage. */
    public void saveImage(BufferedImage img, Component parent) {
        String filename = getSaveFilename(parent);
        if (filename != null) {
            ImageOp.saveImage(filename, img);
        }
    }
}
