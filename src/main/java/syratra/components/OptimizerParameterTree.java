/*
 * Tree of parameters that turns each generic VariableParameter it receives into an
 * OptimizableParameter.
 */
package syratra.components;

import syratra.OptimizableParameter;

import brirato.VariableParameter;
import brirato.components.VariableParameterTree;

/**
 * 
 * Tree containing parameters and their values.
 * 
 */

public class OptimizerParameterTree extends VariableParameterTree<OptimizableParameter>
{
	@Override
	public OptimizableParameter newParameter(VariableParameter param)
	{
		// A new object is built with the same parent and id, and copy then takes over the rest of
		// the source's state.
		OptimizableParameter oParam = new OptimizableParameter(param.getParent(), param.getId());
		oParam.copy(param);

		return oParam;
	}
}
