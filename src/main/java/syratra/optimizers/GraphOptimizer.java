/*
 * Subclass of Optimizer that adds nothing except a serialization version identifier.
 */
package syratra.optimizers;

import syratra.Optimizer;

public class GraphOptimizer extends Optimizer {
	private static final long serialVersionUID = 1L;
	
}
