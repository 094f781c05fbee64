/*
 * Builds the plain-text notes report for a project. getModifiedString produces an environment
 * summary that serves as both the creation stamp and the last-modified stamp. getString joins
 * three banner-headed sections: creation info, last-modified info and user notes. The two set
 * methods store their summary in the project's TextParameters and call update() so listening
 * windows see it, while getString only reads the stored strings.
 */
package shapetext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import javax.media.j3d.VirtualUniverse;

import telnoro.project.Project;
import telnoro.project.parameters.TextParameters;

/**
 * Class responsible for creating the output string containing
 * notes about the current project.
 */
public class TextFactory
{

	/**
	 * Four-digit year, month and day, then hours on a 24-hour clock, minutes and seconds.
	 */
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
	public TextFactory()
	{
	}
        
 private static String createHeader( String text )
	{
		StringStream stream = new StringStream();
                stream.writeLine("-------------------------------------------------------");
                stream.writeLine(text);
                stream.writeLine("-------------------------------------------------------");

		return stream.get();
	}
 
  	public static String setCreateString( Project p )
	{
		StringStream stream = new StringStream();
                // The creation stamp is the same environment report as the modified stamp, taken
                // at the moment of this call; writeLine adds one more separator after the report's
                // own trailing blank line.
                stream.writeLine(getModifiedString(p));
                String out = stream.get();
                
                //Set the create string and update the parameters 
                //so that all other windows are notified of the change.
                p.getParameters().textParameters.setCreateString(out);
		p.getParameters().textParameters.update();
		return out;                
                
	}

    public static String setModifiedString(Project p)
    {
        try
        {
            StringStream stream = new StringStream();
            stream.writeLine(getModifiedString(p));
            String out = stream.get();

            //Set the modified string and update the parameters 
            //so that all other windows are notified of the change.
            p.getParameters().textParameters.setModifiedString(out);
            p.getParameters().textParameters.update();

            return out;
        }
        catch (Exception e)
        {
            // Any failure, including one inside the parameter update, yields an empty string, and
            // the stored modified string may then be left as it was.
            return "";
        }
    }

	private static String getModifiedString(Project p)
	{
            try
            {
    		StringStream stream = new StringStream();
 		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		// The universe properties supply the j3d.version entry printed below; if this lookup
		// throws, the whole report becomes empty.
		Map vuMap = VirtualUniverse.getProperties();
		
		stream.writeLine("Shape Version: 5.1");
		stream.writeLine("Date: " + sdf.format(Calendar.getInstance().getTime()));
		stream.writeLine("");
		stream.writeLine("--- Java ---");	
		stream.writeLine("Version: " + System.getProperty("java.version"));
		stream.writeLine("J3D Version: " + vuMap.get("j3d.version"));
		stream.writeLine("");
		stream.writeLine("--- System ---");
		stream.writeLine("Architecture: " + System.getProperty("os.arch"));
		stream.writeLine("OS: " + System.getProperty("os.name"));
		stream.writeLine("OS Version: " + System.getProperty("os.version"));
		stream.writeLine("Language: " + System.getProperty("user.language"));
		stream.writeLine("");
		
		String out = stream.get();
		
		return out;
	    }
     	   catch(Exception e)
	  {
	  	// An empty report here still reaches the set methods, which then store just a line
	  	// separator as the stamp.
	  	return "";
	  }
              
	}//getModifiedString( )
	public static String getString( Project p )
	{
		TextParameters param = p.getParameters().textParameters;
	  
		StringStream stream = new StringStream();
                
                // createHeader output already ends with a separator, so writeLine leaves a blank
                // line between each banner and its section text.
                stream.writeLine(createHeader("Project creation"));
		stream.writeLine(param.getCreateString());
                
                stream.writeLine(createHeader("Last modified"));
                stream.writeLine(param.getModifiedString());
                
                stream.writeLine(createHeader("Notes"));                
		stream.writeLine(param.getUserText());

		return stream.get();
	}
        

}//end TextFactory
