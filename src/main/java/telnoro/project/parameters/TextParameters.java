/*
 * Holds three text fields, for the create string, the modified string and user-entered text, with
 * plain getters and setters; setDefault empties them and copy takes them from another instance.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * TextParameters
 */
public class TextParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * All three start empty; the setters store whatever they are given, including null.
	 */
	private String createString = "";
	private String modifiedString = "";
	private String userText = "";

	/**
	 * Creator
	 */
	public TextParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public final void setDefault() {
		createString = "";
		modifiedString = "";
		userText = "";
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof TextParameters)) {
			return;
		}
		TextParameters c = (TextParameters) p;
		// Strings are immutable, so sharing the source's references has the same effect as copying
		// them.
		createString = c.createString;
		modifiedString = c.modifiedString;
		userText = c.userText;
	}

	/**
	 * Only delegates to the superclass; no field needs to be filled after loading.
	 */
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}

	public String getCreateString() {
		return createString;
	}

	public void setCreateString(String createString) {
		this.createString = createString;
	}

	public String getModifiedString() {
		return modifiedString;
	}

	public void setModifiedString(String modifiedString) {
		this.modifiedString = modifiedString;
	}

	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}

}
