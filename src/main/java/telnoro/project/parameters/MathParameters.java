/*
 * Holds a project's shape variables, worksheets and an auto-update flag. copy replaces this
 * object's list contents with the source's elements, sharing the same element objects, and then
 * calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import evnetia.WorkSheet;
import evnetia.expressions.ShapeVariable;

public class MathParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;
	
	public ArrayList<ShapeVariable> variables = new ArrayList<ShapeVariable>();
	public ArrayList<WorkSheet> worksheets = new ArrayList<WorkSheet>();
	public boolean autoUpdate = true;
	
	
	public MathParameters(){
		setDefault();
	}
	
	public void setDefault(){
		// New lists replace the old ones, so a list obtained earlier is no longer this object's
		// list.
		variables = new ArrayList<ShapeVariable>();
		worksheets = new ArrayList<WorkSheet>();
		autoUpdate = true;
	}
	
	public void copy(Parameters p){
		if(!(p instanceof MathParameters))
			return;
		
		MathParameters c = (MathParameters) p;
		variables.clear();
		variables.addAll(c.variables);
		worksheets.clear();
		worksheets.addAll(c.worksheets);
		autoUpdate = c.autoUpdate;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		// Only worksheets is rebuilt when absent from stored data; variables is left as it was
		// read.
		if(worksheets==null)
			worksheets = new ArrayList<WorkSheet>();
		
		return this;
	}

}
