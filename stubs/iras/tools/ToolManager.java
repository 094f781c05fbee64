// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.tools;

import iras.error.ErrorHandler;
import iras.events.ToolSelectedEvent;
import iras.events.ToolSelectedListener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Holds the tools and the selected one, and hands the mouse events of the components it listens
 * to to the selected tool's hooks, by button. The previous event is kept for drag offsets.
 */
public class ToolManager implements MouseListener, MouseMotionListener, MouseWheelListener {

    private final ArrayList<Tool> tools = new ArrayList<Tool>();
    private final ArrayList<ToolSelectedListener> listeners = new ArrayList<ToolSelectedListener>();
    private Tool selectedTool = null;

    public ToolManager() {
    }

    /**
     * Selects the tool of class c (created if the manager has none); null deselects. Listeners
     * hear of every newly selected tool.
     */
    public void selectTool(Class c) {
        if (selectedTool != null) {
            selectedTool.selected(false);
        }
        selectedTool = c == null ? null : getTool(c);
        if (selectedTool == null) {
            return;
        }
        selectedTool.selected(true);
        ToolSelectedEvent evt = new ToolSelectedEvent(selectedTool);
        for (ToolSelectedListener l : new ArrayList<ToolSelectedListener>(listeners)) {
            l.toolSelected(evt);
        }
    }

    /**
     * The registered tool of class c, or a new one made with its no-argument constructor and
     * registered; null if it cannot be made.
     */
    protected Tool getTool(Class c) {
        for (Tool t : tools) {
            if (t.getClass() == c) {
                return t;
            }
        }
        try {
            Tool t = (Tool) c.getDeclaredConstructor().newInstance();
            tools.add(t);
            return t;
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }

    public Tool getSelectedTool() {
        return selectedTool;
    }

    /** Registers a tool, replacing a registered tool of the same class. */
    public void addTool(Tool tool) {
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).getClass() == tool.getClass()) {
                if (tools.get(i) == selectedTool) {
                    selectedTool.selected(false);
                    selectedTool = null;
                }
                tools.set(i, tool);
                return;
            }
        }
        tools.add(tool);
    }

    /** Deselects and forgets every tool. */
    public void clear() {
        if (selectedTool != null) {
            selectedTool.selected(false);
        }
        selectedTool = null;
        tools.clear();
    }

    public void addSelectedListener(ToolSelectedListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeSelectedListener(ToolSelectedListener l) {
        listeners.remove(l);
    }

    /** Remembers the previous mouse event, also in the selected tool. */
    public void setOldEvent(MouseEvent evt) {
        if (selectedTool != null) {
            selectedTool.setOldEvent(evt);
        }
    }

    /** Hook: a drag with the middle button. */
    public void middleMouseDragged(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent e) {
        setOldEvent(e);
        if (selectedTool == null) {
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            selectedTool.leftMousePressed(e);
        } else if (SwingUtilities.isRightMouseButton(e)) {
            selectedTool.rightMousePressed(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (selectedTool != null) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                selectedTool.leftMouseReleased(e);
            } else if (SwingUtilities.isRightMouseButton(e)) {
                selectedTool.rightMouseReleased(e);
            }
        }
        setOldEvent(e);
    }

    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isMiddleMouseButton(e)) {
            middleMouseDragged(e);
        }
        if (selectedTool != null) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                selectedTool.leftMouseDragged(e);
            }
            selectedTool.mouseDragged(e);
        }
        setOldEvent(e);
    }

    public void mouseMoved(MouseEvent e) {
        if (selectedTool != null) {
            selectedTool.mouseMoved(e);
        }
        setOldEvent(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (selectedTool != null) {
            selectedTool.mouseWheelMoved(e);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
