/*
 * Holds the settings of one display panel: a name, image attribute and graph parameter objects, a
 * foreground and a background ShapeImage, an observation file name and a diffObs flag. The
 * constructor builds the two nested parameter objects and registers this panel as a changed
 * listener on both before setDefault runs. copy writes into the existing nested objects and images
 * rather than replacing them. readResolve migrates stored panels to the current layout.
 */
package telnoro.project.parameters;

import iras.graph.parameters.GraphParameters;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.misc.ScientificFormat;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

import shape_renderer.images.ShapeImage;

import telnoro.project.Project;

public class PanelParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;

	public String name = null;
	public ImageAttributeParameters imageParameters = null;
	public GraphParameters graphParameters = null;
	/**
	 * Only readResolve reads this field; it moves the modifiers onto image and then clears it.
	 */
	private ImageModifierList iMList = null;
	
	private ShapeImage image = new ShapeImage();
	public ShapeImage bgImage = new ShapeImage();
	public String obsFilename = "";
	
	public boolean diffObs = false;
	
	public PanelParameters(){
		imageParameters = new ImageAttributeParameters();
		graphParameters = new GraphParameters();
		graphParameters.addChangedListener(this);
		imageParameters.addChangedListener(this);
		setDefault();
	}
	
	public void setDefault(){
		name = "Default";
		if(imageParameters==null)
			imageParameters = new ImageAttributeParameters();
		if(graphParameters == null)
			graphParameters = new GraphParameters();
		imageParameters.setDefault();
		graphParameters.setDefault();
		graphParameters.sFormat = new ScientificFormat("0.0");
		obsFilename = "";
		diffObs = false;
		update();
	}
	
	public void copy(Parameters p){
		if(!(p instanceof PanelParameters))
			return;
		
		PanelParameters pP = (PanelParameters) p;
		name = pP.name;
		// Copies into the existing nested objects, so the listener registrations made in the
		// constructor stay in place.
		imageParameters.copy(pP.imageParameters);
		graphParameters.copy(pP.graphParameters);
		// A null source file name leaves this panel's current name in place.
		if(pP.obsFilename != null){
			obsFilename = pP.obsFilename;
		}
		image.copy(pP.image);
		bgImage.copy(pP.bgImage);
		diffObs = pP.diffObs;
		update();
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		
		if(image == null)
			image = new ShapeImage();
		if(bgImage == null)
			bgImage = new ShapeImage();
		
		// move modifiers from the old list into the image
		if(iMList != null){
			image.getModifiers().clear();
			for(int i=0; i<iMList.size(); i++)
				image.getModifiers().addModifier(iMList.get(i));
			// Set to null so the migration runs only once and the list is not written out again.
			iMList = null;
		}
		
		// adapt graph settings of projects from older versions
		if(Project.workingVersion < 3.5503){
			graphParameters.preferredSize.setSize(256, 256);
			graphParameters.internalAxes = false;
			// Must come before the next line, which overwrites the old background color before it
			// could be read.
			graphParameters.panelBackground = graphParameters.backgoundColor;
			graphParameters.backgoundColor = Color.BLACK;
		}
		return this;
	}
	
	public ImageModifierList getImageModifiers(){
		// Modifiers live on the image, so this is the same list that readResolve fills from the
		// old field.
		return image.getModifiers();
	}
	
	
}
