/*
 * Holds the input for an HDF source: a file name, a species and slice settings (whether to use a
 * slice, which z slice and how many slices). It also exposes three values, "hdfdir", "species" and
 * "zSlice", as variable parameters. getVariableParameters builds one parameter object for each id,
 * and setVariableParameter matches the id, writes the value back and then calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import dramedex.parameters.AnimatedFileParameter;
import dramedex.parameters.AnimatedSpeciesParameter;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

public class HDFParameters extends ShapeParameters implements VariableObject {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	private String hdfInputFilename;
	private Species species;
	
	private boolean useSlice;
	private int zSlice;
	private int numSlices;


	public HDFParameters() {
		setDefault();
	}

	@Override
	public void setDefault() 
	{
		// Defaults: the DefaultSpecies instance, an empty file name, slicing off, z slice 0 and 10
		// slices.
		this.setHdfSpecies(DefaultSpecies.instance());
		this.hdfInputFilename = "";

		useSlice = false;
		zSlice = 0;
		numSlices=10;
	}

	/**
	 * Copy parameters
	 */
	public void copy(Parameters p) 
	{
		if(!(p instanceof HDFParameters))
			return;

		HDFParameters c = (HDFParameters)p;
		// The species object is shared, not copied.
		species = c.species;
		this.hdfInputFilename = c.hdfInputFilename;
		this.zSlice = c.zSlice;
		this.useSlice = c.useSlice;
		this.numSlices = c.numSlices;

		this.update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();

		return this;
	}

	@Override
	public String toString() {
		// Returns the same label for every instance, whatever its values.
		return "HDF";
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) 
	{
		// The id is compared with equals, so a null id throws here.
		String id = param.getId();

		if (id.equals("hdfdir")) 
		{
			// For "hdfdir" the argument must be an AnimatedFileParameter, and for "species" an
			// AnimatedSpeciesParameter; any other type throws a ClassCastException.
			AnimatedFileParameter aParam = (AnimatedFileParameter) param;        	
			this.hdfInputFilename = aParam.getFilename();
		} 
		else if (id.equals("species"))
		{
			AnimatedSpeciesParameter aParam = (AnimatedSpeciesParameter) param;        	
			this.species = aParam.getCurrentSpecies();
		}
		else if (id.equals("zSlice"))
		{
			// The double value is truncated toward zero: 3.7 becomes slice 3.
			this.setzSlice((int) param.getValue());
		}


		// update runs and true is returned for any id, including an unknown id that changes
		// nothing.
		this.update();
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		// Builds a new three-entry list on each call. The zSlice entry holds the slice current at
		// this call as a double, so slice 4 becomes 4.0.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "hdfdir";
		vList.add(new AnimatedFileParameter(this, name));

		name = "species";
		vList.add(new AnimatedSpeciesParameter(this, name));

		name = "zSlice";
		double value = this.getzSlice();
		vList.add(new VariableParameter(this, name, value));
		return vList;
	}


	public String getHdfInputFilename() {
		return hdfInputFilename;
	}


	public void setHdfInputFilename(String hdfInputFilename) {
		this.hdfInputFilename = hdfInputFilename;
	}


	public Species getHdfSpecies() {
		return species;
	}


	public void setHdfSpecies(Species hdfSpecies) {
		this.species = hdfSpecies;
	}


	public boolean isUseSlice() {
		return useSlice;
	}


	public void setUseSlice(boolean useSlice) {
		this.useSlice = useSlice;
	}


	public int getzSlice() {
		return zSlice;
	}


	public void setzSlice(int zSlice) {
		this.zSlice = zSlice;
	}


	public int getNumSlices() {
		return numSlices;
	}


	public void setNumSlices(int numSlices) {
		this.numSlices = numSlices;
	}


}
