/*
 * Supplies the universal modifier with a Swing editing panel and a widget that is created on the
 * first getWidget call and then reused; the widget field is transient and is rebuilt after
 * deserialization.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.UniversalModifier;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.UniversalPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

public class ShapeUniversalModifier extends UniversalModifier implements ModifierChangedListener, WidgetModifier {

    private static final long serialVersionUID = 1L;
    private transient Widget widget = null;

    public JPanel createPanel() {
        return new UniversalPanel(this);
    }

    @Override
    public Widget getWidget() {
        if (widget == null) widget = new ModifierWidget(this);
        return widget;
    }
}
