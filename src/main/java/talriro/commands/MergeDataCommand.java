package talriro.commands;

import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;

import java.io.File;

public class MergeDataCommand extends ShapeCommand {
    private File file = null;
    
    public MergeDataCommand( ) {

    }
    
    /**
     * The undo stack is passed through to ShapeCommand.
     */
    public MergeDataCommand( UndoStack stack ) {
        super( stack );
    }

    public MergeDataCommand( String text ) {
        super( text );
    }
    
    public void setFile( File file ) {
        this.file = file;
    }

    @Override
    public void execute( ) {
        
        try {
            String filename = null;
            File file = null;
            
            // A preset file is used only if it exists; otherwise the user picks a .dat file, and a
            // null filename ends the command.
            if ( this.file != null && this.file.exists() ) {
                filename = this.file.getAbsolutePath();
            }
            else {
                filename = getOpenFilename( new GenericFileFilter( "", "", ".dat", "", "Shape data files" ) );
            }
            
            if ( filename == null ) {
                return;
            }

        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }
}
