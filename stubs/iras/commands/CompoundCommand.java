// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.commands;

import java.util.ArrayList;

/**
 * A command made of other commands: execute runs them in order, undo in reverse order.
 */
public class CompoundCommand extends Command {

    private static final long serialVersionUID = 1L;

    protected ArrayList<Command> list = new ArrayList<Command>();

    public CompoundCommand() {
    }

    public CompoundCommand(UndoStack stack) {
        super(stack);
    }

    public void execute() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).execute();
        }
    }

    public void undo() {
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).undo();
        }
    }

    public void dispose() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).dispose();
        }
        list.clear();
    }
}
