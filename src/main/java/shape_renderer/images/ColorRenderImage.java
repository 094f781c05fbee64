/*
 * Render image that colours pixels from either a beam or a volume point. In System mode the beam's
 * colour is normalised and scaled by the value. In Band mode each band's intensity scales the
 * colour at the same index in bandColors, and the results are summed. A volume point gives its own
 * colour scaled by scale, or white when there is no point. copy carries the mode and the colour
 * list over, and readResolve restores the list after deserialization.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import shape_renderer.images.panels.ColorImagePanel;
import shape_renderer.points.VolumePoint;

public class ColorRenderImage extends RenderImage {
	private static final long serialVersionUID = 1L;

	public static final String SYSTEM_MODE = "System";
	public static final String BAND_MODE = "Band";

	/**
	 * Compared case-insensitively with SYSTEM_MODE and BAND_MODE; any other value makes beam
	 * colouring return the Pixel from the no-argument constructor, with nothing added.
	 */
	private String mode;
	/**
	 * Colour per band index; entry i tints band i of the beam.
	 */
	private ArrayList<Color> bandColors;

	public ColorRenderImage() {
		this.mode = SYSTEM_MODE;
		this.bandColors = new ArrayList<Color>();
	}

	public ColorRenderImage(Dimension d) {
		super(d);

		this.mode = SYSTEM_MODE;
		this.bandColors = new ArrayList<Color>();
	}

	@Override
	public ColorRenderImage newInstance() {
		return new ColorRenderImage();
	}

	public static ArrayList<String> getModes() {
		ArrayList<String> types = new ArrayList<String>();

		types.add(SYSTEM_MODE);
		types.add(BAND_MODE);

		return types;
	}
	
	@Override
	protected String getType(){
		return COLOR_IMAGE;
	}
	
	@Override
	protected JPanel createPanel(){
		return new ColorImagePanel(this);
	}

	@Override
	public Pixel getColor(Beam beam, double value) {
		// Without a beam the base class falls back to getColor for a null point, which here gives
		// white scaled by value.
		if (beam == null) {
			return super.getColor(beam, value);
		}

		Pixel p = new Pixel();
		if (mode.equalsIgnoreCase(SYSTEM_MODE)) {
			Color3f c = beam.getColor();

			Color3d cD = new Color3d();
			cD.set(c);

			cD.normalize();
			cD.scale(value);

			p.set(cD.x, cD.y, cD.z);
		} else if (mode.equalsIgnoreCase(BAND_MODE)) {
			Band[] bands = beam.getBands();

			// The loop stops at the shorter of the two lists, so bands without a colour, or
			// colours without a band, add nothing.
			for (int i = 0; i < bandColors.size() && i < bands.length; i++) {
				Color c = bandColors.get(i);

				Color3d color = new Color3d(c);

				color.normalize();
				color.scale(bands[i].getIntensity());

				p.add(color.x, color.y, color.z);
			}
		}
		return p;
	}

	@Override
	public Pixel getColor(VolumePoint p, Vector3d dir, double scale) {
		Color3d color;
		if (p == null) {
			color = new Color3d(1.0, 1.0, 1.0);
		} else {
			color = p.getColor();
		}

		Pixel pixel = new Pixel(color.x, color.y, color.z);
		pixel.scale(scale);

		return pixel;
	}

	@Override
	public RenderImage copy() {
		// super.copy builds the new image through newInstance and copies the shared state. The
		// band colours are then added into the new image's own list, so later changes to either
		// list leave the other as it is.
		ColorRenderImage nImage = (ColorRenderImage) super.copy();

		nImage.bandColors.clear();
		nImage.bandColors.addAll(this.bandColors);

		nImage.mode = this.mode;
		return nImage;
	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public ArrayList<Color> getBandColors() {
		return this.bandColors;
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();
		
		// A deserialized object can carry a null list; replacing it with an empty one keeps
		// getColor and copy working.
		if(bandColors == null)
			bandColors = new ArrayList<Color>();
		
		return this;
	}
}
