/*
 * Graph properties dialog that the base class builds from the given parameters, with resizing
 * turned off.
 */
package talriro.dialogs;

import iras.graph.dialogs.GraphPropertiesDialog;
import iras.graph.parameters.GraphParameters;

import javax.swing.JComponent;

public class MidaLixPropertiesDialog extends GraphPropertiesDialog {

    public MidaLixPropertiesDialog(JComponent parent, boolean modal, GraphParameters param) {
        super(parent, modal, param);
        setResizable(false);
    }
}
