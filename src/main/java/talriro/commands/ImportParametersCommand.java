/*
 * Loads a parameter object from a file and sets it as the project's parameters, replacing the
 * current ones. The source is the preset file if it exists; otherwise the user picks one in an
 * open dialog filtered to ".inp" files, and a null name means cancel. The object read is cast to
 * ProjectParameters, so a file holding another type throws, and ErrorHandler shows the error.
 */
package talriro.commands;

import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;
import iras.io.IrasObjectFileReader;

import java.io.File;

import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

/**
 *  Import parameters from a parameter file
 * 
 */
public class ImportParametersCommand extends ShapeCommand {
    /**
     * Preset source file. It is used only if it exists at execute time.
     */
    private File file = null;

    /**
     * Constructor
     */
    public ImportParametersCommand( ) {

    }
    
    /**
     * Command constructor given an UndoStack
     * 
     * @param stack stack where an undo action should be placed
     */
    public ImportParametersCommand( UndoStack stack ) {
        super( stack );
    }

    /**
     * Command constructor
     * 
     * @param text
     */
    public ImportParametersCommand( String text ) {
        super( text );
    }

    /**
     * Set file
     * 
     * @param file
     */
    public void setFile( File file ) {
        this.file = file;
    }

    /**
     * Execute command
     */
    public void execute( ) {

        try {
            String filename = null;
            File file = null;

            if ( this.file != null && this.file.exists() ) {
                filename = this.file.getAbsolutePath();
            }
            else {
                filename = getOpenFilename( new GenericFileFilter( "", "", ".inp", "", "Shape parameter files" ) );
            }

            if ( filename == null ) {
                return;
            }
            
            IrasObjectFileReader reader = new IrasObjectFileReader();
            reader.open( filename );
            ProjectParameters param = (ProjectParameters) reader.readObject();
            reader.close();
            // This is reached only after the read and the cast succeed, so a bad file leaves the
            // current parameters as they were.
            Project.instance().setParameters( param );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }

    }
}
