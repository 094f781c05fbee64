// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A small button showing a colour swatch. A click opens a colour chooser; the chosen colour is set
 * before the action listeners run, and a cancelled choice fires nothing.
 */
public class ColorJButton extends JButton {
    private static final long serialVersionUID = 1L;

    private Color color = Color.WHITE;

    public ColorJButton() {
        super();
        Dimension d = new Dimension(20, 20);
        setPreferredSize(d);
        setMinimumSize(d);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    @Override
    protected void fireActionPerformed(ActionEvent evt) {
        Color c = JColorChooser.showDialog(this, "Choose a colour", color);
        if (c == null)
            return;
        setColor(c);
        super.fireActionPerformed(evt);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int m = 4;
        int w = getWidth() - 2 * m;
        int h = getHeight() - 2 * m;
        if (w <= 0 || h <= 0 || color == null)
            return;
        g.setColor(color);
        g.fillRect(m, m, w, h);
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        g.drawRect(m, m, w - 1, h - 1);
    }
}
