/*
 * Connects the warp modifier to the interface: a panel for editing, a widget created once and
 * cached, and variable parameters mapped onto its function.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.WarpModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.WarpPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeWarpModifier extends WarpModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Cached after the first getWidget call; transient, so a deserialized instance starts without
     * one.
     */
    private transient Widget widget = null;

    public JPanel createPanel() {
        return new WarpPanel(this);
    }

    @Override
    public Widget getWidget() {
        if (widget == null) widget = new ModifierWidget(this);
        return widget;
    }

    /**
     * After setting the value, the change event notifies listeners; the result is always true.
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
