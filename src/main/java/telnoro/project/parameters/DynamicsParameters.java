/*
 * Holds a list of dynamics calculators and a time value in years. The constructor builds the list
 * before it calls setDefault, because setDefault clears that list. copy takes both values from
 * another instance and then calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import syrilor.calculators.DynamicsCalculator;

public class DynamicsParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ArrayList<DynamicsCalculator> calculators;
	private double timeYrs;

        public DynamicsParameters() {
		// The list must exist before setDefault runs, because setDefault clears it.
		calculators=new ArrayList<DynamicsCalculator>();		
		timeYrs = 0.0;
		setDefault();
		
        }

        @Override
        public void setDefault() {
		calculators.clear();
		// The default time is 1.0E8 years, which replaces the 0.0 set in the constructor.
		timeYrs=1.0E8;
	}

	public void copy(Parameters p)
	{
		if(!(p instanceof DynamicsParameters))
			return;
		DynamicsParameters c=(DynamicsParameters)p;
		calculators.clear();
		// Only the list is new: both instances hold the same calculator objects.
		calculators.addAll(c.calculators);
		timeYrs=c.timeYrs;
		update();
	}

        @Override
        protected Object readResolve() throws ObjectStreamException {
                super.readResolve();

		//put in any checks for new fields here

               return this;
        }

	public ArrayList<DynamicsCalculator> getCalculators()
	{
		// Returns the live list, so changes made by a caller alter these parameters without any
		// update call.
		return calculators;
	}
	public double getTime()
	{
		return timeYrs;
	}
	public void setTime(double t)
	{
		timeYrs=t;
	}
	
}
