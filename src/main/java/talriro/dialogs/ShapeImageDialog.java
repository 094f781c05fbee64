/*
 * Image properties dialog for a ShapeImage, which passes the image and its own modifiers to the
 * base dialog.
 */
package talriro.dialogs;

import iras.image.precisionimage.dialogs.ImagePropertiesDialog;

import javax.swing.JComponent;

import shape_renderer.images.ShapeImage;

public class ShapeImageDialog extends ImagePropertiesDialog {

    public ShapeImageDialog(JComponent parent, boolean modal, ShapeImage image) {
        super(parent, modal, image, image.getModifiers());
    }
}
