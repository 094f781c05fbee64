/*
 * Starts a new project by calling newProject on the shared Project object with a null argument.
 * Any exception from that call is passed to ErrorHandler.display and does not leave execute.
 */
package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;

/**
 * Creates a new SHAPE project.
 * 
 */
public class CreateProjectCommand extends Command {

    /**
     * Constructor
     */
    public CreateProjectCommand( ) {

    }

    /**
     * Command constructor
     * 
     * @param description
     */
    public CreateProjectCommand( String description ) {
        super( description );
    }

    /**
     * Execute command
     */
    public void execute( ) {
        try {
            Project.instance().newProject( null );
        }
        catch ( Exception e ) {
            // A failure is reported to the user here and then swallowed, so whoever calls execute
            // cannot tell success from failure.
            ErrorHandler.display( e );
        }
    }

    /**
     * Get description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Open new project";
    }
}
