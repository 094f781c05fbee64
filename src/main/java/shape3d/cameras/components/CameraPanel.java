package shape3d.cameras.components;

import iras.chart.ConversionCalculator;
import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.events.ToolSelectedEvent;
import iras.events.ToolSelectedListener;
import iras.j3d.IrasUniverse;
import iras.misc.Range;
import iras.mouse.FocusMouse;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.swing.Timer;

import shape3d.cameras.AxisCamera;
import shape3d.cameras.PreviewCamera;
import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.ShapeCamera;
import shape3d.cameras.io.CameraPanelKeyboard;
import shape3d.cameras.io.CameraPanelMouse;

import talriro.ProgramParameters;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.Shape3DParameters;

/**
 * Panel showing a Shape3DCamera.
 */
public class CameraPanel extends JPanel implements ParametersChangedListener,
		ToolSelectedListener {
	private static final long serialVersionUID = 1L;

	// Camera
	private Shape3DCamera camera;
	private AxisCamera axisCamera;

	// Mouse
	private static CameraPanelMouse mouse = new CameraPanelMouse();

	// Scenes
	private static IrasUniverse axisUniverse = new IrasUniverse();

	// Background
	public static final String BG_NONE = "None";
	public static final String BG_OBSERVED = "Observed";
	public static final String BG_RENDERED = "Rendered";
	private String bgType = BG_NONE;

	// Alpha of the nodes
	private double sceneAlpha = 1.0;

	// Draw label
	private boolean drawLabel = true;

	// Keyboard
	private CameraPanelKeyboard keyboard;

	// Timer
	private Timer timer;

	// Fonts
	private Font labelFont = new Font("Arial Bold", Font.PLAIN, 14);

	/**
	 * Create a new CameraPanel.
	 * 
	 * @param camera
	 */
	public CameraPanel(Shape3DCamera camera) {
		// The panel must be initialized before setCamera, because setCamera sizes the camera from
		// getImageLocation and reset touches axisCamera, which initialize creates.
		initialize();
		setCamera(camera);
	}

	/**
	 * Create an empty CameraPanel.
	 */
	public CameraPanel() {
		initialize();
	}

	/**
	 * Finalize.
	 * 
	 * @throws Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}

	/**
	 * Dispose.
	 */
	public void dispose() {
		timer.stop();
		mouse.removeSelectedListener(this);
		ProgramParameters.instance().removeChangedListener(this);
		// the cameras' canvases are given back (Java 3D renders at most 32 canvases)
		if (camera != null) {
			camera.dispose();
			Project.instance().get3DUniverse().removeCamera(camera);
		}
		axisCamera.dispose();
		axisUniverse.removeFromViewBranch(axisCamera);
	}

	/**
	 * Initialize this panel.
	 */
	private void initialize() {
		// Add mouse listeners
		addMouseListener(new FocusMouse());
		// The mouse is a single static instance shared by all panels, so a tool selected in one
		// panel notifies every panel registered here.
		addMouseListener(mouse);
		addMouseWheelListener(mouse);
		addMouseMotionListener(mouse);
		mouse.addSelectedListener(this);

		// Add keyboard listener
		keyboard = new CameraPanelKeyboard(this);

		// Size
		setSize(100, 100);
		setPreferredSize(new Dimension(100, 100));

		// Camera
		axisCamera = new AxisCamera();
		// The axis universe is static and shared, so every panel adds its own AxisCamera and axis
		// branch to the same universe.
		axisUniverse.addToViewBranch(axisCamera);

		// Add to universe
		BranchGroup g = new BranchGroup();
		g.addChild(axisCamera.getAxis());
		axisUniverse.addToNodeBranch(g);

		// Timer
		int delay = 1000 / ProgramParameters.instance().getJ3dFrameRate();
		// The timer drives continuous repainting; e.g. a frame rate of 25 gives a 40 ms delay. A
		// frame rate of zero would throw on the division.
		timer = new Timer(delay, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				repaint();
			}
		});

		// Add parameters listener
		ProgramParameters.instance().addChangedListener(this);

		// Start refresh
		timer.start();
	}

	/**
	 * Get the different types of backgrounds.
	 * 
	 * @return
	 */
	public static ArrayList<String> getBackgroundTypes() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(BG_NONE);
		types.add(BG_OBSERVED);
		types.add(BG_RENDERED);
		return types;
	}

	/**
	 * To string.
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		if (camera == null)
			return "No camera";
		return camera.getName();
	}

	/**
	 * Set the camera.
	 * 
	 * @param camera
	 */
	public final void setCamera(Shape3DCamera camera) {
		// Remove old camera
		if (this.camera != null) {
			// The previous camera is disposed and removed from the project universe before the new
			// one is added, so the universe never holds a camera no panel shows.
			this.camera.dispose();
			Project.instance().get3DUniverse().removeCamera(this.camera);
		}

		// Set camera
		this.camera = camera;

		// Set the location of the image
		Rectangle rect = getImageLocation();
		// This dereferences the new camera, so passing null fails here after the old camera has
		// already been removed.
		camera.setImageSize(rect.width, rect.height);

		// Add camera to project
		Project.instance().get3DUniverse().addCamera(this.camera);

		// Reset camera
		reset();

		// Preview cameras are transparent
		if (camera instanceof PreviewCamera)
			setSceneAlpha(0.3);
		else
			setSceneAlpha(1.0);
	}

	/**
	 * Get the camera.
	 * 
	 * @return
	 */
	public Shape3DCamera getCamera() {
		return camera;
	}

	/**
	 * Reset the camera.
	 */
	public void reset() {
		// Both cameras are reset together so the axis view starts in step with the main camera.
		camera.reset();
		axisCamera.reset();
	}

	/**
	 * Get the location of the image.
	 * 
	 * @return
	 */
	protected Rectangle getImageLocation() {
		// Get dimensions
		Dimension oSize = getSize();

		// Size of the image
		Dimension size = new Dimension(oSize.width, oSize.height);

		// Projection
		Shape3DParameters s3dParam = Project.instance().getParameters().shape3dParam;

		// Check if the image needs to be reshaped
		if ((camera instanceof ShapeCamera) || s3dParam.isSquare()
				|| (camera instanceof PreviewCamera)) {

			// Get image parameters
			ImageParameters param = Project.instance().getParameters().imageParam;

			// Set the square shape
			int width, height;
			// The longer data range takes the full panel size minus a 40 pixel margin and the
			// other side is scaled by the range ratio; e.g. a 200 by 100 range in a 440 pixel wide
			// panel gives a 400 by 200 image.
			if (param.getXRange() > param.getYRange()) {
				// Set the x size of the square in pixels
				width = size.width - 40;
				// Set the y size of the square in pixels, using the ratio
				// between
				// the y and x range
				height = (int) (width * (param.getYRange() / param.getXRange()));
			} else {
				// Set the y size of the square in pixels
				height = size.height - 40;
				// Set the x size of the square in pixels, using the ratio
				// between
				// the x and y range
				width = (int) (height * (param.getXRange() / param.getYRange()));
			}
			// Set the size of the image
			size.setSize(width, height);
		}

		// Create the rectangle
		int x = (oSize.width - size.width) / 2;
		// Centring uses integer division, so an odd leftover width puts the extra pixel on the
		// right or bottom.
		int y = (oSize.height - size.height) / 2;
		Rectangle rect = new Rectangle(x, y, size.width, size.height);
		return rect;
	}

	/**
	 * Get the location of the axes image.
	 * 
	 * @return
	 */
	protected Rectangle getAxisImageLocation() {
		// Get dimensions
		Dimension size = getSize();

		// Length of the vectors
		int margin = 20;
		// The axis image is a fixed 100 pixel square kept 20 pixels from the left and bottom
		// edges.
		int width = 100;

		// Create the rectangle
		Rectangle rect = new Rectangle(margin, size.height - width - margin,
				width, width);
		return rect;
	}

	/**
	 * Get an image from the camera.
	 * 
	 * @return
	 */
	public BufferedImage getImage(int width, int height) {
		// Stop timer
		timer.stop();

		// Set the size, if defined
		if ((width > 0) && (height > 0))
			camera.setImageSize(width, height);

		// Get image
		BufferedImage image = camera.getCanvas3D().getImage();

		// Restart timer
		timer.start();

		// The refresh timer is paused while the canvas is read so no repaint resizes the camera
		// mid-capture; width or height of zero or less keeps the current size.
		return image;
	}

	/**
	 * Paint this graphical component.
	 * 
	 * @param g
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Shape3D param
		Shape3DParameters param = Project.instance().getParameters().shape3dParam;

		// Draw background
		Color bgColor = param.getBackgroundColor().get();
		g.setColor(bgColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Nothing more to draw without a camera
		if (camera == null)
			return;

		// Get image location
		Rectangle rect = getImageLocation();

		// Set the image size of the camera
		camera.setImageSize(rect.width, rect.height);

		// Draw the border of the square image for the ShapeCamera
		if (getCamera() instanceof ShapeCamera) {
			g.setColor(Color.WHITE);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);
		}

		// Draw background image
		BufferedImage image = getBackgroundImage();
		if (image != null)
			g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);

		// Preview image
		if (getCamera() instanceof PreviewCamera) {
			image = ((PreviewCamera) camera).getPreviewImage();
			g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
		}

		// Draw scene image
		if (sceneAlpha > 0) {
			// Set the alpha
			Graphics2D g2d = (Graphics2D) g;

			// The scene is composited over the background and preview with the scene alpha, so 0.3
			// for preview cameras lets what is underneath show through. The composite stays set on
			// g for the axis and label drawn afterwards.
			image = camera.getImage();

			int rule = AlphaComposite.SRC_OVER;
			Composite comp = AlphaComposite.getInstance(rule, (float) sceneAlpha);
			g2d.setComposite(comp);
			g2d.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
		}

		// Draw a vector of the axis
		if (axisCamera.getAxis().getParameters().visible) {
			// Set the transform of the axis camera same as the camera
			Transform3D transform = new Transform3D(camera.getTransform());
			// A copy of the camera transform is handed over so the axis camera does not share the
			// main camera's object.
			axisCamera.setTransform(transform);

			// Get image location of the axes
			rect = getAxisImageLocation();

			// Draw image from camera
			axisCamera.setImageSize(rect.width, rect.height);
			image = axisCamera.getImage();
			g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
		}

		// Draw label
		if (drawLabel) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(Color.WHITE);
			g2d.setFont(labelFont);
			// The empty string prefix turns a null name into the text "null" instead of failing.
			g2d.drawString("" + camera.getName(), 12, 20);
		}
	}

	/**
	 * Get the background image.
	 */
	protected BufferedImage getBackgroundImage() {
		// Get the primary chart
		ChartGroup cg = PrimaryDisplay.instance();

		// Set image
		BufferedImage bImage = null;

		if (bgType.equalsIgnoreCase(BG_OBSERVED)) {
			// Add the observed image
			ImageData iData = cg.getImageChart().getObsImageData();
			// A range of zero or negative width means no scene range is set, so the observed image
			// is used as it is.
			Range range = iData.getRange();

			// The range needs to be set to draw background image
			if (range.getWidth() <= 0)
				bImage = iData.getBufferedImage();
			else {
				// Find back coordinates which represent the range of the
				// scene
				BufferedImage iImage = iData.getBufferedImage();
				double w = iImage.getWidth();
				double h = iImage.getHeight();

				// Get range
				Range pRange = Project.instance().getParameters().imageParam
						.getRange();

				// Calculate image coordinates
				int x0 = ConversionCalculator.valueToPixel(range.xMin(),
						pRange.xMin(), pRange.xMax(), 0, (int) w, false);
				// Range corners are mapped to pixels in the project image range, and the observed
				// image is stretched into that box of a same-sized image.
				int y0 = ConversionCalculator.valueToPixel(range.yMin(),
						pRange.yMin(), pRange.yMax(), 0, (int) h, false);
				int x1 = ConversionCalculator.valueToPixel(range.xMax(),
						pRange.xMin(), pRange.xMax(), 0, (int) w, false);
				int y1 = ConversionCalculator.valueToPixel(range.yMax(),
						pRange.yMin(), pRange.yMax(), 0, (int) h, false);

				// Create image and draw rescaled image
				bImage = new BufferedImage((int) w, (int) h,
						BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = (Graphics2D) bImage.getGraphics();
				g2d.drawImage(iImage, x0, y0, x1, y1, 0, 0, iImage.getWidth(),
						iImage.getHeight(), null);
			}
		} else if (bgType.equalsIgnoreCase(BG_RENDERED)) {
			// Draw the rendered image
			ImageData iData = cg.getImageChart().getImageData();
			bImage = iData.getBufferedImage();
		}
		return bImage;
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		// Stop timer if it was running
		timer.stop();

		// Refresh rate (number of milliseconds to go until the next update is
		// done)
		int delay = 1000 / ProgramParameters.instance().getJ3dFrameRate();

		// Start refresh timer
		timer.setDelay(delay);
		// The timer is restarted with the new delay so a changed frame rate takes effect at once.
		timer.start();
	}

	/**
	 * Tool has been selected.
	 * 
	 * @param evt
	 */
	@Override
	public void toolSelected(ToolSelectedEvent evt) {
		setCursor(mouse.getSelectedTool().getCursor());
		repaint();
	}

	/**
	 * Get the mouse.
	 * 
	 * @return
	 */
	public static CameraPanelMouse getMouse() {
		return mouse;
	}

	/**
	 * Get the background type.
	 * 
	 * @return
	 */
	public String getBgType() {
		return bgType;
	}

	/**
	 * Set the background type.
	 * 
	 * @param bgType
	 */
	public void setBgType(String bgType) {
		this.bgType = bgType;
	}

	/**
	 * Get the axis camera.
	 * 
	 * @return
	 */
	public AxisCamera getAxisCamera() {
		return axisCamera;
	}

	/**
	 * Draw the label.
	 * 
	 * @return
	 */
	public boolean isDrawLabel() {
		return drawLabel;
	}

	/**
	 * Draw the label.
	 * 
	 * @param drawLabel
	 */
	public void setDrawLabel(boolean drawLabel) {
		this.drawLabel = drawLabel;
	}

	/**
	 * Get the scene alpha.
	 * 
	 * @return
	 */
	public double getSceneAlpha() {
		return sceneAlpha;
	}

	/**
	 * Set the scene alpha.
	 * 
	 * @param sceneAlpha
	 */
	public void setSceneAlpha(double sceneAlpha) {
		// Any value above zero draws the scene; zero or less skips it entirely.
		this.sceneAlpha = sceneAlpha;
	}
}
