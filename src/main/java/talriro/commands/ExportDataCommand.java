/*
 * Writes the position of every particle in the project's selected particle systems to a text file,
 * one point per line. The target is the file set through setFile if that file exists; otherwise
 * the inherited save dialog supplies a name, and a null name ends the command without writing.
 * Each position is passed through its system's transform before it is printed.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class ExportDataCommand extends ShapeCommand {
    /**
     * Preset export target. It is used only when it already exists on disk.
     */
    private File file = null;
    
    public ExportDataCommand( ) {

    }

    public ExportDataCommand( String text ) {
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
      
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
            
            FileWriter outFile  = new FileWriter( filename );
            PrintWriter out = new PrintWriter( outFile );
            
            for ( int i=0; i < systems.size(); i++ ) {
                ShapeParticleSystem system = systems.get( i );
                // One particle object serves as a buffer that getParticle refills for each index,
                // so no new object is made per particle.
                ShapeParticle p = new ShapeParticle();
                Transform3D t = system.getTransform();
               
                for ( int j=0; j < system.size(); j++) {
                    system.getParticle( j,  p );
                    Point3d pos = p.getPosition();
                    // transform changes pos in place. For example, a transform that moves by
                    // (1,0,0) turns a particle at (0,2,3) into the line "1.0 2.0 3.0".
                    t.transform( pos );
                    String s = "" + pos.x + " " + pos.y + " " + pos.z;
                    out.println( s );
                }
            }
            
            out.close();
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }


}
