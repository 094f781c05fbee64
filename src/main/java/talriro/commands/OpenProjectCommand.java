package talriro.commands;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;

import shape_desktop.components.ShapeDesktopFrame;

import talriro.ProgramParameters;

import telnoro.project.Project;

/**
 * Open shape project command.
 * 
 */
public class OpenProjectCommand extends ShapeCommand {
    private File file = null;

    // Constructor
    public OpenProjectCommand( ) {

    }

    // Set file
    public OpenProjectCommand( File file ) {
        setFile( file );
    }

    // Set file
    public void setFile( File file ) {
        this.file = file;
    }
    
    // Open file
    public void openFile() {
        String filename = null;
        
        // A preset file is used only if it exists; otherwise the user picks a .shp file. On a null
        // filename, file keeps its previous value.
        if ( file != null && file.exists() ) {
            filename = file.getAbsolutePath();
        }
        else {
            filename = getOpenFilename( new GenericFileFilter( "", "", ".shp", "", "Shape projects" ) );
        }
        
        if ( filename == null ) {
            return;
        }
        
        file = new File( filename );        
    }
    
    // Execute command
    public void execute( ) {

        try {
            class OpenProjectTask extends Task {
                /**
                 * erase is set when no file was preset; the file picked here is then cleared at
                 * the end, so the next run prompts again.
                 */
                public void task() {
                    // Get file to open if none is specified
                    boolean erase =  file == null ? true : false;
                    if ( file == null || !file.exists() ) {
                        openFile();
                        if ( file == null || !file.exists() ) {
                            return;                     // User probably hit cancel button
                        }
                    }

                    // Set name
                    setName( "Opening project..." );

                    // Open project
                    Project.instance().load( file );

                    // Update file chooser
                    IrasFileChooser.setLocalDirectory( file.getParent() );

                    // Update program parameters recent file list
                    ProgramParameters.instance().getRecent().add( file.getAbsolutePath() );

                    // Update recent file menu
                    ShapeDesktopFrame.instance().updateRecent();

                    // Open render module by default
                    OpenShapeRenderCommand c = new OpenShapeRenderCommand();
                    // Runs only after the project has loaded and the recent file list and menu
                    // have been updated.
                    c.execute();

                    // Set to null if erased
                    if ( erase ) {
                        file = null;
                    }
                }
            }
            TaskManager.run( new OpenProjectTask() );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    // Get description
    public String getDescription( ) {
        // While a file is set, the description is its absolute path instead of the generic label.
        if ( file != null ) {
            return file.getAbsolutePath();
        }
        return "Open existing project";
    }
}
