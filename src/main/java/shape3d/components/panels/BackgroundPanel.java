/*
 * Edits one or more background star objects at once and writes control changes straight back into
 * them. setBackgrounds stores the objects, enables the panel and has updatePanel copy the first
 * object's values into the controls. Each control's action listener calls one of
 * updateBackgrounds, updateShell, updateSize or distribute, which write into every object in the
 * list. The shared update flag stops updatePanel and the writers from firing each other while
 * values are being copied. initialize must be called once so that a new project clears the list.
 */
package shape3d.components.panels;

import iras.components.ColorJButton;
import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.J3DSphere;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape3d.commands.system.DistributeCommand;

import shape_renderer.inputs.ParticleInput;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeBackground;
import telnoro.components.FormRows;

/**
 * Editor of background star objects: name (one object only), visibility, colour, number of
 * stars (distributed with "Distribute"), render size of the stars as a function of the particle
 * size, radius and transparency of the star shell. With several objects the values of the first
 * are shown and every change is written into all of them.
 */
public class BackgroundPanel extends JPanel implements NewProjectListener {
    private static final long serialVersionUID = 1L;

    /**
     * Private copy of the edited objects; empty means nothing is edited and the panel is disabled.
     */
    private ArrayList<ShapeBackground> backgrounds = new ArrayList<ShapeBackground>();

    /**
     * Set while the first object's values are copied into the controls, so that the events this
     * causes do not write back.
     */
    private boolean update = false;

    private JTextField nameField;
    private JCheckBox visibleCheckBox;
    private ColorJButton colorButton;
    private IrasJSpinner numSpinner;
    private JTextField sizeField;
    private IrasJSpinner radiusSpinner;
    private IrasJSpinner transparencySpinner;

