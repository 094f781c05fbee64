/*
 * Writes the target system's particles to a text file as two comment header lines followed by one
 * tab-separated line per particle. The file name comes from setFilename or, if that is unset or
 * empty, from a save file chooser.
 */
package shape3d.commands.system;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.io.IrasFileWriter;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.data.ShapeParticle;

public class SaveParticlesCommand extends SystemCommand
{
    private String filename = null;
    
    public void setFilename(String filename)
    {
        this.filename = filename;
    }
    
    @Override
    public void execute()
    {
        if(system == null)
        {
            return;
        }
        
        // Get filename
        if(filename == null || filename.isEmpty())
        {
            IrasFileChooser chooser = new IrasFileChooser();
            // The chosen name is kept in the field, so a later execute writes to the same file
            // without asking again.
            filename = chooser.getSaveFilename();
        }
        
        // Check for cancel
        if(filename == null || filename.isEmpty())
        {
            return;
        }
        
        // Get particles
        ArrayList<ShapeParticle> particles = system.getParticles();
        // No file is opened when the system has no particles.
        if(particles == null || particles.isEmpty())
        {
            return;
        }
        
        // Open writer
        IrasFileWriter writer = new IrasFileWriter();
        writer.open(filename);
        
        // Header
        writeHeader(writer);
        
        // Write data
        for(int i = 0; i < particles.size(); i++)
        {
            writeParticle(writer, particles.get(i));
        }
        writer.close();
    }
    
    private void writeHeader(IrasFileWriter writer)
    {
        try
        {
            writer.writeLine("# System: " + system.getName());
            writer.writeLine("# Px \t Py \t Pz \t Vx \t Vy \t Vz \t N \t P");
        }
        catch(Exception e)
        {
            // Write errors are reported and swallowed, so saving goes on with the next line.
            ErrorHandler.writeError(e);
        }
    }
    
    private void writeParticle(IrasFileWriter writer, ShapeParticle p)
    {
        try
        {
            Point3d pos = p.getPosition();
            Vector3d vel = p.getVelocity();
            // Columns follow the header order: position, velocity, density, pressure, each written
            // as Java's default text for the value.
            writer.writeLine(pos.x + "\t" + pos.y + "\t" + pos.z + "\t" + vel.x + "\t" + vel.y + "\t" + vel.z + "\t" + p.getDensity() + "\t" + p.getPressure());
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
    }
}
