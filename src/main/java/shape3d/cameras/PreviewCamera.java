/*
 * Camera that shows a small CPU-rendered preview of project volume data. A RenderablePreview fills
 * a cube of samples for the chosen variable, and a Renderer with its own camera draws it. build
 * recomputes samples from the project and then calls update, while update only re-renders with the
 * current range and image size. Rotation and zoom change the renderer's camera or the range, then
 * call update.
 */
package shape3d.cameras;

import iras.misc.Range;
import iras.render.cameras.RenderCamera;
import iras.render.cpu.Renderer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.cameras.components.PreviewCameraPanel;

import telnoro.project.Project;

public class PreviewCamera extends Shape3DCamera implements RotationCamera {
	public static final String DENSITY_VARIABLE = "Density";
	public static final String TEMPERATURE_VARIABLE = "Temperature";
	public static final String PRESSURE_VARIABLE = "Pressure";
	public static final String EMISSION_VARIABLE = "Emission";
	public static final String ABSORPTION_VARIABLE = "Absorption";
	
	/**
	 * Created in initialize. The renderer draws renderObject and has its own camera, which
	 * setRotation keeps in step with this one.
	 */
	private Renderer renderer;
	private RenderablePreview renderObject;
	/**
	 * Sampling region read by build and update. initialize and resetZoom centre it at the origin,
	 * and zoom rescales it.
	 */
	private Range range = new Range();
	/**
	 * Edge length of the sample cube and of the rendered image. Changing it, the variable type or
	 * renderAll has no effect until the next build.
	 */
	private int imageSize = 64;
	private String variableType = DENSITY_VARIABLE;
	private boolean renderAll = false;
	
	public PreviewCamera() {
		initialize();
	}
	
	private void initialize() {
		renderer = new Renderer();
		renderObject = new RenderablePreview();
		// The render object and range must be in place before reset, because build and update read
		// both.
		renderer.setRenderObject(renderObject);
		renderer.getCamera().setOrtho(true);
		
		Range iRange = Project.instance().getParameters().imageParam.getRange();
		double w = iRange.getWidth();
		// Only the image range's width is used: the region sits at the origin with w / 2.0 as its
		// size argument, so a width of 10 gives 5.0.
		iRange = new Range(new Point3d(), w / 2.0);
		renderer.getCamera().reset();
		
		range.set(iRange);
		
		reset();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		renderObject.dispose();
		renderer.dispose();
	}
	
	@Override
	public final void reset() {
		name = "Preview";
		// Skips building if reset runs before initialize has created these, for example from a
		// superclass constructor while the fields are still null.
		if ((renderer != null) && (renderObject != null)) {
			build();
		}
		
		refresh();
		update();
	}
	
	@Override
	public void resetZoom() {
		super.resetZoom();
		
		Range iRange = Project.instance().getParameters().imageParam.getRange();
		double w = iRange.getWidth();
		iRange = new Range(new Point3d(), w / 2.0);
		renderer.getCamera().reset();
		
		range.set(iRange);
		
		update();
	}
	
	public BufferedImage getPreviewImage() {
		return renderer.getBufferedImage();
	}
	
	/**
	 * Re-renders only. The sample array is left as it is, so a data change needs build instead.
	 */
	public void update() {
		renderer.setRange(range);
		renderer.setImageSize(imageSize);
		renderer.render();
	}
	
	public void build() {
		renderObject.setRange(range);
		renderObject.setSize(imageSize);
		renderObject.createArray(variableType, renderAll);
		update();
	}
	
	@Override
	public void orbit(Point3d offset) {
		Point3d angles = getRotation();
		// Same offset rule as the free-form camera. No explicit refresh is needed, because
		// setRotation re-renders.
		if (((offset.z != 0.0) && (offset.x == 0.0) && (offset.y == 0.0))) {
			angles.z += offset.z;
		} else {
			angles.x += offset.y;
			angles.y += offset.x;
		}
		
		setRotation(angles.x, angles.y, angles.z);
	}
	
	@Override
	public void setRotation(double x, double y, double z) {
		// Ignores calls made before the renderer exists.
		if (renderer == null) {
			return;
		}
		
		RenderCamera camera = renderer.getCamera();
		double[] rot = camera.getViewRotation();
	    
	    rot[0] = x;
	    rot[1] = y;
	    // The z angle is negated for the render camera, so setRotation(10, 20, 30) gives it (10,
	    // 20, -30).
	    rot[2] = -z;
	    
		camera.setViewRotation(rot);
		camera.updateViewMatrix();
		
		// The base camera keeps the unnegated angles, which getRotation and orbit read back.
		super.setRotation(x, y, z);
		update();
	}
	
	@Override
	public void pan(Point3d offset) {
	}
	
	@Override
	public void zoom(double scale) {
		super.zoom(scale);
		
		Point3d c = new Point3d(0.0, 0.0, 0.0);
		
		// Extents scale about the origin, and any earlier centre is dropped. A width of 10 with
		// scale 0.5 gives x from -2.5 to 2.5.
		double w = range.getWidth() * scale;
		double h = range.getHeight() * scale;
		double d = range.getDepth() * scale;
		
		Point3d min = new Point3d(c.x - (w / 2.0), c.y - (h / 2.0), c.z - (d / 2.0));
		Point3d max = new Point3d(c.x + (w / 2.0), c.y + (h / 2.0), c.z + (d / 2.0));
		
		range.set(min, max);
		
		update();
	}
	
	
	public Renderer getRenderer() {
		return renderer;
	}
	
	public RenderablePreview getRenderObject() {
		return renderObject;
	}
	
	public int getPreviewImageSize() {
		return imageSize;
	}
	
	public void setPreviewImageSize(int imageSize) {
		this.imageSize = imageSize;
	}
	
	public void setOrtho(boolean value) {
		renderer.getCamera().setOrtho(value);
	}
	
	public boolean isOrtho() {
		return renderer.getCamera().isOrtho();
	}
	
	@Override
	public JPanel getPanel() {
		// Each call creates a new panel bound to this camera.
		return new PreviewCameraPanel(this);
	}
	
	/**
	 * A new list on each call, in the same order as the names getValue handles.
	 */
	public static ArrayList<String> getVariableTypes() {
		ArrayList<String> types = new ArrayList<String>();
		
		types.add(DENSITY_VARIABLE);
		types.add(TEMPERATURE_VARIABLE);
		types.add(PRESSURE_VARIABLE);
		types.add(EMISSION_VARIABLE);
		types.add(ABSORPTION_VARIABLE);
		
		return types;
	}

	public String getVariableType() {
		return variableType;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}

	public boolean isRenderAll() {
		return renderAll;
	}

	public void setRenderAll(boolean renderAll) {
		this.renderAll = renderAll;
	}
}
