/*
 * Gives the thickness modifier a Swing editing panel, a widget built on first request, and
 * variable-parameter access that reads and writes values in its function.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.ThicknessModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ThicknessPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeThicknessModifier extends ThicknessModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient: not serialized, so getWidget creates a fresh ModifierWidget after loading.
     */
    private transient Widget widget = null;

    public JPanel createPanel() {
        return new ThicknessPanel(this);
    }

    @Override
    public Widget getWidget() {
        if (widget == null) widget = new ModifierWidget(this);
        return widget;
    }

    /**
     * Writes the value into the function, fires a change event so dependents refresh, and reports
     * success unconditionally.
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
