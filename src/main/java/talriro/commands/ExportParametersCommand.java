package talriro.commands;

import iras.error.ErrorHandler;

import java.io.File;

public class ExportParametersCommand extends ShapeCommand {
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
            
            // The preset file is used only if it exists; otherwise the user is asked for a save
            // name. A null filename ends the command.
            if ( this.file != null && this.file.exists() ) {
                filename = this.file.getAbsolutePath();
            }
            else {
                filename = getSaveFilename();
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
