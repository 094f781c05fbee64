/*
 * Holds the settings for a field view: which of two field types is selected, a timer delay, a
 * slice filter, a list of image modifiers, a criteria value and a grid size. setDefault builds all
 * of these and is final, so the constructor's call cannot reach a subclass override. copy takes
 * values from another instance and gives each modifier its own copy. readResolve refills fields
 * that a deserialized object may lack.
 */
package telnoro.project.parameters;

import iras.image.precisionimage.modifiers.ImageModifier;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.ScaleModifier;
import iras.modifiers.Modifier;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import dorroria.filters.FieldSliceFilter;

public class FieldParameters extends ShapeParameters 
{
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	public static final String BFIELD_TYPE = "Magnetic Field";
	public static final String GFIELD_TYPE = "Gravitational Field";

	/**
	 * Builds a new list on each call, magnetic type first and gravitational second, so a caller
	 * may change it freely.
	 */
	public static ArrayList<String> getTypes() 
	{
		ArrayList<String> types = new ArrayList<String>();
		types.add(BFIELD_TYPE);
		types.add(GFIELD_TYPE);
		return types;
	}
	
	private long timerDelay;
	private FieldSliceFilter sliceFilter;

	private ImageModifierList imageModifiers;
	private String selectedField;
	private double criteria;
	private int gridSize;
	
	/**
	 * Constructor
	 */
	public FieldParameters()
	{
		setDefault();
	}

	@Override
	public final void setDefault()
	{
		// Defaults: 1000 for the timer delay, the magnetic field type, 0.1 for criteria and 32 for
		// the grid size.
		timerDelay = 1000;
		sliceFilter = new FieldSliceFilter();
		imageModifiers = new ImageModifierList();
		// A fresh list starts with one scale modifier.
		imageModifiers.addModifier((Modifier) new ScaleModifier());
		this.setSelectedField(BFIELD_TYPE);
		criteria = 0.1;
		gridSize = 32;
	}

	public void copy(Parameters p) 
	{
		if(!(p instanceof FieldParameters))
			return;

		FieldParameters c = (FieldParameters)p;

		timerDelay = c.timerDelay;
		// A null filter in the source leaves this object's filter in place; a non-null filter is
		// shared, not copied.
		if (c.sliceFilter != null)
			sliceFilter = c.sliceFilter;

		imageModifiers.clear();
		// Each modifier is copied through its own copy method, so the two lists hold separate
		// modifier objects; every entry must be an ImageModifier or the cast throws.
		for(int i=0;i<c.imageModifiers.size();i++)
			this.imageModifiers.addModifier(((ImageModifier) c.imageModifiers.get(i)).copy());

		this.setSelectedField(c.getSelectedField());
		this.criteria = c.criteria;
		this.gridSize = c.gridSize;

		// update runs once, after every field is set, so listeners see the whole new state.
		this.update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException  
	{
		super.readResolve();

		//check for new fields...
		if (imageModifiers == null)
			imageModifiers = new ImageModifierList();
		if (this.getSelectedField() == null)
			this.setSelectedField(BFIELD_TYPE);
		return this;
	}

	public long getTimerDelay() {
		return timerDelay;
	}

	public void setTimerDelay(long timerDelay) {
		this.timerDelay = timerDelay;
	}

	public FieldSliceFilter getSliceFilter() {
		return sliceFilter;
	}

	public void setSliceFilter(FieldSliceFilter sliceFilter) {
		this.sliceFilter = sliceFilter;
	}

	public ImageModifierList getImageModifiers() {
		return imageModifiers;
	}

	public String getSelectedField() {
		return selectedField;
	}

	public void setSelectedField(String selectedField) {
		this.selectedField = selectedField;
	}


	public double getCriteria() {
		return criteria;
	}

	public void setCriteria(double criteria) {
		this.criteria = criteria;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}
};
