package shape3d.modifiers;

import shape3d.widgets.Widget;

/**
 * A modifier that can show a 3D handle (widget) on its particle system.
 */
public interface WidgetModifier {

    /**
     * Returns the widget of the modifier, shown on the system when the modifier is selected.
     */
    public Widget getWidget();
}
