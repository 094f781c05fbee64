// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components.borders;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * A titled border whose title is a radio button; clicking the title toggles the button.
 */
public class RadioButtonTitledBorder extends IrasTitledBorder {
    private final JRadioButton radioButton;

    public RadioButtonTitledBorder(String title, JComponent container) {
        this(new JRadioButton(title), container);
    }

    private RadioButtonTitledBorder(JRadioButton button, JComponent container) {
        super(button, container);
        this.radioButton = button;
    }

    public JRadioButton getRadioButton() {
        return radioButton;
    }

    /** The listener hears the radio button's action events (the source is the button). */
    public void addActionListener(ActionListener l) {
        radioButton.addActionListener(l);
    }
}
