// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers.panels;

import iras.image.precisionimage.filters.ContourFilter;
import iras.image.precisionimage.modifiers.ContourModifier;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Editor of a contour modifier's filter: levels, range (or auto), line colours and overlay.
 */
public class ContourPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ContourModifier modifier;
    private final JSpinner levels, min, max;
    private final JCheckBox auto, overlay;
    private final JButton minColor, maxColor;
    private boolean updating;

    public ContourPanel(ContourModifier m) {
        super(new GridLayout(7, 2, 4, 4));
        modifier = m;
        ContourFilter f = m.getFilter();
        levels = new JSpinner(new SpinnerNumberModel((int) f.getLevels(), 1, 1000, 1));
        min = new JSpinner(new SpinnerNumberModel(f.getMin(), -Double.MAX_VALUE, Double.MAX_VALUE, 0.1));
        max = new JSpinner(new SpinnerNumberModel(f.getMax(), -Double.MAX_VALUE, Double.MAX_VALUE, 0.1));
        auto = new JCheckBox("Auto range", f.isAuto());
        overlay = new JCheckBox("Overlay on image", f.isOverlay());
        minColor = colorButton(f.getMinColor());
        maxColor = colorButton(f.getMaxColor());

        levels.addChangeListener(e -> updateFilter());
        min.addChangeListener(e -> updateFilter());
        max.addChangeListener(e -> updateFilter());
        auto.addActionListener(e -> updateFilter());
        overlay.addActionListener(e -> updateFilter());

        add(new JLabel("Levels:"));
        add(levels);
        add(new JLabel(""));
        add(auto);
        add(new JLabel("Minimum:"));
        add(min);
        add(new JLabel("Maximum:"));
        add(max);
        add(new JLabel("Minimum colour:"));
        add(minColor);
        add(new JLabel("Maximum colour:"));
        add(maxColor);
        add(new JLabel(""));
        add(overlay);
        min.setEnabled(!f.isAuto());
        max.setEnabled(!f.isAuto());
    }

    private JButton colorButton(Color c) {
        final JButton button = new JButton(" ");
        button.setBackground(c);
        button.addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(this, "Contour colour", button.getBackground());
            if (chosen != null) {
                button.setBackground(chosen);
                updateFilter();
            }
        });
        return button;
    }

    private void updateFilter() {
        if (updating) {
            return;
        }
        updating = true;
        ContourFilter f = modifier.getFilter();
        f.setLevels((Integer) levels.getValue());
        f.setAuto(auto.isSelected());
        f.setMin((Double) min.getValue());
        f.setMax((Double) max.getValue());
        f.setMinColor(minColor.getBackground());
        f.setMaxColor(maxColor.getBackground());
        f.setOverlay(overlay.isSelected());
        min.setEnabled(!f.isAuto());
        max.setEnabled(!f.isAuto());
        modifier.fireChangedEvent();
        updating = false;
    }
}