    public BackgroundPanel() {
        initComponents();
        // The panel stays disabled until setBackgrounds is given a non-empty list.
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * Registers the listeners; called once.
     */
    public final void initialize() {
        // Without this registration, newProject is never called, so objects of a closed project
        // stay in the list.
        Project.instance().addNewProjectListener(this);
    }

    /**
     * Sets the objects edited.
     */
    public void setBackgrounds(ArrayList<ShapeBackground> list) {
        // Copying the list means later changes to the caller's list do not change which objects
        // are edited.
        backgrounds = new ArrayList<ShapeBackground>(list);
        ContainerFactory.enableContainer(this, !backgrounds.isEmpty());
        // This runs after enableContainer so that its setting is the last one applied: with three
        // objects the name field stays disabled even though the panel is enabled.
        nameField.setEnabled(backgrounds.size() == 1);
        updatePanel();
    }

    /**
     * The objects of the old project are not edited any more.
     */
    public void newProject(NewProjectEvent evt) {
        // An empty list disables the panel, and updatePanel then returns early, so the controls
        // keep their last values while greyed out.
        setBackgrounds(new ArrayList<ShapeBackground>());
    }

    private static J3DSphere getSphere(ShapeBackground bg) {
        // Returns null when the object has no helper or its shape is not a J3DSphere; callers skip
        // such objects.
        if (bg.getHelper() == null) {
            return null;
        }
        J3DShape shape = bg.getHelper().getShape();
        return shape instanceof J3DSphere ? (J3DSphere) shape : null;
    }

    private static ParticleInput getInput(ShapeBackground bg) {
        // instanceof is false for a null input too, so this returns null for objects whose input
        // is missing or not a ParticleInput.
        if (bg.getShapeParameters().getInput() instanceof ParticleInput) {
            return (ParticleInput) bg.getShapeParameters().getInput();
        }
        return null;
    }

    public void updatePanel() {
        // Returns early while a writer is running, so controls changed by a write are not reloaded
        // halfway through.
        if (update || backgrounds.isEmpty()) {
            return;
        }
        update = true;
        try {
            ShapeBackground bg = backgrounds.get(0);
            // With several objects the name is shown blank, because no single name applies to all
            // of them.
            nameField.setText(backgrounds.size() == 1 ? bg.getName() : "");
            visibleCheckBox.setSelected(bg.getParameters().isVisible());
            colorButton.setColor(bg.getParameters().getColor());
            numSpinner.setValue(bg.getShapeParameters().getNumParticles());
            ParticleInput input = getInput(bg);
            sizeField.setText(input != null ? input.getRenderSize().getFunctionString() : "");
            // Resets the colour, because a red size field from an earlier bad function would
            // otherwise stay red for the newly loaded objects.
            sizeField.setForeground(Color.BLACK);
            J3DSphere sphere = getSphere(bg);
            // If the first object has no sphere, the radius and transparency spinners keep
            // whatever values they showed before.
            if (sphere != null) {
                radiusSpinner.setValue(sphere.getrMax());
                transparencySpinner.setValue(sphere.getTransparency());
            }
        } catch (Exception e) {
            // Load errors are handed to ErrorHandler.writeError, and the flag is still cleared
            // afterwards because the exception is caught.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes name (one object only), visibility, colour and star count into the objects.
     */
    private void updateBackgrounds() {
        if (update || backgrounds.isEmpty()) {
            return;
        }
        update = true;
        try {
            // The name is written only when exactly one object is edited, which matches the field
            // being enabled only in that case.
            if (backgrounds.size() == 1) {
                backgrounds.get(0).setName(nameField.getText());
            }
            // Every field is written on any change. For example, ticking Visible with two objects
            // of different colours also gives both objects the colour shown in the button.
            for (int i = 0; i < backgrounds.size(); i++) {
                ShapeBackground bg = backgrounds.get(i);
                // The spinner value is truncated to int. The spinner's precision is 0, so it
                // already holds whole numbers.
                bg.getShapeParameters().setNumParticles((int) numSpinner.getValue());
                bg.getParameters().setColor(colorButton.getColor());
                // The parameters' update is called after the colour is set, so the change takes
                // effect on the object.
                bg.getParameters().update();
                bg.setVisible(visibleCheckBox.isSelected());
            }
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Writes radius and transparency into the star shells and rebuilds them.
     */
    private void updateShell() {
        if (update || backgrounds.isEmpty()) {
            return;
        }
        update = true;
        try {
            for (int i = 0; i < backgrounds.size(); i++) {
                // Objects without a sphere shell are skipped, and the others still get the new
                // values.
                J3DSphere sphere = getSphere(backgrounds.get(i));
                if (sphere == null) {
                    continue;
                }
                sphere.setrMax(radiusSpinner.getValue());
                sphere.setTransparency(transparencySpinner.getValue());
                // reset runs after both values are set, so each shell is rebuilt once with the new
                // radius and transparency.
                sphere.reset();
            }
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Reads the star size function; one that cannot be read is shown in red and not used.
     */
    private void updateSize() {
        if (update || backgrounds.isEmpty()) {
            return;
        }
        // Unlike the other writers, this does not set the update flag. Surrounding spaces are
        // trimmed before the text is parsed.
        String text = sizeField.getText().trim();
        try {
            for (int i = 0; i < backgrounds.size(); i++) {
                ParticleInput input = getInput(backgrounds.get(i));
                if (input != null) {
                    // Objects whose input is not a ParticleInput are passed over. If one call
                    // throws, the loop stops, so objects after it keep their old function.
                    input.getRenderSize().setFunctionString(text);
                }
            }
            sizeField.setForeground(Color.BLACK);
        } catch (Exception e) {
            // Red marks text that could not be read. updatePanel turns it black again when objects
            // are reloaded.
            sizeField.setForeground(Color.RED);
        }
    }

    /**
     * Distributes the stars of every object anew.
     */
    private void distribute() {
        // The controls are written first, so the star count shown in the spinner is the one the
        // distribution uses.
        updateBackgrounds();
        for (int i = 0; i < backgrounds.size(); i++) {
            // Each object gets its own DistributeCommand, which is executed at once.
            DistributeCommand command = new DistributeCommand();
            command.setSystem(backgrounds.get(i));
            command.execute();
        }
    }

    private static void addRow(JPanel panel, String text, String tip, JComponent control, int row) {
        FormRows.addLabel(panel, row, text, tip);

        control.setToolTipText(tip);
        // Check boxes and the colour button keep their natural size and are not stretched. Every
        // other control gets a 100-pixel minimum width and fills its cell horizontally.
        boolean small = control instanceof JCheckBox || control instanceof ColorJButton;
        if (!small) {
            control.setMinimumSize(new Dimension(100, 20));
            // Buttons are 23 pixels high and text fields and spinners 20, so the Distribute button
            // is not squeezed.
            control.setPreferredSize(new Dimension(100, control instanceof JButton ? 23 : 20));
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The label goes in column 0 via FormRows and the control in column 1 of the same row; the
        // row numbers 0 to 7 set the order from top to bottom.
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = small ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(control, gridBagConstraints);
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Background"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // Name, visibility, colour and count share one listener, so any of them writes all four.
        // Radius and transparency use a separate listener so that only their change rebuilds the
        // shells.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBackgrounds();
            }
        };
        ActionListener shellListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateShell();
            }
        };

        nameField = new JTextField();
        nameField.addActionListener(listener);
        addRow(mainPanel, "Name:", "Press Enter to rename the object", nameField, 0);

        visibleCheckBox = new JCheckBox();
        visibleCheckBox.addActionListener(listener);
        addRow(mainPanel, "Visible:", "Shows or hides the stars", visibleCheckBox, 1);

        colorButton = new ColorJButton();
        colorButton.addActionListener(listener);
        addRow(mainPanel, "Colour:", "Colour of the stars", colorButton, 2);

        numSpinner = new IrasJSpinner();
        // The count is a whole number of at least 0 and steps by 100. It is stored by
        // updateBackgrounds but only placed by Distribute.
        numSpinner.setMin(0);
        numSpinner.setPrecision(0);
        numSpinner.setIncrement(100);
        numSpinner.addActionListener(listener);
        addRow(mainPanel, "Stars:", "Number of stars (applied by Distribute)", numSpinner, 3);

        JButton distributeButton = new JButton("Distribute");
        distributeButton.setFocusPainted(false);
        distributeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                distribute();
            }
        });
        addRow(mainPanel, "", "Places the stars anew", distributeButton, 4);

        sizeField = new JTextField();
        // The size function is applied only when Enter is pressed in the field, not on every
        // keystroke.
        sizeField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSize();
            }
        });
        addRow(mainPanel, "Star size:", "Render size of a star as a function of x (press Enter)", sizeField, 5);

        radiusSpinner = new IrasJSpinner();
        // The radius steps by 10 and cannot go below 0.
        radiusSpinner.setMin(0);
        radiusSpinner.setIncrement(10);
        radiusSpinner.addActionListener(shellListener);
        addRow(mainPanel, "Radius:", "Radius of the star shell", radiusSpinner, 6);

        transparencySpinner = new IrasJSpinner();
        transparencySpinner.setMin(0);
        // Transparency is limited to 0 to 1 in steps of 0.1, where 0 is opaque as the tooltip
        // says.
        transparencySpinner.setMax(1);
        transparencySpinner.setIncrement(0.1);
        transparencySpinner.addActionListener(shellListener);
        addRow(mainPanel, "Transparency:", "Transparency of the star shell (0 = opaque)", transparencySpinner, 7);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The vertical weight with a NORTHWEST anchor and only horizontal fill keeps the titled
        // panel at its natural height at the top of any taller space.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mainPanel, gridBagConstraints);
    }
}
