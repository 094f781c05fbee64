/*
 * Loads a saved shape project from disk as a command: execute takes the file set by setFile, or
 * asks the user for a .shp file when none was set. It then reads, in this fixed order, a version
 * number, a time, the project parameters, the data and an optional screen modifier list from one
 * object stream, and keeps them in fields that callers fetch through the getters afterwards.
 * Project.workingVersion holds the file's version while the objects are read and is set to 5.1
 * once execute finishes, whether reading succeeded or failed. Any failure is reported through
 * ErrorHandler instead of being thrown, and fields not yet read stay null.
 */
package telnoro.commands;

import iras.commands.UndoStack;
import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.imaging.old.ImageOp;
import iras.io.GenericFileFilter;
import iras.units.time.Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import talriro.commands.ShapeCommand;

import shape_renderer.modifiers.ScreenModifierList;

import telnoro.project.Project;
import telnoro.project.ProjectInputStream;
import telnoro.project.data.Data;
import telnoro.project.parameters.ProjectParameters;

public class ImportProjectCommand extends ShapeCommand
{
	private File file = null;
    private ProjectParameters param = null;
	private Data data = null;
	private double version = -1;
	private Time time = null;
	private ScreenModifierList vList;
	
	public ImportProjectCommand()
	{
		super();
	}

	public ImportProjectCommand(UndoStack stack)
	{
		super(stack);
	}

	public ImportProjectCommand(String text)
	{
		super(text);
	}

	public void setFile(File file)
	{
		this.file = file;
	}

    public ProjectParameters getParameters()
	{
		return param;
	}

	public Data getData()
	{
		return data;
	}
	
	public Time getTime()
	{
		return time;
	}
	
	public double getVersion()
	{
		return version;
	}

    public ScreenModifierList getScreenModifierList()
	{
	    return vList;
	}

    public void dispose()
    {
    	// nothing was read when the chooser was cancelled or the file could not be read
    	if(param != null) param.dispose();
    	if(data != null) data.dispose();
    }

    public void execute()
    {
        try
        {
	    	if(file == null)
	    	{
	    		String filename = null;
	    		if(file != null && file.exists())
	    		    filename = file.getAbsolutePath();
	    		else
	    		    filename = this.getOpenFilename(new GenericFileFilter("","", ".shp", "", "Shape projects"));
	    		
	    		// A null filename means the dialog was cancelled; returning here leaves every
	    		// field at its initial value and also skips the workingVersion reset at the end.
	    		if(filename == null)
	    			return;
	    			
	    		file = new File(filename);
			}
			this.setName("Loading " + file.getName());
			if(file == null)
				throw new Exception();
			
			// Load into memory
			IrasFileChooser.setLocalDirectory(file.getParent());
			ImageOp.setDefaultDirectory(file.getParent());
		    ObjectInputStream oInput = new ProjectInputStream(new FileInputStream(file));
				
			version = oInput.readDouble();				//	Read the PROJECT VERSION number
			Project.workingVersion = version;
			
			// For example, a file whose version reads 2.5 ends up in the catch below with this
			// message, and time, param and data stay null.
			if(version < 3.0)
            {
                throw new Exception(
                		"The file describes a 2.x project (v " + version + " ).  " + 
                		"Please use the convert utility to convert it to a 3.x project");
            }
            else
            {
            		time = new Time();
	    			// The stored time is copied into a fresh Time instead of being kept as the
	    			// object that was read.
	    			time.copy((Time)oInput.readObject());	//	Read the TIME
                	param = (ProjectParameters)oInput.readObject();	//	Read the Parameters
	    			data = (Data)oInput.readObject();		//	Read the Data
	    			// The modifier list is read last, so a failure here leaves vList unset but
	    			// keeps the time, parameters and data already read.
	    			try
					{
		    			vList = (ScreenModifierList)(oInput.readObject());
					}
					catch (Exception e)
					{
						// The screen modifier list is optional
					}
            }
	    	oInput.close();
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
        // Runs after both success and a caught failure, so the version of the file just read never
        // stays in place after execute.
        Project.workingVersion = 5.1;
	}
}
