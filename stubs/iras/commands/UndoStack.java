// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.commands;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounded history of commands that can be undone and redone. When the history grows past its
 * maximum size the oldest command is dropped and disposed; clear() disposes every command.
 */
public class UndoStack {

    private final int maxSize;
    private final ArrayList<Command> undoList = new ArrayList<Command>();
    private final ArrayList<Command> redoList = new ArrayList<Command>();
    private final GenericEvent changedEvent = new GenericEvent();

    /** Creates an unbounded stack. */
    public UndoStack() {
        this(0);
    }

    /** Creates a stack holding at most maxSize commands (0 or less: unbounded). */
    public UndoStack(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Records a command as the latest one; the redo history is dropped. */
    public void push(Command c) {
        if (c == null) {
            return;
        }
        ArrayList<Command> dropped = new ArrayList<Command>();
        synchronized (this) {
            undoList.remove(c);
            undoList.add(c);
            dropped.addAll(redoList);
            redoList.clear();
            while (maxSize > 0 && undoList.size() > maxSize) {
                dropped.add(undoList.remove(0));
            }
        }
        dispose(dropped);
        changedEvent.fireEvent(this);
    }

    /** Removes a command from the history without disposing it. */
    public void removeCommand(Command c) {
        synchronized (this) {
            undoList.remove(c);
            redoList.remove(c);
        }
        changedEvent.fireEvent(this);
    }

    /** Undoes the latest command, which then becomes redoable. */
    public void undo() {
        Command c;
        synchronized (this) {
            if (undoList.isEmpty()) {
                return;
            }
            c = undoList.remove(undoList.size() - 1);
            redoList.add(c);
        }
        c.undo();
        changedEvent.fireEvent(this);
    }

    /** Redoes the latest undone command. */
    public void redo() {
        Command c;
        synchronized (this) {
            if (redoList.isEmpty()) {
                return;
            }
            c = redoList.remove(redoList.size() - 1);
            undoList.add(c);
        }
        c.redo();
        changedEvent.fireEvent(this);
    }

    public synchronized boolean canUndo() {
        return !undoList.isEmpty();
    }

    public synchronized boolean canRedo() {
        return !redoList.isEmpty();
    }

    /** The undoable commands, oldest first. */
    public synchronized List<Command> getCommands() {
        return new ArrayList<Command>(undoList);
    }

    /** Disposes and removes every command. */
    public void clear() {
        ArrayList<Command> dropped = new ArrayList<Command>();
        synchronized (this) {
            dropped.addAll(undoList);
            dropped.addAll(redoList);
            undoList.clear();
            redoList.clear();
        }
        dispose(dropped);
        changedEvent.fireEvent(this);
    }

    /** Listens to every change of the history. */
    public void addChangedListener(GenericEventListener l) {
        changedEvent.addEventListener(l);
    }

    public void removeChangedListener(GenericEventListener l) {
        changedEvent.removeEventListener(l);
    }

    private static void dispose(List<Command> commands) {
        for (Command c : commands) {
            c.dispose();
        }
    }
}
