// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * A panel that paints an image behind its children.
 * Modes: 0 actual size at the top left, 1 stretched over the panel, 2 fitted and centred keeping
 * the aspect ratio.
 */
public class ImageJPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final int MODE_ACTUAL = 0;
    private static final int MODE_STRETCH = 1;
    private static final int MODE_FIT = 2;

    private Image image = null;
    private int mode = MODE_ACTUAL;

    public ImageJPanel() {
        super();
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /** Loads the image from a classpath resource, e.g. "/pkg/images/splash.png". */
    public void setImage(String resource) throws IOException {
        URL url = getClass().getResource(resource);
        if (url == null)
            throw new IOException("resource not found: " + resource);
        setImage(ImageIO.read(url));
    }

    /** 0 actual size, 1 stretched, 2 fitted keeping the aspect ratio. */
    public void setMode(int mode) {
        this.mode = mode;
        repaint();
    }

    /** Drops the image. */
    public void clear() {
        image = null;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Image img = image;
        if (img == null)
            return;
        int iw = img.getWidth(this);
        int ih = img.getHeight(this);
        if (iw <= 0 || ih <= 0)
            return;
        int w = getWidth();
        int h = getHeight();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (mode == MODE_STRETCH) {
            g2.drawImage(img, 0, 0, w, h, this);
        } else if (mode == MODE_FIT) {
            double s = Math.min(w / (double) iw, h / (double) ih);
            int dw = (int) Math.round(iw * s);
            int dh = (int) Math.round(ih * s);
            g2.drawImage(img, (w - dw) / 2, (h - dh) / 2, dw, dh, this);
        } else {
            g2.drawImage(img, 0, 0, this);
        }
        g2.dispose();
    }
}
