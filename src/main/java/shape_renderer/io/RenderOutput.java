package shape_renderer.io;

public abstract class RenderOutput {

	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Prints a string to the std output stream
	 * @param header
	 * @param text
	 */
	public static void print(String header , String text){
		// Output is two blank lines, then the header and the text each framed by dashed rules;
		// println adds one more line break.
		String s = newLine() + newLine() + separator() + newLine();
		s = s + header + newLine();
		s = s + separator() + newLine();
		s = s + text + newLine();
		s = s + separator() + newLine();
		 
		System.out.println(s);
	}
	
	/**
	 * Returns the system dependent line separator string
	 * @return
	 */
	static public String newLine() {
		// Uses the platform's separator so the printed frame matches the host's line endings.
		return System.getProperty("line.separator");
	}

	/**
	 * Returns a line of dashes for use as a separator
	 * in the output text
	 * @return
	 */
	private static String separator(){
		return "-----------------------------------------------------------------------";
	}

}
