// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A horizontal spectrum scale: the hue runs from red on the left to violet on the right.
 */
public class ColorScale extends JPanel {
    private static final long serialVersionUID = 1L;

    public ColorScale() {
        super();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < w; i++) {
            float f = w > 1 ? i / (float) (w - 1) : 0;
            g.setColor(Color.getHSBColor(0.8f * f, 1f, 1f));
            g.fillRect(i, 0, 1, h);
        }
    }
}
