package shape3d.lights;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3f;
import telnoro.components.FormRows;

/**
 * A light of the 3D scene, saved with the project (Shape3DParameters). It holds the settings;
 * the Java3D light and the branch that carries it into the universe are built on first use and
 * rebuilt after loading.
 */
public abstract class ShapeLight implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "Light";
    private Color3f color = new Color3f(1.0f, 1.0f, 1.0f);
    private double intensity = 1.0;
    private boolean enabled = true;

    private transient BranchGroup node = null;
    private transient Light light = null;

    public ShapeLight() {
    }

    /**
     * Creates the Java3D light of this type; its colour, state and bounds are set afterwards.
     */
    protected abstract Light createLight();

    /**
     * The branch holding the light, the same object on every call so that it can be added to and
     * removed from the universe.
     */
    public BranchGroup getNode() {
        if (node == null) {
            light = createLight();
            light.setCapability(Light.ALLOW_COLOR_WRITE);
            light.setCapability(Light.ALLOW_STATE_WRITE);
            light.setInfluencingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
            node = new BranchGroup();
            node.setCapability(BranchGroup.ALLOW_DETACH);
            node.addChild(light);
            updateLight();
        }
        return node;
    }

    /**
     * Copies the settings into the Java3D light, if it exists.
     */
    protected void updateLight() {
        if (light == null) {
            return;
        }
        Color3f c = new Color3f(color);
        c.scale((float) intensity);
        light.setColor(c);
        light.setEnable(enabled);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(Color3f color) {
        this.color.set(color);
        updateLight();
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
        updateLight();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateLight();
    }

    /**
     * Editor of the light: name, on/off, colour and intensity. Subclasses add their own rows
     * with addRows.
     */
    public JPanel createPanel() {
        return new LightPanel();
    }

    /**
     * Adds type-specific controls to the editor, starting at the given grid row; returns the next
     * free row. The base adds nothing.
     */
    protected int addRows(JPanel panel, int row) {
        return row;
    }

    /**
     * Adds a label in column 0 and a control in column 1 of the given row, in the editor's style.
     */
    protected static void addRow(JPanel panel, int row, String text, java.awt.Component control) {
        FormRows.addLabel(panel, row, text, null);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 5, 0);
        panel.add(control, c);
    }

    /**
     * Adds a row of three spinners (x, y, z) that edit the given tuple of this light in place and
     * copy it into the Java3D light.
     */
    protected void addTupleRow(JPanel panel, int row, String text, final Tuple3f tuple) {
        JPanel fields = new JPanel(new GridLayout(1, 3, 2, 0));
        fields.setOpaque(false);
        final IrasJSpinner[] spinners = new IrasJSpinner[3];
        float[] values = new float[3];
        tuple.get(values);
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tuple.set((float) spinners[0].getValue(), (float) spinners[1].getValue(), (float) spinners[2].getValue());
                updateLight();
            }
        };
        for (int i = 0; i < 3; i++) {
            spinners[i] = new IrasJSpinner();
            spinners[i].setValue(values[i]);
            spinners[i].setPreferredSize(new Dimension(60, 20));
            spinners[i].setToolTipText("xyz".substring(i, i + 1));
            spinners[i].addActionListener(l);
            fields.add(spinners[i]);
        }
        addRow(panel, row, text, fields);
    }

    protected Object readResolve() throws ObjectStreamException {
        if (color == null) {
            color = new Color3f(1.0f, 1.0f, 1.0f);
        }
        if (name == null) {
            name = "Light";
        }
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The editor panel of the common settings.
     */
    private class LightPanel extends JPanel {

        private static final long serialVersionUID = 1L;
        private JTextField nameField = new JTextField();
        private JCheckBox enabledCheckBox = new JCheckBox();
        private ColorJButton colorButton = new ColorJButton();
        private IrasJSpinner intensitySpinner = new IrasJSpinner();

        LightPanel() {
            setLayout(new GridBagLayout());
            ActionListener l = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    apply(evt.getSource());
                }
            };

            nameField.setText(ShapeLight.this.getName());
            nameField.setPreferredSize(new Dimension(100, 20));
            nameField.setMinimumSize(new Dimension(100, 20));
            nameField.addActionListener(l);
            addRow(this, 0, "Name:", nameField);

            enabledCheckBox.setSelected(ShapeLight.this.isEnabled());
            enabledCheckBox.setOpaque(false);
            enabledCheckBox.setMargin(new Insets(0, 0, 0, 0));
            enabledCheckBox.addActionListener(l);
            addRow(this, 1, "Enabled:", enabledCheckBox);

            colorButton.setColor(color.get());
            colorButton.addActionListener(l);
            addRow(this, 2, "Color:", colorButton);

            intensitySpinner.setMin(0.0);
            intensitySpinner.setMax(1.0E3);
            intensitySpinner.setIncrement(0.1);
            intensitySpinner.setValue(intensity);
            intensitySpinner.setPreferredSize(new Dimension(100, 20));
            intensitySpinner.setMinimumSize(new Dimension(100, 20));
            intensitySpinner.addActionListener(l);
            addRow(this, 3, "Intensity:", intensitySpinner);

            int row = addRows(this, 4);

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.weightx = 1.0;
            c.weighty = 1.0;
            add(new JPanel(), c);
        }

        private void apply(Object source) {
            try {
                if (source == nameField) {
                    ShapeLight.this.setName(nameField.getText());
                } else if (source == enabledCheckBox) {
                    ShapeLight.this.setEnabled(enabledCheckBox.isSelected());
                } else if (source == colorButton) {
                    Color c = colorButton.getColor();
                    ShapeLight.this.setColor(new Color3f(c));
                } else if (source == intensitySpinner) {
                    ShapeLight.this.setIntensity(intensitySpinner.getValue());
                }
            } catch (Exception e) {
                ErrorHandler.display(e);
            }
        }
    }
}
