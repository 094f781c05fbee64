// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.io;

import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Describes a text file of numeric columns: its name, column separator and the (0-based) x and
 * y columns to read.
 */
public class AsciiFile {

    private String filename = "";
    private String separator = " ";
    private int xColumn = 0;
    private int yColumn = 1;

    public AsciiFile() {
    }

    /**
     * Guesses the column separator from the first data line (not empty, not a '#' comment): tab,
     * comma or semicolon when one occurs there, otherwise space.
     */
    public static String detectSeparator(String filename) {
        try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                if (t.contains("\t")) return "\t";
                if (t.contains(",")) return ",";
                if (t.contains(";")) return ";";
                return " ";
            }
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
        return " ";
    }

    /**
     * Splits one line into its fields. A space separator splits on any run of white space.
     */
    public String[] split(String line) {
        String t = line.trim();
        if (separator.equals(" ")) return t.split("\\s+");
        String[] parts = t.split(java.util.regex.Pattern.quote(separator), -1);
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename == null ? "" : filename;
    }

    /** The separator; null or empty means space. */
    public void setSeparator(String separator) {
        this.separator = separator == null || separator.isEmpty() ? " " : separator;
    }

    public int getxColumn() {
        return xColumn;
    }

    public void setxColumn(int xColumn) {
        this.xColumn = xColumn;
    }

    public int getyColumn() {
        return yColumn;
    }

    public void setyColumn(int yColumn) {
        this.yColumn = yColumn;
    }
}
