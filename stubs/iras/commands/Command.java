// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.commands;

import java.io.Serializable;

/**
 * An undoable command. A command built with an {@link UndoStack} is pushed onto that stack.
 */
public abstract class Command implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = null;
    private transient UndoStack undoStack = null;

    public Command() {
    }

    /** Creates a command recorded on the given stack (null records nothing). */
    public Command(UndoStack stack) {
        undoStack = stack;
        if (stack != null) {
            stack.push(this);
        }
    }

    /** Creates a command with a name or description. */
    public Command(String text) {
        name = text;
    }

    public abstract void execute();

    /** Reverts the command; the default does nothing. */
    public void undo() {
    }

    /** Runs the command again after an undo; the default calls execute(). */
    public void redo() {
        execute();
    }

    /** Releases resources held by the command. */
    public void dispose() {
    }

    public String getDescription() {
        return name;
    }

    public UndoStack getUndoStack() {
        return undoStack;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name (protected: subclasses narrow it to their own use). */
    protected String getName() {
        return name;
    }
}
