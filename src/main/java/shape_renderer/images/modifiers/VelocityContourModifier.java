/*
 * A contour modifier, typed as Velocity Contour, whose filter is a VelocityContourFilter. Copying
 * from another instance deep-copies that filter, so the two modifiers never share contour
 * settings. Its settings are edited through the standard contour panel.
 */
package shape_renderer.images.modifiers;

import iras.image.precisionimage.filters.ContourFilter;
import iras.image.precisionimage.modifiers.ContourModifier;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.image.precisionimage.modifiers.panels.ContourPanel;
import iras.misc.ObjectCloner;

import java.io.Serializable;

import javax.swing.JPanel;

public class VelocityContourModifier extends ContourModifier
    implements Serializable {

    private static final long serialVersionUID = 1L;
    private VelocityContourFilter filter = new VelocityContourFilter();

    public VelocityContourModifier() {
        setTypeName("Velocity Contour");
    }

    @Override
    public ContourFilter getFilter() {
        return filter;
    }

    @Override
    public void copy(ImageModifier modifier) {
        if (!(modifier instanceof VelocityContourModifier)) {
            // Copying from any other modifier type leaves this one unchanged.
            return;
        }

        VelocityContourModifier cModifier = (VelocityContourModifier) modifier;
        filter = (VelocityContourFilter) ObjectCloner.deepCopy(cModifier.filter);
    }

    @Override
    protected JPanel createPanel() {
        return new ContourPanel(this);
    }
}
