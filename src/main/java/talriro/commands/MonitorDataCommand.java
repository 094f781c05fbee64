/*
 * Polls a data file on a command thread. Whenever the file's modification time changes, it reads a
 * Data object from the file and sets it as the project data on the Swing event thread. instance()
 * returns one shared object. setInputFile must be called before the thread runs, because run
 * returns at once if the file is missing.
 */
package talriro.commands;

import iras.commands.CommandThread;
import iras.io.IrasObjectFileReader;

import java.io.File;

import javax.swing.SwingUtilities;

import telnoro.project.Project;
import telnoro.project.data.Data;

/**
 * Monitors a data file for changes.
 * 
 */
public class MonitorDataCommand extends CommandThread {
    private String filename = "";
    private File file = null;
    /**
     * Pause between checks, in milliseconds, so at most about ten checks happen per second.
     */
    private int delay = 100;
    private static MonitorDataCommand ref = null;
    
    // Singleton object
    private MonitorDataCommand( ) {

    }

    private MonitorDataCommand( String text ) {
        super( text );
    }
    
    
    public static MonitorDataCommand instance() {
        if ( ref == null ) {
           ref = new MonitorDataCommand(); 
        }
        
        return ref;
    }

    
    public void setInputFile( String filename ) {
        this.filename = filename;
    }

    public void run( ) {
        double checks = 0;
        
        File file = new File( filename );
        if ( !file.exists() ) {
            return;
        }
        
        cancelFlag = false;
        // Starting at 0 makes the first pass differ from any existing file's time, so the data
        // loads right away.
        long modified = 0L;
        try {
       
        while ( cancelFlag == false ) {
            try {
                    // modified is updated before loadData runs, so a file that fails to load is
                    // not retried until it changes again.
                    if ( modified != file.lastModified()) {
                        modified = file.lastModified();
                        System.out.println( "Modified: " + modified );
                        loadData();
                    }
            }
            catch ( Exception e ) {
                System.out.println( e.toString() );
            }
            
            Thread.sleep( delay );
        }
        }
        catch ( Exception e ) {
            System.out.println( "HERE NOW");
        }
        
        // The flag is cleared again on the way out, so a later run starts uncancelled.
        cancelFlag = false;
    }
    
    private void loadData() throws Exception {
        IrasObjectFileReader reader = new IrasObjectFileReader();
        reader.open( filename );
        final Data data = (Data) reader.readObject();
        reader.close();
        
        // invokeAndWait blocks the polling thread until setData has finished on the event thread,
        // so two loads never overlap.
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                Project.instance().setData( data );
            }
        } );
    }
}
