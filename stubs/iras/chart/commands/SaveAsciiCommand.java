// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.commands;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.error.ErrorHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.vecmath.Point3d;

/**
 * Writes the point series of a chart to a text file.
 */
public class SaveAsciiCommand {

    public SaveAsciiCommand() {
    }

    /**
     * Writes each point series as a block: a "# name" line, then one "x&lt;tab&gt;y" line per
     * point; blocks are separated by an empty line. Errors are reported, not thrown.
     */
    public void execute(Chart chart, String filename) {
        try (PrintWriter out = new PrintWriter(new FileWriter(filename))) {
            boolean first = true;
            for (ChartData d : chart.getData()) {
                if (!(d instanceof PointData)) continue;
                PointData pd = (PointData) d;
                if (!first) out.println();
                first = false;
                out.println("# " + d.getParameters().getName());
                for (int i = 0; i < pd.size(); i++) {
                    Point3d p = pd.getPoint(i);
                    out.println(p.x + "\t" + p.y);
                }
            }
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }
}
