/*
 * Edits a TextureList. The JList mirrors the list's textures, the combo box offers template
 * textures, and a side panel shows the selected texture's own settings panel. Adding appends a
 * deep copy of the chosen template, and removing deletes the selected texture. Both fire the
 * list's change event and then rebuild the JList through createList. The dialog also listens to
 * the ShapeTexture whose settings are shown and passes each change it reports on as a list change
 * event. showProperties moves that listener whenever the selection changes, so at most one texture
 * is listened to at a time.
 */
package shape3d.dialogs;

import iras.components.IrasJList;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.misc.ObjectCloner;
import iras.textures.Texture;
import iras.textures.TextureList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape3d.textures.ShapeTexture;

import telnoro.ShapeDialog;

/**
 * Edits a list of textures: adds a new texture of a chosen type, removes the selected one and
 * shows the settings of the selected one. Every change fires the list's change event, which the
 * owning modifier passes on.
 */
public class ShapeTextureEditorDialog extends ShapeDialog implements ListSelectionListener, GenericEventListener {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setTextures is called; add, remove and eventPerformed do nothing while it is
     * null.
     */
    private TextureList textures = null;
    /**
     * The templates offered in the combo box; setTypes replaces this list and the combo contents
     * together.
     */
    private ArrayList<Texture> types = new ArrayList<Texture>();

    /** The texture whose settings are shown (listened to). */
    private ShapeTexture shownTexture = null;

    private IrasJList textureList;
    private JComboBox<Object> typeComboBox;
    private JButton addButton;
    private JButton removeButton;
    private JPanel propertiesPanel;
    private JButton doneButton;

    public ShapeTextureEditorDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Sets the list edited.
     */
    public void setTextures(TextureList list) {
        // The list is kept by reference, so add and remove change the caller's list directly.
        textures = list;
        createList();
    }

    /**
     * Sets the textures that can be added (each added texture is a copy of one of these).
     */
    public void setTypes(ArrayList<Texture> types) {
        // The combo box holds these same template objects; add copies them, so a template never
        // goes into the edited list itself.
        this.types = types;
        // Clearing first keeps the combo box from holding duplicates when setTypes is called more
        // than once.
        typeComboBox.removeAllItems();
        for (int i = 0; i < types.size(); i++) {
            typeComboBox.addItem(types.get(i));
        }
    }

    private void createList() {
        // The selection is taken before clearList empties the JList and is reapplied after
        // refilling it, so rebuilding keeps the same texture selected when it is still present.
        Object selected = textureList.getSelectedObjects().isEmpty() ? null : textureList.getSelectedObjects().get(0);
        textureList.clearList();
        if (textures != null) {
            ArrayList<Texture> list = textures.getTextures();
            for (int i = 0; i < list.size(); i++) {
                textureList.addListData(list.get(i));
            }
        }
        // Clears the settings panel and drops the texture listener; any reselection below goes
        // through valueChanged to show the settings again.
        showProperties(null);
        if (selected != null) {
            textureList.setSelectedObject(selected);
        }
    }

    private Texture getSelectedTexture() {
        // With single selection, the first selected object is the only one.
        if (textureList.getSelectedObjects().isEmpty()) {
            return null;
        }
        return (Texture) textureList.getSelectedObjects().get(0);
    }

    /**
     * Shows the settings of a texture (nothing for null or a texture without settings).
     */
    private void showProperties(Texture t) {
        // Detaching from the previous texture first means its later changes no longer fire this
        // list's event.
        if (shownTexture != null) {
            shownTexture.removeChangedListener(this);
            shownTexture = null;
        }
        propertiesPanel.removeAll();
        // instanceof is false for null, so null leaves the panel empty, while a texture that is
        // not a ShapeTexture gets a disabled "No settings" label.
        if (t instanceof ShapeTexture) {
            shownTexture = (ShapeTexture) t;
            // Listening starts only for the texture whose panel is shown, and eventPerformed then
            // passes its edits on.
            shownTexture.addChangedListener(this);
            propertiesPanel.add(shownTexture.createPanel(), BorderLayout.NORTH);
        } else if (t != null) {
            JLabel label = new JLabel("No settings");
            label.setEnabled(false);
            propertiesPanel.add(label, BorderLayout.NORTH);
        }
        // Children were swapped after the dialog was laid out, so the panel must be laid out and
        // painted again.
        propertiesPanel.revalidate();
        propertiesPanel.repaint();
    }

