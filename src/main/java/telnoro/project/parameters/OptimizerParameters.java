/*
 * Wraps a single Optimizer for a project. copy makes both instances point to the same Optimizer
 * object, and readResolve creates a new default Optimizer when stored data has none.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import syratra.Optimizer;

public class OptimizerParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;
	public Optimizer optimizer;
	
	public OptimizerParameters(){
		setDefault();
	}
	
	@Override
	public void setDefault(){
		optimizer = new Optimizer();
	}
	
	public void copy(Parameters p){
		if(!(p instanceof OptimizerParameters))
			return;
		
		OptimizerParameters c = (OptimizerParameters) p;
		
		optimizer = c.optimizer;
		update();
	}
	
	@Override
    protected Object readResolve() {
		if(optimizer == null)
			setDefault();
		return this;
	}
	
}
