package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import talriro.ClearCacheCommand;
import talriro.ProgramParameters;

import telnoro.events.ExitShapeEvent;

/**
 * Execute when user hits the exit button
 * 
 */
public class ExitShapeCommand extends Command {

    /**
     * Constructor
     */
    public ExitShapeCommand( ) {

    }

    /**
     * Command constructor
     * 
     * @param description
     */
    public ExitShapeCommand( String description ) {
        super( description );
    }

    /**
     * Execute command
     */
    public void execute( ) {

        // Steps run in order: parameters are saved and the cache cleared before the exit event and
        // System.exit. If any step throws, the remaining steps are skipped, the error is shown and
        // the program keeps running.
        try {

            // Save parameters
            ProgramParameters.instance().save();

            // Clear cache
            ClearCacheCommand ccc = new ClearCacheCommand();
            ccc.execute();
            
            // Fire exit event
            ExitShapeEvent.instance().fireEvent();

            // Exit system
            System.exit( 0 );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    /**
     * Get description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Closes SHAPE";
    }
}
