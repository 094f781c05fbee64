/*
 * Thread pool for the hydro code, sized from the program's configured thread count.
 */
package zenlato.calculators;

import qdx.threading.QDXForkPool;

import talriro.ProgramParameters;

public class HydroForkPool extends QDXForkPool {
	private static final long serialVersionUID = 1L;
	
	public HydroForkPool() {
		super(ProgramParameters.numThreads());
		initialize();
	}
	
	private void initialize() {
	
	}
	
	public void dispose() {
	
	}
		
}
