// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.tools;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.Serializable;

import javax.swing.JPanel;

/**
 * A mouse tool driven by a {@link ToolManager}. The manager calls the button hooks of the
 * selected tool and keeps the previous mouse event in {@link #oldEvent}, so tools can work out
 * drag offsets. The hooks do nothing by default.
 */
public abstract class Tool implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private transient boolean selected = false;

    /** The previous mouse event, or null. */
    protected transient MouseEvent oldEvent = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The panel with the tool's options (an empty panel for a tool without options). */
    public JPanel createPanel() {
        return new JPanel();
    }

    /** The cursor shown while the tool is selected. */
    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }

    /** Called when the tool is selected (true) or deselected (false). */
    public void selected(boolean value) {
        selected = value;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Remembers the previous mouse event. */
    public void setOldEvent(MouseEvent evt) {
        oldEvent = evt;
    }

    public void leftMousePressed(MouseEvent evt) {
    }

    public void leftMouseReleased(MouseEvent evt) {
    }

    public void leftMouseDragged(MouseEvent evt) {
    }

    public void rightMousePressed(MouseEvent evt) {
    }

    public void rightMouseReleased(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
    }

    /** Called for a drag with any button, after the button-specific hook. */
    public void mouseDragged(MouseEvent evt) {
    }

    public void mouseWheelMoved(MouseWheelEvent evt) {
    }

    public void keyPressed(KeyEvent evt) {
    }

    /** Restores the transient state after deserialization. */
    protected Object readResolve() {
        return this;
    }
}
