/*
 * Runs one field solve per timer tick with a reused command, and stops the repeating solve timer
 * as soon as a run reports an error.
 */
package dorroria.timers;

import java.util.TimerTask;

import dorroria.FieldManager;
import dorroria.commands.SolveFieldCommand;

public class FieldSolverTimerTask extends TimerTask{

    private SolveFieldCommand command = new SolveFieldCommand();

    @Override
    public void run() {

        command.execute();

        if (command.isError()) {
            //stop the timer
            FieldManager.instance().runSolveTimer(false);
        }
    }
}
