/*
 * Saves the project's current parameter object to a file with the object file writer. The
 * destination is the preset file if it exists; otherwise the save dialog supplies a name, and a
 * null name returns without writing. Errors are passed to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;
import iras.io.IrasObjectFileWriter;

import java.io.File;

import telnoro.project.Project;

public class ExportParametersCommand extends ShapeCommand {
    /**
     * Preset destination. It is used only when it already exists, so any new file name comes from
     * the dialog.
     */
    private File file = null;
    
    public ExportParametersCommand( ) {

    }

    public ExportParametersCommand( String text ) {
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
            
            if ( this.file != null && this.file.exists() ) {
                filename = this.file.getAbsolutePath();
            }
            else {
                filename = getSaveFilename();
            }
            
            if ( filename == null ) {
                return;
            }
            
            // Parameter files carry the ".inp" suffix that ImportParametersCommand filters on.
            if ( !filename.endsWith( ".inp" ) ) {
                // For example, "run1" becomes "run1.inp", while "run1.inp" is left unchanged.
                filename += ".inp";
            }
            IrasObjectFileWriter writer = new IrasObjectFileWriter();
            writer.open( filename );
            writer.writeObject( Project.instance().getParameters() );
            writer.close();
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }
}
