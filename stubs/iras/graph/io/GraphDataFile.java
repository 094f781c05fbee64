// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.io;

import iras.error.ErrorHandler;
import iras.graph.data.GraphData;
import iras.graph.data.GraphPoint;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

/**
 * A text file of numeric columns, read into GraphData. Columns are separated by white space,
 * commas or semicolons.
 */
public class GraphDataFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private GraphDataFileParameters parameters = new GraphDataFileParameters();

    public GraphDataFile() {
    }

    public GraphDataFileParameters getParameters() {
        return parameters;
    }

    /**
     * Adds one point per line whose x and y columns hold numbers; other lines are skipped. An
     * empty file name reads nothing.
     */
    public void importData(GraphData target) {
        String name = parameters.filename;
        if (name == null || name.isEmpty()) return;
        try (BufferedReader in = new BufferedReader(new FileReader(name))) {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                String[] f = t.split("[\\s,;]+");
                if (parameters.xColumn >= f.length || parameters.yColumn >= f.length) continue;
                try {
                    target.add(new GraphPoint(Double.parseDouble(f[parameters.xColumn]),
                            Double.parseDouble(f[parameters.yColumn])));
                } catch (NumberFormatException e) {
                    // not a data line
                }
            }
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }
}
