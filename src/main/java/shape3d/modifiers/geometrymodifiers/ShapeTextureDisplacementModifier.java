/*
 * Adds an editing panel, a widget built on first request and variable-parameter access to the
 * texture displacement modifier; parameter writes go into its function and then fire a change
 * event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.TextureDisplacementModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.TextureDisplacementPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeTextureDisplacementModifier extends TextureDisplacementModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is null after deserialization and rebuilt on the next getWidget call.
     */
    private transient Widget widget = null;

    public JPanel createPanel() {
        return new TextureDisplacementPanel(this);
    }

    @Override
    public Widget getWidget() {
        if (widget == null) widget = new ModifierWidget(this);
        return widget;
    }

    /**
     * Always returns true; the change event lets listeners react to the new function value.
     */
    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction());
        fireChangedEvent();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction());
    }
}
