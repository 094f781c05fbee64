// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter by file extension. Directories always pass; with no extension set every
 * file passes.
 */
public class GenericFileFilter extends FileFilter {

    private final List<String> extensions = new ArrayList<String>();
    private String description = null;

    public GenericFileFilter() {
    }

    /**
     * A filter for one extension (with the dot, e.g. ".shp"). The arguments a, b and d are
     * further name constraints that every caller leaves empty; they are not used.
     */
    public GenericFileFilter(String a, String b, String extension, String d, String description) {
        addExtension(extension);
        this.description = description;
    }

    /** Adds an accepted extension, with the dot, e.g. ".raw". Matching ignores case. */
    public void addExtension(String ext) {
        if (ext != null && !ext.isEmpty()) {
            extensions.add(ext.toLowerCase());
        }
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory() || extensions.isEmpty()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The given description, or the list of extensions, e.g. "*.raw, *.araw". */
    @Override
    public String getDescription() {
        if (description != null && !description.isEmpty()) {
            return description;
        }
        StringBuilder b = new StringBuilder();
        for (String ext : extensions) {
            if (b.length() > 0) {
                b.append(", ");
            }
            b.append('*').append(ext);
        }
        return b.length() > 0 ? b.toString() : "All files";
    }
}
