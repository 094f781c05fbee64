/*
 * Hosts a Java3D canvas and draws a camera's image onto the panel, keeping canvas and camera sized
 * to it. initialize must run before setCamera: it creates the canvas, listens for resizes and 3D
 * parameter changes, and starts a repaint timer at the Java3D frame rate. Each resize or parameter
 * change calls resize. For a ShapeCamera or a square 3D setting, resize fits the size to the
 * image's aspect ratio, then resets the camera.
 */
package jalmetra.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.swing.JPanel;
import javax.swing.Timer;

import shape3d.ShapeJ3DCanvas;
import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.ShapeCamera;

import talriro.ProgramParameters;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.Shape3DParameters;

public class MeshPanel extends JPanel implements ParametersChangedListener,ComponentListener {

    private Shape3DCamera  camera;
    private ShapeJ3DCanvas canvas;

    public void initialize() {

        addComponentListener(this);

        Project.instance().getParameters().shape3dParam.addChangedListener(this);

        canvas = new ShapeJ3DCanvas();
        // 100 by 100 is only a starting size; resize sets the real one once the panel and camera
        // exist.
        canvas.setSize(new Dimension(100,100));
        canvas.setPreferredSize(new Dimension(100,100));

        setLayout(new BorderLayout());
        add(canvas,BorderLayout.CENTER);

        setBackground(new Color(20,20,20));

        resize();

        // The camera's view is drawn in paintComponent, repainted at the Java3D frame rate as in
        // CameraPanel.
        new Timer(1000 / ProgramParameters.instance().getJ3dFrameRate(), new ActionListener() {
            // The timer fires every 1000 divided by the frame rate milliseconds, e.g. every 40 ms
            // at 25 frames per second.
            public void actionPerformed(ActionEvent evt) {
                repaint();
            }
        }).start();
    }

    public final void setCamera(Shape3DCamera camera) {
        // The previous camera is disposed and taken out of the 3D universe before the new one is
        // added.
        if (this.camera != null) {
            this.camera.dispose();
            Project.instance().get3DUniverse().removeCamera(this.camera);
        }

        this.camera = camera;
        Project.instance().get3DUniverse().addCamera(this.camera);
        resize();

        this.camera.zoom(1.0);
        // The listener is removed first, so setting a camera twice does not register this panel
        // twice. It listens to image parameters only for a ShapeCamera, since resize uses the
        // image ranges for that camera.
        Project.instance().getParameters().imageParam.removeChangedListener(this);

        if (camera instanceof ShapeCamera)
            Project.instance().getParameters().imageParam.addChangedListener(this);
    }

    public Shape3DCamera getCamera() {
        return camera;
    }

    private void resize() {
        // getSize returns a new Dimension, so changing size here leaves the panel's own size
        // alone.
        Dimension size = getSize();
        size.setSize(size.width,size.height);

        Shape3DParameters s3dParam = Project.instance().getParameters().shape3dParam;

        if (camera instanceof ShapeCamera || s3dParam.isSquare()) {

            ImageParameters param = Project.instance().getParameters().imageParam;

            // Fits the canvas, at the image's x:y aspect, inside a 50 pixel border both ways. For
            // example, width 600 (height 325 or more) with ranges 2 and 1 gives 550 by 275.
            double scale = Math.min((size.width-50) / param.getXRange(),
                                    (size.height-50) / param.getYRange());

            size.setSize((int) (scale * param.getXRange()), (int) (scale * param.getYRange()));
        }

        // Sizing waits until the panel has a positive size and a camera, e.g. before the panel is
        // laid out.
        if (size.width > 0 && size.height > 0 && camera != null) {
            canvas.setSize(size);
            canvas.setPreferredSize(size);
            canvas.setMinimumSize(size);
            canvas.revalidate();

            Canvas3D c = camera.getCanvas3D();
            c.setSize(size);
            c.setPreferredSize(size);
            c.repaint();

            getCamera().zoom(1.0);
            camera.reset();
        }
    }

    /**
     * Draws the camera's view, centred in the panel.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (camera == null)
            return;
        BufferedImage image = camera.getImage();
        // An image 550 pixels wide in a panel 600 pixels wide is drawn 25 pixels from the left
        // edge.
        g.drawImage(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2, null);
    }

    public void parametersChanged(ParametersChangedEvent evt) {
        resize();
    }

    @Override
    public void componentHidden(ComponentEvent e) {}

    @Override
    public void componentMoved(ComponentEvent e) {}

    @Override
    public void componentResized(ComponentEvent e) {
       resize();
    }

    @Override
    public void componentShown(ComponentEvent e) {}
}
