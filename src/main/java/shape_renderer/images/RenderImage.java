/*
 * Base class for render images: a PrecisionImage that also holds a name and a list of image
 * modifiers, and decides how each volume point or beam becomes a pixel. Subclasses implement the
 * per-point colour. The beam methods by default add up one pixel per band, and each band falls
 * back to the null-point colour. copy relies on newInstance for the concrete type, and readResolve
 * fills in fields that are null after deserialization. The settings panel is built lazily and not
 * serialized.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.Dimension;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public abstract class RenderImage extends PrecisionImage {
	private static final long serialVersionUID = 1L;

	public static final String GREY_IMAGE = "Grey";
	public static final String COLOR_IMAGE = "Color";
	public static final String RB_IMAGE = "RB";
	public static final String RAINBOW_IMAGE = "Rainbow";
	public static final String SPECTRUM_IMAGE = "Spectrum";
	
	/**
	 * The panel is transient, so it is null after deserialization and getPanel builds it again on
	 * first use.
	 */
	private transient JPanel panel = null;
	
	private ImageModifierList modifiers;
	
	private String name;

	public RenderImage() {
		// The no-argument form starts with a default size of 8 by 8.
		super(new Dimension(8, 8));
		
		this.modifiers = new ImageModifierList();
		
		this.name = "";
	}

	public RenderImage(Dimension d) {
		super(d);
		
		this.modifiers = new ImageModifierList();
		
		this.name = "";
	}
	
	/**
	 * Lists the five type names in a fixed order; they match the constants that getType returns.
	 */
	public static ArrayList<String> getTypes(){
		ArrayList<String> list = new ArrayList<String>();
		
		list.add(GREY_IMAGE);
		list.add(COLOR_IMAGE);
		list.add(RB_IMAGE);
		list.add(RAINBOW_IMAGE);
		list.add(SPECTRUM_IMAGE);
		
		return list;
	}
	
	@Override
	public void create(Dimension d) {
		super.create(d);
	}
	
	/**
	 * Final, so every subclass gets the same lazy creation: createPanel runs once per object,
	 * until deserialization clears the transient field.
	 */
	public final JPanel getPanel(){
		if(panel == null)
			panel = createPanel();
		return panel;
	}
	
	@Override
	public String toString(){
		// For example, a grey image named Scan prints as Scan[Grey].
		return name + "[" + getType() + "]";
	}

	@Override
	public RenderImage copy() {
		// newInstance supplies the concrete type and copy(this) copies the image state; the name
		// and a copy of the modifiers are then carried over. Subclasses with extra fields must copy
		// them too.
		RenderImage nImage = newInstance();
		nImage.copy(this);
		nImage.name = name;
		nImage.modifiers = modifiers.copy();

		return nImage;
	}
	
	protected abstract String getType();
	
	public abstract RenderImage newInstance();
	
	protected abstract JPanel createPanel();
	
	public abstract Pixel getColor(VolumePoint p, Vector3d dir, double scale);

	public Pixel getColor(Beam beam, double value) {
		// Without a beam the colour comes from the null-point case, with a default direction along
		// +z.
		if (beam == null)
			return getColor((VolumePoint)null, new Vector3d(0, 0, 1), value);

		Band[] bands = beam.getBands();

		Pixel p = new Pixel();
		// The pixels from every band are added together; with zero bands the result is the blank
		// Pixel from the no-argument constructor.
		for (int i = 0; i < bands.length; i++) {
			Band band = bands[i];

			p.add(getColor(beam, band, value));
		}

		return p;
	}

	public Pixel getColor(Beam beam, Band band, double scale) {
		// By default the beam and band are ignored and the null-point colour is returned at the
		// given scale; the RB and Rainbow images override this to use the band velocity.
		return getColor((VolumePoint)null, new Vector3d(0, 0, 1), scale);
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();
		
		// A deserialized object may carry these fields as null; the defaults stop copy, toString
		// and getModifiers from handing out null.
		if(modifiers == null)
			modifiers = new ImageModifierList();
		if(name == null)
			name = "";
		
		return this;
	}
	
	public ImageModifierList getModifiers(){
		return modifiers;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
}
