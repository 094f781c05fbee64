// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.commands;

import iras.chart.data.PointData;
import iras.chart.io.AsciiFile;
import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the x and y columns of a text file into a point series.
 */
public class ImportPointsCommand {

    public ImportPointsCommand() {
    }

    /**
     * Appends one point per line whose x and y columns both hold numbers; other lines (headers,
     * '#' comments, short lines) are skipped. Listeners of target are notified afterwards.
     */
    public void execute(PointData target, AsciiFile file) {
        try (BufferedReader in = new BufferedReader(new FileReader(file.getFilename()))) {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                String[] f = file.split(t);
                if (file.getxColumn() >= f.length || file.getyColumn() >= f.length) continue;
                try {
                    double x = Double.parseDouble(f[file.getxColumn()]);
                    double y = Double.parseDouble(f[file.getyColumn()]);
                    target.addPoint(x, y);
                } catch (NumberFormatException e) {
                    // not a data line
                }
            }
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
        target.fireChangedEvent();
    }
}
