// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that returns file names. Each method shows the dialog and returns null when the
 * user cancels. It starts in the given directory, else in the directory remembered from the last
 * approved choice.
 */
public class IrasFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    private static File localDirectory = null;

    public IrasFileChooser() {
        super();
    }

    /** Sets the directory remembered between uses (null or "" forgets it). */
    public static void setLocalDirectory(String path) {
        localDirectory = (path == null || path.isEmpty()) ? null : new File(path);
    }

    /** The directory remembered between uses, or null. */
    public static File getLocalDirectory() {
        return localDirectory;
    }

    public String getOpenFilename(FileFilter filter) {
        return getOpenFilename(filter, null);
    }

    public String getOpenFilename(FileFilter filter, File dir) {
        if (!SwingUtilities.isEventDispatchThread())
            return onEventThread(() -> getOpenFilename(filter, dir));
        prepare(filter, dir, false);
        if (showOpenDialog(null) != APPROVE_OPTION || getSelectedFile() == null)
            return null;
        remember();
        return getSelectedFile().getAbsolutePath();
    }

    public String[] getOpenFilenames(FileFilter filter, File dir) {
        if (!SwingUtilities.isEventDispatchThread())
            return onEventThread(() -> getOpenFilenames(filter, dir));
        prepare(filter, dir, true);
        if (showOpenDialog(null) != APPROVE_OPTION)
            return null;
        File[] files = getSelectedFiles();
        if (files.length == 0 && getSelectedFile() != null)
            files = new File[] { getSelectedFile() };
        if (files.length == 0)
            return null;
        remember();
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++)
            names[i] = files[i].getAbsolutePath();
        return names;
    }

    public String getSaveFilename() {
        return getSaveFilename(null);
    }

    public String getSaveFilename(File dir) {
        if (!SwingUtilities.isEventDispatchThread())
            return onEventThread(() -> getSaveFilename(dir));
        prepare(null, dir, false);
        if (showSaveDialog(null) != APPROVE_OPTION || getSelectedFile() == null)
            return null;
        remember();
        return getSelectedFile().getAbsolutePath();
    }

    /**
     * Runs a dialog on the event thread and waits for its answer: a chooser shown from a
     * background task would otherwise race with the directory loading of its file list.
     */
    private static <T> T onEventThread(Callable<T> dialog) {
        AtomicReference<T> result = new AtomicReference<T>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(dialog.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        return result.get();
    }

    private void prepare(FileFilter filter, File dir, boolean multiple) {
        setMultiSelectionEnabled(multiple);
        if (filter != null) {
            addChoosableFileFilter(filter);
            setFileFilter(filter);
        }
        File start = dir != null ? dir : localDirectory;
        if (start != null)
            setCurrentDirectory(start);
    }

    private void remember() {
        File dir = getCurrentDirectory();
        if (dir != null)
            localDirectory = dir;
    }
}
