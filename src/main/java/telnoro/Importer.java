package telnoro;

/**
 * Not implemented
 */
public class Importer {
	
	/**
	 * The constructor is private, so no instance of this class can be created.
	 */
	private Importer() {
		
	}

}
