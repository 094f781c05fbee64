/*
 * Static holder for interpolation over PV panels: a straight-line formula between two known points
 * and a comparator keyed on a target x.
 */
package elvator.factory;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;

import telnoro.project.parameters.CreatePVParameters;

import elvator.components.panels.PVPanel;

public class InterpolateFactory {

    private static class ClosestComparator implements Comparator {
        private double x = 0.0;

        public ClosestComparator(double x) {
            this.x = x;
        }

        public int compare(Object o1, Object o2) {
            return 0;
        }

    }

    public static BufferedImage interpolate(PVPanel iPanel , ArrayList<CreatePVParameters> panels) {
        
        BufferedImage bi = null;
        
        return bi;
    }

    private static double interpolate(double x, double x0, double x1, double y0, double y1) {
        // Evaluates the line through (x0, y0) and (x1, y1) at x: x=2, x0=0, x1=4, y0=10, y1=30
        // gives 10 + 2*20/4 = 20; x0 must differ from x1.
        double y = y0 + ((x - x0) * (y1 - y0) / (x1 - x0));

        return y;
    }

}
