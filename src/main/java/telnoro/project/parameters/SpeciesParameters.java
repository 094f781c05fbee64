/*
 * Stores one directory path, which defaults to a folder named lines under the user's home
 * directory; copy takes the path from another instance of this class.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.File;

/**
 * Species parameters.
 */
public class SpeciesParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * Built from the user.home system property and the platform separator, so a home of /h gives
	 * /h/lines.
	 */
	public String aDirectory = System.getProperty("user.home") + File.separator + "lines";

	/**
	 * Creator
	 */
	public SpeciesParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		aDirectory = System.getProperty("user.home") + File.separator + "lines";
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof SpeciesParameters)) {
			return;
		}
		SpeciesParameters pP = (SpeciesParameters) p;
		aDirectory = new String(pP.aDirectory);
		update();
	}

}
