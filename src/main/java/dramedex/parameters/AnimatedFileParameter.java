package dramedex.parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;

import dramedex.components.parameters.AnimatedParameterFilePanel;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Class that represents an animated parameter whose value
 * selects a file from a list of files
 */
public class AnimatedFileParameter extends AnimatedParameter{

	// Serial version
	private static final long serialVersionUID = 0L;

	// The list of files available
	private ArrayList<String> filenames = new ArrayList<String>();

	/**
	 * Constructor
	 */
	public AnimatedFileParameter(VariableObject parent, String id){
		super(parent, id);
	}

	/**
	 * Copies the specified parameter onto this one
	 */
	public void copy(VariableParameter param){
		super.copy(param);

		if(!(param instanceof AnimatedFileParameter))
			return;

		// Replaces this list's contents with the source's, so the two parameters do not share one
		// list object.
		AnimatedFileParameter aParam = (AnimatedFileParameter)param;
		filenames.clear();
		filenames.addAll(aParam.filenames);
	}

	/**
	 * Returns a copy of this parameter
	 */
	public AnimatedFileParameter copy(){
		// The constructor starts the value at 0.0; copy then brings over the source's state.
		AnimatedFileParameter param = new AnimatedFileParameter(getParent(), getId());
		param.copy(this);
		return param;
	}

	/**
	 * Returns the filename that corresponds to the current
	 * value
	 */
	public String getFilename(){
		// The value is truncated to an index, so 2.7 selects file 2. Indexes outside the list give
		// an empty string.
		int index = (int)value;
		if(index < 0 || index >= filenames.size())
			return "";

		return filenames.get(index);
	}

	/**
	 * Returns the list of filenames available
	 */
	public ArrayList<String> getFilenames(){
		// This is the live list, not a copy, so callers edit the parameter directly.
		return filenames;
	}

	/**
	 * Creates the panel corresponding to this parameter
	 */
	protected JPanel createPanel(){
		return new AnimatedParameterFilePanel(this);
	}


	/**
	 * Replaces read object instance
	 */
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();

		// Objects deserialized without this field get an empty list instead of null.
		if(filenames == null)
			filenames = new ArrayList<String>();

		return this;
	}
}
