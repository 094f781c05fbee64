// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.commands;

import iras.chart.Chart;
import iras.chart.painters.ChartPainter;
import iras.error.ErrorHandler;
import iras.imaging.buffered.ImageOp;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Renders a chart off-screen, drawn as ChartContainer draws it, and saves the picture.
 */
public class SaveImageCommand {

    public SaveImageCommand() {
    }

    /**
     * Draws the chart into an image of the given size and writes it, the format taken from the
     * file extension. Errors are reported, not thrown.
     */
    public void execute(Chart chart, String filename, Dimension size) {
        try {
            BufferedImage img = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            new ChartPainter().paint(g, chart, new Rectangle(0, 0, img.getWidth(), img.getHeight()));
            g.dispose();
            ImageOp.saveImage(filename, img);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }
}
