package telnoro.project.data;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Holds the species list for a particle. Variable parameters change nothing here, but still fire
 * update().
 */
public class PhysicalParameters extends Parameters implements
		VariableObject
{
	private static final long serialVersionUID = 1L;

	/** Species will be used to store all the elements. */
	public ArrayList<Species> speciesList = new ArrayList<Species>();
	
	/** New species parameter to be loaded to species list. */
	public Species newSpecies;
	
	/**
	 * Constructor sets the default parameters.
	 */
	public PhysicalParameters()
	{
		setDefault();
	}
	
	/**
	 * @see iras.parameters.Parameters#setDefault()
	 */
	@Override
	public void setDefault()
	{
	}
	
	/**
	 * @see iras.parameters.Parameters#copy(iras.parameters.Parameters)
	 */
	public void copy(Parameters p)
	{
		if (!(p instanceof PhysicalParameters))
			return;
		PhysicalParameters c = (PhysicalParameters) p;
		// The list is rebuilt with the same Species objects, so they are shared with the source.
		speciesList.clear();
		for (int i = 0; i < c.speciesList.size(); i++) 
			speciesList.add( c.speciesList.get(i) );
	}
	
	/**
	 * Return the name of the physical parameters.
	 * @return name of the physical parameters.
	 */
	public String toString()
	{
		return "Physical Parameters";
	}
	
	/**
	 * Restores the species list when the object is deserialized.
	 * @throws ObjectStreamException.
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		// A stream without speciesList gets a list made from newSpecies, if that is present.
		if (speciesList == null)
		{
			speciesList = new ArrayList<Species>();
			if (newSpecies != null) 
				speciesList.add(newSpecies);
		}
		return this;
	}
	
	/**
	 * Sets the variable parameters of the class.
	 * @return always true.
	 */
	public boolean setVariableParameter(VariableParameter param)
	{
		String id = param.getId();
		if ( id.equals("absEnabled") || 
			 id.equals("emmEnabled") || 
			 id.equals("sctEnabled") )
		{
		}
		update();
		return true;
	}
	
	/**
	 * Gets the list of variable parameters.
	 * @return list of variable parameters of the class.
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		// The list is always empty.
		double value = 0;
		return vList;
	}
	
}
