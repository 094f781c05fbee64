/*
 * Reports what lies under the cursor in the 3D views: the camera's name, the pixel of its image
 * and that pixel's world position. The bar listens to the shared Shape3DStatus only while it is in
 * a displayed hierarchy, registering in addNotify and unregistering in removeNotify. On each
 * change event, eventPerformed reads the canvas and mouse event from the status, shifts the mouse
 * position into canvas pixels and passes them to getWorldPosition. getWorldPosition scales the
 * pixel into camera-plane units and moves it through the camera transform.
 */
package shape3d.components;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.misc.ScientificFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.media.j3d.Screen3D;
import javax.media.j3d.View;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.Shape3DStatus;
import shape3d.ShapeJ3DCanvas;
import shape3d.cameras.Shape3DCamera;

import telnoro.components.unitLabels.WorldPositionUnitsLabel;

/**
 * Shows where the cursor is in the 3D views: the camera under the cursor, the pixel of its image
 * and the world position of that pixel on the camera's image plane. It follows Shape3DStatus,
 * which the camera mouse updates on every move.
 */
public class Shape3DStatusBar extends JPanel implements GenericEventListener {

    private static final long serialVersionUID = 1L;

    /**
     * Three decimal places for each world coordinate.
     */
    private ScientificFormat format = new ScientificFormat("0.000");

    private JLabel cameraLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel pixelLabel;
    private WorldPositionUnitsLabel unitsLabel;
    private JLabel worldLabel;

    public Shape3DStatusBar() {
        initComponents();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registering here and removing in removeNotify keeps the shared status object from
        // holding a listener for a bar no longer shown.
        Shape3DStatus.instance().addChangedListener(this);
    }

    @Override
    public void removeNotify() {
        Shape3DStatus.instance().removeChangedListener(this);
        super.removeNotify();
    }

    public void eventPerformed(GenericEvent evt) {
        Shape3DStatus status = Shape3DStatus.instance();
        ShapeJ3DCanvas canvas = status.getCanvas();
        MouseEvent mouse = status.getMouseEvent();
        // Before the cursor has entered a 3D view there is nothing to show, and the labels keep
        // their last text.
        if (canvas == null || mouse == null) {
            return;
        }

        Shape3DCamera camera = canvas.getCamera();
        cameraLabel.setText(camera == null ? "" : camera.getName());

        // The camera image is drawn centred in the view, at the canvas size.
        Component view = mouse.getComponent();
        int x = mouse.getX();
        int y = mouse.getY();
        if (view != null) {
            // Example: a view 800 wide holding a canvas 600 wide gives an offset of 100, so mouse
            // x 150 becomes pixel 50; positions left of or above the image give negative pixels.
            x -= (view.getWidth() - canvas.getWidth()) / 2;
            y -= (view.getHeight() - canvas.getHeight()) / 2;
        }
        pixelLabel.setText(x + ", " + y);

        Point3d p = getWorldPosition(canvas, x, y);
        if (p == null) {
            // Cleared rather than left stale when no world position can be computed.
            worldLabel.setText("");
        } else {
            worldLabel.setText(format.format(p.x) + ", " + format.format(p.y) + ", " + format.format(p.z));
        }
        unitsLabel.repaint();
    }

    /**
     * The world position of canvas pixel (x, y) in the plane through the camera's origin facing
     * the camera (the mapping the 3D tools use), or null while the canvas has no view.
     */
    private Point3d getWorldPosition(ShapeJ3DCanvas canvas, int x, int y) {
        Shape3DCamera camera = canvas.getCamera();
        View view = canvas.getView();
        Screen3D screen = canvas.getScreen3D();
        // Each test guards a later division or dereference: zero screen width or scale would give
        // an infinite or NaN size.
        if (camera == null || view == null || screen == null || screen.getSize().width <= 0
                || view.getScreenScale() <= 0) {
            return null;
        }
        // world size of one pixel: physical pixel size over the screen scale
        double size = screen.getPhysicalScreenWidth() / screen.getSize().width / view.getScreenScale();

        // Pixel rows grow downwards, the camera's y axis upwards.
        Point3d p = new Point3d((x - canvas.getWidth() / 2.0) * size, -(y - canvas.getHeight() / 2.0) * size, 0.0);
        // The camera transform carries the point from camera coordinates into world coordinates,
        // in place.
        camera.getTransform().transform(p);
        return p;
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        cameraLabel = new JLabel();
        jLabel2 = new JLabel();
        pixelLabel = new JLabel();
        jLabel3 = new JLabel();
        worldLabel = new JLabel();
        unitsLabel = new WorldPositionUnitsLabel();

        setLayout(new GridBagLayout());

        jLabel1.setText("Camera:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(jLabel1, gridBagConstraints);

        cameraLabel.setToolTipText("Camera under the cursor");
        cameraLabel.setPreferredSize(new Dimension(80, 20));
        cameraLabel.setMinimumSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 10);
        add(cameraLabel, gridBagConstraints);

        jLabel2.setText("Pixel:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(jLabel2, gridBagConstraints);

        pixelLabel.setToolTipText("Pixel of the camera image under the cursor");
        pixelLabel.setPreferredSize(new Dimension(80, 20));
        pixelLabel.setMinimumSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 10);
        add(pixelLabel, gridBagConstraints);

        jLabel3.setText("World:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(jLabel3, gridBagConstraints);

        worldLabel.setToolTipText("World position (x, y, z) under the cursor, on the camera's image plane");
        worldLabel.setPreferredSize(new Dimension(220, 20));
        worldLabel.setMinimumSize(new Dimension(220, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 5);
        add(worldLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only the last cell takes extra width, so the labels stay packed to the left and keep
        // their fixed sizes.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 5);
        add(unitsLabel, gridBagConstraints);
    }
}
