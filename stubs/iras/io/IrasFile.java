// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A File with a few static helpers.
 */
public class IrasFile extends File {

    private static final long serialVersionUID = 1L;

    public IrasFile(String path) {
        super(path);
    }

    /** Deletes dir and everything below it; true if dir is gone afterwards. */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /** Number of lines of the text file; 0 (and a logged error) if it cannot be read. */
    public static int numTextLines(File file) {
        try {
            return numLines(file);
        } catch (IOException e) {
            ErrorHandler.writeError(e);
            return 0;
        }
    }

    /** Number of lines of the text file. */
    public static int numLines(File file) throws IOException {
        int n = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while (reader.readLine() != null) {
                n++;
            }
        }
        return n;
    }

    /** Sets the "user.dir" system property (the project folder); a null dir changes nothing. */
    public static void setUserDir(String dir) {
        if (dir != null) {
            System.setProperty("user.dir", dir);
        }
    }
}
