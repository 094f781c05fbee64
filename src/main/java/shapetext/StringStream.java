package shapetext;

/**
 * Simple class for formating a text string.
 */
public class StringStream
{
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Uses the platform line separator, so output written on one system may differ from that
	 * written on another.
	 */
	private String eol = System.getProperty("line.separator");

	public StringStream()
	{
	}

 	public void write( String text )
	{
		buffer.append(text);
	}
        
  	public void writeLine( String text )
	{
		write(text);
                write(eol);
	}
        
 	public String get( )
	{
		return buffer.toString();
	}

}//end StringStream
