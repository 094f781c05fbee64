/*
 * Opens the image properties dialog for a render image together with its modifier list, placed
 * relative to the parent component.
 */
package shape_renderer.images;

import iras.image.precisionimage.dialogs.ImagePropertiesDialog;

import javax.swing.JComponent;

public class RenderImageDialog extends ImagePropertiesDialog{

	public RenderImageDialog(JComponent parent, boolean modal, RenderImage image) {
		super(parent, modal, image, image.getModifiers());
		setLocationRelativeTo(parent);
	}

}
