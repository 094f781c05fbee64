/*
 * Shows one image file in the panel, redrawn through the project's shared modifier list whenever
 * that list reports a change. The constructor registers the panel with that list and dispose
 * removes it again, so dispose is needed when the panel goes away. load replaces the stored source
 * image and draws it; clear and dispose free it.
 */
package seltedor.components;

import iras.components.ImageJPanel;
import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.old.ImageOp;

import java.awt.image.BufferedImage;

import telnoro.project.Project;

public class ImagePanel extends ImageJPanel implements ModifierListUpdatedListener
{
	private PrecisionImage image;

	public ImagePanel()
	{
		ImageModifierList modifiers = Project.instance().getParameters().imagingParameters.getModifiers();
		modifiers.addUpdateListener(this);
	}

	public void load(String filename)
	{
		// The previous source image is freed first, even when the new file then fails to load.
		if(image != null)
			image.dispose();
		image = null;

		try
		{
			// Import one image
			if(filename.endsWith(".araw"))
			{
				image = new TransparentImage();
				image.read(filename);
			}
			else if(filename.endsWith(".raw"))
			{
				image = new PrecisionImage();
				image.read(filename);
			}
			else
			{
				BufferedImage bImage = ImageOp.loadImage(filename);
				image = new PrecisionImage(bImage);
			}
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
			// After a failed read nothing new is drawn, so the panel keeps showing its earlier
			// picture.
			if(image != null)
				image.dispose();
			image = null;
			return;
		}

		updateImage();
	}

	public void dispose()
	{
		Project.instance().getParameters().imagingParameters.getModifiers().removeUpdateListener(this);
		if(image != null)
			image.dispose();
		image = null;
	}

	@Override
	public void clear()
	{
		super.clear();

		// The disposed image is dropped, so updateImage no longer uses it.
		if(image != null)
			image.dispose();
		image = null;
	}

	public void updateImage()
	{
		if(image == null)
			return;

		// Apply modifiers to image
		ImageModifierList modifiers = Project.instance().getParameters().imagingParameters.getModifiers();
		PrecisionImage modifiedImage = modifiers.apply(image, null);

		// A null result from the modifiers leaves the current display untouched.
		if(modifiedImage == null)
			return;

		// Update image
		BufferedImage bImage = modifiedImage.getBufferedImage();
		this.setImage(bImage);
		this.setMode(2);
	}

	public void modifierListUpdated(ModifierListUpdatedEvent evt)
	{
		updateImage();
	}
	public PrecisionImage getPrecisionImage(){
	    return image;
	}
}
