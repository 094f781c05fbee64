/*
 * Keeps an ordered list of filters. setDefault empties the list, and copy replaces its contents
 * with another instance's entries and then calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import fenviza.filters.Filter;

/**
 * Parameters for filtering
 * 
 */
public class FiltersParameters extends ShapeParameters 
{
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The field is public and mutable, so code can change the list without triggering update.
	 */
	public ArrayList<Filter> filters;

	/**
	 * Constructor
	 */
	public FiltersParameters()
	{
		// The list is created before setDefault, which clears it.
		filters = new ArrayList<Filter>();
		setDefault();
	}

	@Override
	public final void setDefault()
	{
		filters.clear();
	}

	public void copy(Parameters p) 
	{
		if(!(p instanceof FiltersParameters))
			return;

		FiltersParameters c = (FiltersParameters)p;
		filters.clear();
		// Both instances then share the same filter objects.
		filters.addAll(c.filters);
		this.update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
