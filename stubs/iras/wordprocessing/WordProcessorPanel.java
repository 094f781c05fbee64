// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.wordprocessing;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A scrollable, word-wrapping plain-text editor for notes.
 */
public class WordProcessorPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextArea textArea = new JTextArea();

    public WordProcessorPanel() {
        setLayout(new BorderLayout());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public void setText(String text) {
        textArea.setText(text);
        textArea.setCaretPosition(0);
    }

    public String getText() {
        return textArea.getText();
    }

    public void setEditable(boolean editable) {
        textArea.setEditable(editable);
    }
}