    private void add() {
        if (textures == null || typeComboBox.getSelectedItem() == null) {
            return;
        }
        // The deep copy gives an independent texture, so later edits to it leave the template in
        // the combo box unchanged. A null copy adds nothing.
        Texture t = (Texture) ObjectCloner.deepCopy(typeComboBox.getSelectedItem());
        if (t == null) {
            return;
        }
        textures.getTextures().add(t);
        // The change event goes out before the JList is rebuilt from the updated list.
        textures.fireChangedEvent();
        createList();
        // Selecting the new texture shows its settings at once.
        textureList.setSelectedObject(t);
    }

    private void remove() {
        Texture t = getSelectedTexture();
        if (textures == null || t == null) {
            return;
        }
        // ArrayList.remove(Object) takes out the first element equal to t.
        textures.getTextures().remove(t);
        textures.fireChangedEvent();
        // createList clears the settings panel and drops its listener, so the removed texture is
        // no longer listened to.
        createList();
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Events fired while the selection is still changing are skipped; only the final one
        // rebuilds the settings panel.
        if (evt.getValueIsAdjusting()) {
            return;
        }
        showProperties(getSelectedTexture());
    }

    /**
     * A setting of the shown texture changed.
     */
    public void eventPerformed(GenericEvent evt) {
        // Any setting change of the shown texture counts as a change of the whole list.
        if (textures != null) {
            textures.fireChangedEvent();
        }
    }

    @Override
    public void dispose() {
        // Detaching first means the shown texture keeps no listener pointing at a disposed dialog.
        showProperties(null);
        super.dispose();
    }

    /**
     * Builds a flat 32x32 button: with no border, content area or focus painting, only the icon
     * from the classpath resource is drawn.
     */
    private JButton createIconButton(String icon, String tip) {
        JButton button = new JButton();
        button.setBackground(new Color(255, 255, 255));
        button.setIcon(new ImageIcon(getClass().getResource(icon)));
        button.setToolTipText(tip);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setMaximumSize(new Dimension(32, 32));
        button.setMinimumSize(new Dimension(32, 32));
        button.setPreferredSize(new Dimension(32, 32));
        return button;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Textures");
        getContentPane().setLayout(new GridBagLayout());

        JPanel listPanel = new JPanel(new GridBagLayout());
        listPanel.setBorder(BorderFactory.createTitledBorder("Textures"));

        textureList = new IrasJList();
        // Single selection matches getSelectedTexture, which reads only the first selected object.
        textureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        textureList.addListSelectionListener(this);
        JScrollPane scrollPane = new JScrollPane(textureList);
        scrollPane.setMinimumSize(new Dimension(150, 150));
        scrollPane.setPreferredSize(new Dimension(150, 200));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(scrollPane, gridBagConstraints);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
        typeComboBox = new JComboBox<Object>();
        typeComboBox.setToolTipText("Type of texture to add");
        buttonPanel.add(typeComboBox);
        // The icon paths are classpath resources looked up through this class.
        addButton = createIconButton("/telnoro/images/add_16.png", "Adds a texture of the chosen type");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                add();
            }
        });
        buttonPanel.add(addButton);
        removeButton = createIconButton("/telnoro/images/delete_16.png", "Removes the selected texture");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                remove();
            }
        });
        buttonPanel.add(removeButton);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        listPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        getContentPane().add(listPanel, gridBagConstraints);

        // BorderLayout with the content in NORTH keeps the settings at the top of the panel
        // instead of stretching them.
        propertiesPanel = new JPanel(new BorderLayout());
        propertiesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Properties"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        propertiesPanel.setMinimumSize(new Dimension(230, 150));
        propertiesPanel.setPreferredSize(new Dimension(230, 200));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 5, 10);
        getContentPane().add(propertiesPanel, gridBagConstraints);

        doneButton = new JButton("Done");
        doneButton.setFocusPainted(false);
        doneButton.setPreferredSize(new Dimension(75, 23));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Done only hides the dialog, because every add, remove and setting change has
                // already fired the list's change event.
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(doneButton, gridBagConstraints);

        pack();
    }
}
