/*
 * Reads a saved Data object from a ".dat" file and adds each of its particle systems to the open
 * project through AddSystemCommand. The file is the preset one if it exists; otherwise the user
 * picks one, and cancelling returns without change. Errors go to ErrorHandler.
 */
package talriro.commands;

import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;
import iras.io.IrasObjectFileReader;

import java.io.File;
import java.util.ArrayList;

import shape3d.commands.AddSystemCommand;

import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

public class MergeDataCommand extends ShapeCommand {
    /**
     * Preset source file. It is used only when it exists.
     */
    private File file = null;
    
    public MergeDataCommand( ) {

    }
    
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
            
            if ( this.file != null && this.file.exists() ) {
                filename = this.file.getAbsolutePath();
            }
            else {
                filename = getOpenFilename( new GenericFileFilter( "", "", ".dat", "", "Shape data files" ) );
            }
            
            if ( filename == null ) {
                return;
            }
            
            IrasObjectFileReader reader = new IrasObjectFileReader();
            reader.open( filename );
            Data data = (Data) reader.readObject();
            reader.close();
            
            // One AddSystemCommand is reused for all systems; setSystem retargets it before each
            // execute.
            AddSystemCommand command = new AddSystemCommand();
            // The loop walks a copy of the list, so removing systems from data inside the loop
            // cannot disturb the iteration.
            for ( ShapeParticleSystem system : new ArrayList<ShapeParticleSystem>( data.getParticleSystems() ) ) {
                // Each system is taken out of the loaded data before the add command receives it.
                data.removeParticleSystem( system );
                command.setSystem( system );
                command.execute();
            }
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }
}
