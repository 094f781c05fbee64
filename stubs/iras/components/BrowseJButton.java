// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A "..." button that lets the user pick a file (or a directory) and writes its absolute path
 * into the linked text field, then fires the field's action listeners. The button's own action
 * listeners run after that; nothing is fired when the user cancels.
 */
public class BrowseJButton extends JButton {
    private static final long serialVersionUID = 1L;

    private JTextField textField = null;
    private boolean directories = false;

    public BrowseJButton() {
        super("...");
        Dimension d = new Dimension(20, 20);
        setPreferredSize(d);
        setMinimumSize(d);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    public void setTextField(JTextField field) {
        this.textField = field;
    }

    /** true: choose directories only; false: files only. */
    public void setDirectories(boolean directories) {
        this.directories = directories;
    }

    @Override
    protected void fireActionPerformed(ActionEvent evt) {
        IrasFileChooser chooser = new IrasFileChooser();
        chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);

        File start = null;
        if (textField != null && !textField.getText().trim().isEmpty()) {
            File f = new File(textField.getText().trim());
            start = f.isDirectory() ? f : f.getParentFile();
            if (f.exists())
                chooser.setSelectedFile(f);
        }

        String filename = chooser.getOpenFilename(null, start);
        if (filename == null)
            return;

        if (textField != null) {
            textField.setText(filename);
            textField.postActionEvent();
        }
        super.fireActionPerformed(evt);
    }
}
