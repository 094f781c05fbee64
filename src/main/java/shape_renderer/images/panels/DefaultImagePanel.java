/*
 * Lets the user choose which render image a ShapeChart shows, rename that image, and open the
 * image data dialog for the chart's main image data. setChart stores the chart and fills the
 * widgets through updatePanel. The type combo box and the name field both call updateImage, which
 * writes into the chart, swaps the old image's panel for the new one in whatever container held
 * it, and then refreshes the widgets. Both directions share the update flag, so a selection made
 * in code does not write back into the chart, and nothing happens until a chart is set.
 */
package shape_renderer.images.panels;

import iras.error.ErrorHandler;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shape_renderer.chart.ShapeChart;
import shape_renderer.dialogs.ImageDataPropertiesDialog;
import shape_renderer.images.RenderImage;

/**
 * Settings shared by every render image of a chart: which image type the chart shows, the image's
 * name, and the main image layer (transparency, modifiers) through the image data dialog.
 */
public class DefaultImagePanel extends JPanel
{

    /**
     * Every update method and the Edit button return early while this is null, so the panel is
     * inert until setChart is called.
     */
    private ShapeChart chart = null;

    /**
     * Re-entrancy guard shared by updatePanel and updateImage, so that filling the widgets does
     * not write back into the chart.
     */
    private boolean update = false;

    /**
     * Creates new form DefaultImagePanel
     */
    public DefaultImagePanel()
    {
        initComponents();
        // The combo box lists RenderImage.getTypes() in order, and updatePanel relies on that
        // order matching the chart's image list. Any listener call while the model is set returns
        // early because chart is still null.
        typeComboBox.setModel(new DefaultComboBoxModel<String>(RenderImage.getTypes().toArray(new String[0])));
    }

    public void setChart(ShapeChart chart)
    {
        this.chart = chart;
        // A null chart leaves the widgets as they are, since updatePanel returns at once.
        updatePanel();
    }

    /**
     * Shows the chart's current image type and name.
     */
    public void updatePanel()
    {
        // Returns while an update is running. setSelectedIndex below fires the combo box listener,
        // and that call into updateImage stops here instead of writing the selection back.
        if (update || chart == null)
            return;
        update = true;
        try
        {
            // The chart's images are listed in the order of RenderImage.getTypes().
            ArrayList<RenderImage> images = chart.getImages();
            // indexOf compares with equals. Example: with images [A, B] and B current, index 1 is
            // selected. If the current image is not in the list, index is -1, the old selection
            // stays, and the name is still shown.
            int index = images.indexOf(chart.getImage());
            if (index >= 0)
                typeComboBox.setSelectedIndex(index);
            nameField.setText(chart.getImage().getName());
        } catch (Exception e)
        {
            // Exceptions are shown to the user instead of being thrown, and the flag below is
            // still cleared.
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Selects the chosen image type on the chart and stores the name.
     */
    public void updateImage()
    {
        if (update || chart == null)
            return;
        update = true;
        try
        {
            // Kept so that an image switch can be detected by object identity after selectImage.
            RenderImage oldImage = chart.getImage();
            chart.selectImage((String) typeComboBox.getSelectedItem());
            RenderImage image = chart.getImage();
            // The name is stored only when the type did not change, so renaming and switching type
            // are separate events. After a switch, updatePanel refills the field with the new
            // image's name.
            if (image == oldImage)
                image.setName(nameField.getText());

            // Where the old image's panel is shown (the options dialog), the new image's panel
            // takes its place.
            if (image != oldImage)
            {
                // Each RenderImage has its own editor panel. The new panel is appended to the
                // container that held the old one.
                JPanel oldPanel = oldImage.getPanel();
                Container holder = oldPanel.getParent();
                // If the old panel has no parent, it is not displayed and nothing is swapped.
                if (holder != null)
                {
                    holder.remove(oldPanel);
                    holder.add(image.getPanel());
                    holder.revalidate();
                    holder.repaint();
                    // Packing the enclosing window resizes it to fit the new panel's preferred
                    // size.
                    Window window = SwingUtilities.getWindowAncestor(holder);
                    if (window != null)
                        window.pack();
                }
            }
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // The flag is cleared first because updatePanel would otherwise return at once; it then
        // shows the selection and name now held by the chart.
        update = false;
        updatePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        typeLabel = new JLabel();
        typeComboBox = new JComboBox<String>();
        nameLabel = new JLabel();
        nameField = new JTextField();
        dataLabel = new JLabel();
        editButton = new JButton();

        // With null sizes, the panel's sizes are computed by its layout manager.
        setMaximumSize(null);
        setMinimumSize(null);
        setPreferredSize(null);
        setLayout(new GridBagLayout());

        typeLabel.setText("Image type:");
        typeLabel.setMaximumSize(new Dimension(100, 20));
        typeLabel.setMinimumSize(new Dimension(120, 20));
        // Labels get a 120 by 20 minimum and preferred size, so the label column keeps one width
        // across rows.
        typeLabel.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(typeLabel, gridBagConstraints);

        typeComboBox.setToolTipText("Image type shown in the chart");
        typeComboBox.setMinimumSize(new Dimension(100, 20));
        typeComboBox.setPreferredSize(new Dimension(100, 20));
        typeComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                typeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // This weight gives the second column all extra width, and the name field in the same
        // column fills it too.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(typeComboBox, gridBagConstraints);

        nameLabel.setText("Name:");
        nameLabel.setMaximumSize(new Dimension(100, 20));
        nameLabel.setMinimumSize(new Dimension(120, 20));
        nameLabel.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(nameLabel, gridBagConstraints);

        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its action only when Enter is pressed, so a typed name reaches the
        // chart only then.
        nameField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(nameField, gridBagConstraints);

        dataLabel.setText("Main image:");
        dataLabel.setMaximumSize(new Dimension(100, 20));
        dataLabel.setMinimumSize(new Dimension(120, 20));
        dataLabel.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        add(dataLabel, gridBagConstraints);

        editButton.setText("Edit");
        editButton.setToolTipText("Transparency and modifiers of the rendered image");
        editButton.setFocusPainted(false);
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The vertical weight on the last row pushes extra height below the button, so the rows
        // stay at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        add(editButton, gridBagConstraints);
    }

    private void typeComboBoxActionPerformed(ActionEvent evt)
    {
        updateImage();
    }

    private void nameFieldActionPerformed(ActionEvent evt)
    {
        updateImage();
    }

    private void editButtonActionPerformed(ActionEvent evt)
    {
        if (chart == null)
            return;
        // A new dialog on chart.getImageData() is built for each click.
        ImageDataPropertiesDialog dialog = new ImageDataPropertiesDialog(this, true, chart.getImageData());
        dialog.setVisible(true);
    }

    // Variables declaration
    private JLabel dataLabel;
    private JButton editButton;
    private JTextField nameField;
    private JLabel nameLabel;
    private JComboBox<String> typeComboBox;
    private JLabel typeLabel;
    // End of variables declaration
}
