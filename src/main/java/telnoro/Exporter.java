package telnoro;

/**
 * Not implemented
 */
public class Exporter {
	
	/**
	 * The constructor is private, so no instance of this class can be created.
	 */
	private Exporter() {
		
	}

}
