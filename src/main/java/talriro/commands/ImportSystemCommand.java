/*
 * Lets the user choose particle systems from another project file. It asks for a ".shp" file and
 * loads it with ImportProjectCommand into a separate Data object. If that data holds at least one
 * particle system, it opens ImportSystemsDialog on it. The loading command is disposed in the
 * finally block on every path, including cancel, the empty case and errors.
 */
package talriro.commands;

import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;

import java.io.File;

import talriro.dialogs.ImportSystemsDialog;

import telnoro.commands.ImportProjectCommand;
import telnoro.project.data.Data;

/**
 * Imports particle systems from a SHAPE project.
 * 
 */
public class ImportSystemCommand extends ShapeCommand {

    /**
     * Constructor
     */
    public ImportSystemCommand( ) {

    }

    /**
     * Command constructor given an UndoStack
     * 
     * @param stack stack where an undo action should be placed
     */
    public ImportSystemCommand( UndoStack stack ) {
        super( stack );
    }

    /**
     * Command constructor
     * 
     * @param text
     */
    public ImportSystemCommand( String text ) {
        super( text );
    }

    /**
     * Execute command
     */
    public void execute( ) {
        ImportProjectCommand command = new ImportProjectCommand();
        
        try {
            String filename = getOpenFilename( new GenericFileFilter( "", "", ".shp", "", "Shape project files" ) );
            
            if ( filename == null ) {
                return;
            }

            command.setFile( new File( filename ) );
            command.execute();
            
            // getData returns the data the loader read from the chosen file. It is a separate
            // object from the current project's data.
            Data data = command.getData();
            
            // A size of zero is the only value that passes this test. The user is told the file
            // name, and no dialog is opened.
            if ( data.getParticleSystems().size() <= 0 ) {
                ErrorHandler.display( "No particle system to import from " + filename );
                return;
            }
            
            // Get particle systems to import
            ImportSystemsDialog importDialog = new ImportSystemsDialog( null, true, data );
            // The dialog gets the loaded Data, and the selection is made there. This command does
            // nothing after the dialog closes.
            importDialog.setVisible( true );
         
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
        finally {
            command.dispose();
        }
    }
}
