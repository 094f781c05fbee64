/*
 * Edits a ColorRenderImage in place: a combo box picks the mode, and in band mode a list of colour
 * buttons shows the image's band colours. updatePanel rebuilds the whole band list from
 * image.getBandColors() each time. The mode combo goes through updateParameters, which writes the
 * mode and then refreshes. Add, Remove and each colour button change the image's colour list
 * directly. A shared update flag keeps the refresh from feeding widget events back into the image.
 */
package shape_renderer.images.panels;

import iras.components.ColorJButton;
import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import shape_renderer.images.ColorRenderImage;

/**
 * Editor panel of a colour image: the mode (colour of the system, or one colour per band) and, in
 * band mode, the band colours, which can be added, removed and changed.
 */
public class ColorImagePanel extends JPanel
{

    /**
     * Band changes go straight into the list returned by getBandColors; nothing is copied back
     * later.
     */
    private ColorRenderImage image = null;

    /**
     * Re-entrancy guard shared by updatePanel and updateParameters, so that filling the widgets
     * does not fire their listeners back into updateParameters.
     */
    private boolean update = false;

    /**
     * Creates new form ColorImagePanel
     */
    public ColorImagePanel(ColorRenderImage image)
    {
        // The widgets have to exist before the combo model is set and updatePanel fills them.
        initComponents();
        this.image = image;
        // The combo lists the modes from ColorRenderImage.getModes in that order; updatePanel then
        // selects the image's mode among them.
        modeComboBox.setModel(new DefaultComboBoxModel<String>(ColorRenderImage.getModes().toArray(new String[0])));
        updatePanel();
    }

    /**
     * Shows the image's mode and one colour button per band colour.
     */
    public void updatePanel()
    {
        if (update || image == null)
            return;
        update = true;
        try
        {
            // setSelectedItem fires the combo's ActionEvent; with update set, the resulting
            // updateParameters call returns without writing the mode back.
            modeComboBox.setSelectedItem(image.getMode());

            // The comparison ignores case, so a mode stored in other casing still shows the band
            // list.
            boolean bandMode = ColorRenderImage.BAND_MODE.equalsIgnoreCase(image.getMode());
            bandsPanel.setVisible(bandMode);

            // The rows are rebuilt from scratch on every refresh, even when the band list is
            // hidden.
            colorsPanel.removeAll();
            ArrayList<Color> colors = image.getBandColors();
            for (int i = 0; i < colors.size(); i++)
            {
                // Each button keeps its band's position; for the third colour the index is 2 and
                // the label reads Band 3.
                final int index = i;

                JLabel label = new JLabel("Band " + (i + 1) + ":");
                label.setMinimumSize(new Dimension(80, 20));
                label.setPreferredSize(new Dimension(80, 20));
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 0);
                colorsPanel.add(label, gridBagConstraints);

                ColorJButton button = new ColorJButton();
                button.setColor(colors.get(i));
                button.setToolTipText("Colour of band " + (i + 1));
                button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        colorButtonActionPerformed(index, (ColorJButton) evt.getSource());
                    }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = i;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(0, 0, 5, 0);
                colorsPanel.add(button, gridBagConstraints);
            }
            // Remove is disabled when there are no colours; its handler also returns on an empty
            // list.
            removeButton.setEnabled(!colors.isEmpty());

            // Rows removed and added on a shown panel need revalidate and repaint before the
            // change appears.
            revalidate();
            repaint();
            // The band list changes the panel's size, so an open dialog is packed to fit it.
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null)
                window.pack();
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Cleared after the catch, so a failure while building the rows still leaves the panel
        // usable.
        update = false;
    }

    /**
     * Copies the chosen mode into the image, then refreshes the widgets.
     */
    public void updateParameters()
    {
        if (update || image == null)
            return;
        update = true;
        try
        {
            // The selected combo item is one of the getModes strings set in the constructor.
            image.setMode((String) modeComboBox.getSelectedItem());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
        // The flag has to be cleared first, because updatePanel returns at once while it is set;
        // the refresh then shows or hides the band list for the new mode.
        updatePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        modeLabel = new JLabel();
        modeComboBox = new JComboBox<String>();
        bandsPanel = new JPanel();
        colorsPanel = new JPanel();
        buttonPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();

        // With the three sizes cleared, the layout computes them from the contents, and that
        // computed size is what pack uses after a band change.
        setMaximumSize(null);
        setMinimumSize(null);
        setPreferredSize(null);
        setLayout(new GridBagLayout());

        modeLabel.setText("Mode:");
        modeLabel.setMaximumSize(new Dimension(100, 20));
        modeLabel.setMinimumSize(new Dimension(120, 20));
        modeLabel.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(modeLabel, gridBagConstraints);

        modeComboBox.setToolTipText("Colour by the system colour or by a colour per band");
        modeComboBox.setMinimumSize(new Dimension(100, 20));
        modeComboBox.setPreferredSize(new Dimension(100, 20));
        modeComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                modeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(modeComboBox, gridBagConstraints);

        bandsPanel.setBorder(BorderFactory.createTitledBorder("Band colours"));
        bandsPanel.setLayout(new GridBagLayout());

        // colorsPanel fills row 0 of the band section; the Add and Remove buttons sit below it in
        // row 1.
        colorsPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        bandsPanel.add(colorsPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        addButton.setText("Add");
        addButton.setToolTipText("Adds a colour for the next band");
        addButton.setFocusPainted(false);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(addButton, gridBagConstraints);

        removeButton.setText("Remove");
        removeButton.setToolTipText("Removes the colour of the last band");
        removeButton.setFocusPainted(false);
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(removeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        bandsPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(bandsPanel, gridBagConstraints);
    }

    private void modeComboBoxActionPerformed(ActionEvent evt)
    {
        updateParameters();
    }

    /**
     * The chooser is opened once; a cancelled choice adds nothing.
     */
    private void addButtonActionPerformed(ActionEvent evt)
    {
        // The chooser's title names the band being added: with two colours it reads Band 3. It
        // opens on white.
        Color color = JColorChooser.showDialog(this, "Band " + (image.getBandColors().size() + 1), Color.WHITE);
        if (color == null)
            return;
        // The colour is appended to the image's own list, then updatePanel adds its row.
        image.getBandColors().add(color);
        updatePanel();
    }

    private void removeButtonActionPerformed(ActionEvent evt)
    {
        ArrayList<Color> colors = image.getBandColors();
        if (colors.isEmpty())
            return;
        // Only the last band can be removed, so earlier bands keep their positions and colours.
        colors.remove(colors.size() - 1);
        updatePanel();
    }

    /**
     * The button has already taken the chosen colour when it fires.
     */
    private void colorButtonActionPerformed(int index, ColorJButton button)
    {
        // Ignores events fired while updatePanel is building or setting the buttons.
        if (update)
            return;
        // index was fixed when the rows were built; updatePanel rebuilds them after every add and
        // remove, so it stays within the list.
        image.getBandColors().set(index, button.getColor());
    }

    // Variables declaration
    private JButton addButton;
    private JPanel bandsPanel;
    private JPanel buttonPanel;
    private JPanel colorsPanel;
    private JButton removeButton;
    private JComboBox<String> modeComboBox;
    private JLabel modeLabel;
    // End of variables declaration
}
