// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.dialogs;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Edits the modifier chain of an image: add (from the available types), remove, reorder, enable
 * and edit each modifier, with a live preview of the modified image. The image itself is not
 * changed; callers read the modifiers back after the dialog closes.
 */
public class ImagePropertiesDialog extends JDialog implements ModifierListUpdatedListener {
    private static final long serialVersionUID = 1L;

    private static final int PREVIEW_SIZE = 256;

    private PrecisionImage image;
    private ImageModifierList modifiers;

    private final DefaultListModel<ImageModifier> listModel = new DefaultListModel<ImageModifier>();
    private final JList<ImageModifier> list = new JList<ImageModifier>(listModel);
    private final JComboBox<ImageModifier> typeBox = new JComboBox<ImageModifier>();
    private final JCheckBox enabledBox = new JCheckBox("Enabled");
    private final JPanel editorPanel = new JPanel(new BorderLayout());
    private final JLabel preview = new JLabel();
    private boolean updating;

    public ImagePropertiesDialog(JComponent parent, boolean modal, PrecisionImage image, ImageModifierList modifiers) {
        super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), "Image Properties",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        buildUI();
        setAvailableModifiers(ImageModifierList.getAll());
        set(image, modifiers);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (ImagePropertiesDialog.this.modifiers != null) {
                    ImagePropertiesDialog.this.modifiers.removeUpdateListener(ImagePropertiesDialog.this);
                }
            }

            @Override
            public void windowOpened(WindowEvent e) {
                listen();
            }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    /** Shows another image and modifier list. */
    public void set(PrecisionImage image, ImageModifierList modifiers) {
        if (this.modifiers != null) {
            this.modifiers.removeUpdateListener(this);
        }
        this.image = image;
        this.modifiers = modifiers;
        listen();
        refreshList(null);
        updatePreview();
    }

    private void listen() {
        if (modifiers != null) {
            modifiers.removeUpdateListener(this);
            modifiers.addUpdateListener(this);
        }
    }

    /** The modifier types offered by the Add button. */
    public void setAvailableModifiers(ArrayList<ImageModifier> available) {
        typeBox.removeAllItems();
        for (ImageModifier m : available) {
            typeBox.addItem(m);
        }
    }

    @Override
    public void modifierListUpdated(ModifierListUpdatedEvent evt) {
        if (!updating && !sameChain()) {
            refreshList(list.getSelectedValue());
        }
        list.repaint();
        updatePreview();
    }

    /** Whether the list shows the modifiers of the chain in their order. */
    private boolean sameChain() {
        if (modifiers == null || modifiers.size() != listModel.size()) {
            return false;
        }
        for (int i = 0; i < modifiers.size(); i++) {
            if (modifiers.get(i) != listModel.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void buildUI() {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
                    boolean focus) {
                ImageModifier m = (ImageModifier) value;
                String text = m.getName() + (m.isEnabled() ? "" : " (off)");
                return super.getListCellRendererComponent(l, text, index, selected, focus);
            }
        });
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showEditor();
            }
        });
        typeBox.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
                    boolean focus) {
                String text = value == null ? "" : ((ImageModifier) value).getName();
                return super.getListCellRendererComponent(l, text, index, selected, focus);
            }
        });

        JButton add = new JButton("Add");
        add.addActionListener(e -> addModifier());
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> removeModifier());
        JButton up = new JButton("Up");
        up.addActionListener(e -> move(-1));
        JButton down = new JButton("Down");
        down.addActionListener(e -> move(1));
        enabledBox.addActionListener(e -> {
            ImageModifier m = list.getSelectedValue();
            if (m != null) {
                m.setEnabled(enabledBox.isSelected());
                m.fireChangedEvent();
                list.repaint();
            }
        });

        JPanel addPanel = new JPanel(new BorderLayout(4, 4));
        addPanel.add(typeBox, BorderLayout.CENTER);
        addPanel.add(add, BorderLayout.EAST);
        JPanel buttons = new JPanel(new GridLayout(2, 2, 4, 4));
        buttons.add(remove);
        buttons.add(enabledBox);
        buttons.add(up);
        buttons.add(down);
        JPanel chain = new JPanel(new BorderLayout(4, 4));
        chain.setBorder(BorderFactory.createTitledBorder("Modifiers"));
        chain.add(addPanel, BorderLayout.NORTH);
        JScrollPane listScroll = new JScrollPane(list);
        listScroll.setPreferredSize(new Dimension(200, 200));
        chain.add(listScroll, BorderLayout.CENTER);
        chain.add(buttons, BorderLayout.SOUTH);

        editorPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
        editorPanel.setPreferredSize(new Dimension(300, 200));

        preview.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));
        preview.setHorizontalAlignment(JLabel.CENTER);
        preview.setBorder(BorderFactory.createTitledBorder("Preview"));

        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(close);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(chain, BorderLayout.WEST);
        getContentPane().add(editorPanel, BorderLayout.CENTER);
        getContentPane().add(preview, BorderLayout.EAST);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    private void refreshList(ImageModifier select) {
        updating = true;
        listModel.clear();
        if (modifiers != null) {
            for (int i = 0; i < modifiers.size(); i++) {
                listModel.addElement(modifiers.get(i));
            }
        }
        updating = false;
        if (select != null && listModel.contains(select)) {
            list.setSelectedValue(select, true);
        } else if (!listModel.isEmpty()) {
            list.setSelectedIndex(0);
        }
        showEditor();
    }

    private void showEditor() {
        if (updating) {
            return;
        }
        editorPanel.removeAll();
        ImageModifier m = list.getSelectedValue();
        enabledBox.setEnabled(m != null);
        if (m != null) {
            enabledBox.setSelected(m.isEnabled());
            JPanel panel = m.getPanel();
            editorPanel.add(panel != null ? panel : new JLabel("No settings", JLabel.CENTER), BorderLayout.NORTH);
        }
        editorPanel.revalidate();
        editorPanel.repaint();
    }

    private void addModifier() {
        ImageModifier type = (ImageModifier) typeBox.getSelectedItem();
        if (type == null || modifiers == null) {
            return;
        }
        ImageModifier m = type.copy();
        modifiers.addModifier(m);
        refreshList(m);
    }

    private void removeModifier() {
        ImageModifier m = list.getSelectedValue();
        if (m == null || modifiers == null) {
            return;
        }
        modifiers.removeModifier(m);
        refreshList(null);
    }

    private void move(int offset) {
        ImageModifier m = list.getSelectedValue();
        if (m == null || modifiers == null) {
            return;
        }
        ArrayList<ImageModifier> order = new ArrayList<ImageModifier>();
        for (int i = 0; i < modifiers.size(); i++) {
            order.add(modifiers.get(i));
        }
        int i = order.indexOf(m);
        int j = i + offset;
        if (i < 0 || j < 0 || j >= order.size()) {
            return;
        }
        order.set(i, order.get(j));
        order.set(j, m);
        modifiers.setModifiers(order);
        refreshList(m);
    }

    private void updatePreview() {
        if (image == null || modifiers == null || image.getWidth() == 0 || image.getHeight() == 0) {
            preview.setIcon(null);
            return;
        }
        BufferedImage b = modifiers.apply(image, null).getBufferedImage();
        double s = (double) PREVIEW_SIZE / Math.max(b.getWidth(), b.getHeight());
        int w = Math.max(1, (int) (b.getWidth() * s)), h = Math.max(1, (int) (b.getHeight() * s));
        preview.setIcon(new ImageIcon(b.getScaledInstance(w, h, Image.SCALE_SMOOTH)));
    }
}
