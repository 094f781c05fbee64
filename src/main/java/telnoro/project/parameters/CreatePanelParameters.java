/*
 * Abstract base for image panel settings: an image filename, an image modifier list, a layer name
 * and an image range. Subclasses call setDefault and copy through super before handling their own
 * fields.
 */
package telnoro.project.parameters;

import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.misc.Range;
import iras.parameters.Parameters;

public abstract class CreatePanelParameters extends ShapeParameters{

	
	private static final long serialVersionUID = 1L;

	public String imageFilename = "";
	public ImageModifierList mList = new ImageModifierList();
	

	private String name = "";			/// name of this image layer
	private Range imageRange = new Range(0.0, 1.0, 0.0, 1.0);		/// range of the image

/**
 * setDefaults()
 */
public void setDefault(){
	
	imageFilename = "";
	name = "";
	// Reset in place, so this instance keeps the same Range object.
	imageRange.set(0.0, 1.0, 0.0, 1.0);
}

/** 
 * copy the existing parameter set.
 */
public void copy(Parameters other){

	if(!(other instanceof CreatePanelParameters))
		return;
	
	CreatePanelParameters src = (CreatePanelParameters)other;
	
	imageFilename = new String(src.imageFilename);
	// The modifier list is replaced by the cast result of the source list's copy().
	mList = (ImageModifierList) src.mList.copy();
	name = src.name;
	// The Range object is kept and its values overwritten, whereas setImageRange swaps in the
	// given object.
	imageRange.set(src.imageRange);
	update();
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public Range getImageRange() {
	return imageRange;
}

public void setImageRange(Range imageRange) {
	this.imageRange = imageRange;
}
	
	
}
