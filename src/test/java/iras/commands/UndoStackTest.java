package iras.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** UndoStack undoes and redoes commands, keeps a bounded history, and clear() disposes. */
public class UndoStackTest {

    /** Records what happens to it in a shared log. */
    private static class LogCommand extends Command {
        private static final long serialVersionUID = 1L;
        private final List<String> log;
        private final String id;
        boolean disposed = false;

        /**
         * Passing the stack registers the command on it. Construction does not call execute(), so
         * the log starts with "undo b".
         */
        LogCommand(UndoStack stack, String id, List<String> log) {
            super(stack);
            this.id = id;
            this.log = log;
        }

        public void execute() {
            log.add("do " + id);
        }

        public void undo() {
            log.add("undo " + id);
        }

        /**
         * Only a flag is set, so the tests can see which commands were disposed.
         */
        public void dispose() {
            disposed = true;
        }
    }

    @Test
    public void undoAndRedoWalkTheHistoryBackAndForth() {
        List<String> log = new ArrayList<String>();
        UndoStack stack = new UndoStack();
        // A command built with the stack is recorded on it.
        LogCommand a = new LogCommand(stack, "a", log);
        LogCommand b = new LogCommand(stack, "b", log);
        assertEquals(Arrays.asList(a, b), stack.getCommands());

        // Undo runs newest first: b, then a.
        stack.undo();
        stack.undo();
        stack.undo(); // nothing left: no effect
        assertFalse(stack.canUndo());
        // Redo re-executes the oldest undone command, a, and leaves b still redoable.
        stack.redo(); // redo runs execute() again
        assertTrue(stack.canRedo());
        assertEquals(Arrays.asList("undo b", "undo a", "do a"), log);

        // A new command drops and disposes what could still be redone (b).
        LogCommand c = new LogCommand(stack, "c", log);
        assertFalse(stack.canRedo());
        assertTrue(b.disposed);
        assertEquals(Arrays.asList(a, c), stack.getCommands());
    }

    @Test
    public void boundedHistoryDropsAndDisposesTheOldest() {
        List<String> log = new ArrayList<String>();
        // The history holds at most two commands.
        UndoStack stack = new UndoStack(2);
        LogCommand a = new LogCommand(stack, "a", log);
        LogCommand b = new LogCommand(stack, "b", log);
        LogCommand c = new LogCommand(stack, "c", log);

        // Adding c exceeds the limit, so a is removed from the front and disposed, while b is
        // kept.
        assertEquals(Arrays.asList(b, c), stack.getCommands());
        assertTrue(a.disposed);
        assertFalse(b.disposed);

        stack.undo();
        stack.undo();
        stack.undo(); // a is gone and cannot be undone
        assertEquals(Arrays.asList("undo c", "undo b"), log);
    }

    @Test
    public void clearDisposesEveryCommand() {
        List<String> log = new ArrayList<String>();
        UndoStack stack = new UndoStack();
        LogCommand a = new LogCommand(stack, "a", log);
        LogCommand b = new LogCommand(stack, "b", log);
        // After the undo, b is still held by the stack, so clear() must dispose it as well.
        stack.undo(); // b waits for a redo

        stack.clear();
        assertTrue(a.disposed);
        assertTrue(b.disposed);
        assertFalse(stack.canUndo());
        assertFalse(stack.canRedo());
    }
}
