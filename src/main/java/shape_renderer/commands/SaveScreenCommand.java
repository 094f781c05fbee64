package shape_renderer.commands;

import iras.error.ErrorHandler;

import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

public class SaveScreenCommand
{
    private static final long serialVersionUID = 1L;

    private String filename;
    

    public SaveScreenCommand()
    {
        // The filename starts empty and should be set through setFilename before execute is
        // called.
        filename = "";
        initialize();
    }
    
    /**
     * Initializes the action.  This method should be called before using
     * the object.
     */
    private void initialize()
    {
    }
    
    /**
     * Disposes all of the resources allocated for the object.
     */
    public void dispose()
    {
    }
    
    public void execute()
    {
    	Screen screen = PrimaryDisplay.instance().getRenderPackage().getScreen();
    	// No screen exists unless the physical renderer is in use; the error is reported and
    	// nothing is written.
    	if (screen == null)
    	{
    		ErrorHandler.writeError("No screen.  Saving the screen required the physical renderer");
    		return;
    	}
    	
    	screen.write(filename);
    }

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
    
}
