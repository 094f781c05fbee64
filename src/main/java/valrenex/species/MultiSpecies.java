package valrenex.species;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import valrenex.species.panels.MultiPanel;
import valrenex.species.panels.SpeciesPanel;

/**
 * A MultiSpecies is generated using multiple predefined
 * species' absorption and scattering coefficients.  The
 * species are set to either scale or add to determine the
 * result of this MultiSpecies.
 */
public class MultiSpecies extends Species {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Sets the different modes available to this MultiSpecies.
	 */
	public static final int ADD = 0, SCALE = 1;
	
	/**
	 * getSpecies returns this list live, so edits there change the combination directly.
	 */
	private ArrayList<Species> sList = new ArrayList<Species>();
	
	private boolean update = false;
	/**
	 * The mode starts as ADD. The positions in getModes match ADD and SCALE.
	 */
	private int mode = 0;
	
	/**
	 * Constructor, creates a new Object of this type.
	 */
	public MultiSpecies()
	{
	}
	
	/*********************************************************
	 * Setters/Getters
	 *********************************************************/
	
	public Species newInstance()
	{
		MultiSpecies s = new MultiSpecies();
		return s;
	}
	
	/**
	 * This returns the array list of the Species used in 
	 * the ShapeObject.
	 * 
	 * @return	Returns the current species list.
	 */
	public ArrayList<Species> getSpecies() {
		return sList;
	}
	
	/**
	 * Sets the mode of this type to either add or
	 * multiply the absorption and scattering coefficients.
	 * 
	 * @param mode The new mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Gets the MODE of this type to either add or
	 * multiply the absorption and scattering coefficients.
	 * 
	 */
	public int getMode(){
		return mode;
	}
	
	public String getTypeName() {
		return "Multiple";
	}
	
	public SpeciesPanel createPanel()
	{
		return new MultiPanel(this);
	}
	
	/**
	 * This returns an ArrayList of Strings available modes 
	 * for the Multiple Type.
	 * 
	 * @return Returns the String list of modes.
	 */
	public static ArrayList<String> getModes() {
		ArrayList<String> modes = new ArrayList<String>();
		modes.add("Add");
		modes.add("Scale");
		return modes;
	}
	
	/*********************************************************
	 * Calculate Coeffiencts
	 *********************************************************/
	
	public boolean emits() {
		// The species emits, or absorbs, when any sub-species does.
		for (int i = 0; i < sList.size(); i++) {
			if (sList.get(i).emits()) return true;
		}
		return false;
	}
	
	public boolean absorbs() {		
		for (int i = 0; i < sList.size(); i++) {
			if (sList.get(i).absorbs()) return true;
		}
		return false;
	}
	
	/**
	 * This will return the emission, absorption and scattering 
	 * coefficients as arrays.  The coefficients of all the
	 * sub-species are combined by adding or multiplying,
	 * depending on the current mode.
	 * 
	 * @return Returns the combined emission, absorption and
	 * 			scattering arrays, or null on failure.
	 */
	protected synchronized double[][] calculateCoefficients(Beam template, VolumePoint p, double n, double ne, double np) 
	{
		if (template == null)
			return null;

		int numBands = template.numBands();
		if (numBands <= 0)
			return null;
		
		try 
		{
			// An empty list gives three null rows.
			double[] jArray = null, kArray = null, sArray = null;
			
			for (int i = 0; i < sList.size(); i++) 
			{
				Species s = sList.get(i);
				
				// A sub-species returning null, such as a molecular species whose line lies outside
				// the beam, gives no coefficients and is skipped.
				double[][] sArrays = s.calculateCoefficients(template, p, n, ne, np);
				if (sArrays == null)
					continue;
				
				// The first non-null row is adopted, not copied, so later sub-species are added or
				// multiplied into the array that sub-species returned.
				jArray = combine(jArray,sArrays[0]);
				kArray = combine(kArray,sArrays[1]);
				sArray = combine(sArray,sArrays[2]);
			}
			
			double[][] arrays = {jArray,kArray,sArray};
			return arrays;
		}
		catch (Exception e) 
		{
			System.out.println(ErrorHandler.getStack(e));	
		}
		return null;
	}
	
	/**
	 * Combines bArray into aArray element by element using
	 * the current mode.
	 * 
	 * @param aArray The accumulated array, may be null.
	 * @param bArray The array to combine in.
	 * @return Returns the combined array, or aArray unchanged if bArray is null.
	 */
	protected double[] combine(double[] aArray, double[] bArray) 
	{
		// A null row (a sub-species without this coefficient) leaves the accumulated array as it
		// is, in either mode.
		if (bArray == null)
			return aArray;
		if (aArray == null)
			return bArray;
		
		// The loop runs over aArray's length, so bArray must be at least as long. Both are sized
		// from the same template.
		int size = aArray.length;
		for (int i = 0; i < size; i++) {
			double a = aArray[i];
			double b = bArray[i];
			
			// Any mode other than ADD or SCALE leaves the values unchanged.
			if (mode == ADD)
				a = a + b;
			else if (mode == SCALE)
				a = a * b;
			
			aArray[i] = a;
		}
		return aArray;
	}
}
