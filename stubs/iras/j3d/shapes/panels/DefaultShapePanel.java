// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.panels;

import iras.j3d.shapes.J3DShape;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.vecmath.Color3f;

/**
 * Editor of the properties every shape has: colour, transparency, fill type, line width and point
 * size.
 */
public class DefaultShapePanel extends ShapePanel<J3DShape> {

    private static final long serialVersionUID = 1L;

    private final JButton colorButton = new JButton(" ");
    private final JSpinner transparencySpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.05));
    private final JComboBox<String> fillBox = new JComboBox<String>(new String[] {"Points", "Lines", "Filled"});
    private final JSpinner lineSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));
    private final JSpinner pointSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));
    private boolean updating = false;

    public DefaultShapePanel() {
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel("Color:"));
        add(colorButton);
        add(new JLabel("Transparency:"));
        add(transparencySpinner);
        add(new JLabel("Fill:"));
        add(fillBox);
        add(new JLabel("Line width:"));
        add(lineSpinner);
        add(new JLabel("Point size:"));
        add(pointSpinner);
        colorButton.addActionListener(e -> chooseColor());
        transparencySpinner.addChangeListener(e -> updateShape());
        fillBox.addActionListener(e -> updateShape());
        lineSpinner.addChangeListener(e -> updateShape());
        pointSpinner.addChangeListener(e -> updateShape());
    }

    @Override
    public void setShape(J3DShape s) {
        super.setShape(s);
        updatePanel();
    }

    @Override
    protected void updatePanel() {
        J3DShape s = getShape();
        if (s == null) {
            return;
        }
        updating = true;
        colorButton.setBackground(s.getColor().get());
        transparencySpinner.setValue(s.getTransparency());
        fillBox.setSelectedIndex(Math.max(0, Math.min(2, s.getFillType())));
        lineSpinner.setValue((double) s.getLineWidth());
        pointSpinner.setValue((double) s.getPointSize());
        updating = false;
    }

    private void chooseColor() {
        J3DShape s = getShape();
        if (s == null) {
            return;
        }
        Color c = JColorChooser.showDialog(this, "Shape color", s.getColor().get());
        if (c != null) {
            s.setColor(new Color3f(c));
            colorButton.setBackground(c);
        }
    }

    private void updateShape() {
        J3DShape s = getShape();
        if (updating || s == null) {
            return;
        }
        s.setTransparency(((Number) transparencySpinner.getValue()).doubleValue());
        s.setFillType(fillBox.getSelectedIndex());
        s.setLineWidth(((Number) lineSpinner.getValue()).floatValue());
        s.setPointSize(((Number) pointSpinner.getValue()).floatValue());
    }
}
