package dramedex.components;

import dramedex.parameters.AnimatedParameter;

import brirato.VariableParameter;
import brirato.components.VariableParameterTree;

/**
 * 
 * Tree of every project parameter that can be animated; checking a parameter adds it to the
 * project's animated parameters.
 * 
 */

public class AnimationParameterTree extends VariableParameterTree<AnimatedParameter>
{
	@Override
	public AnimatedParameter newParameter(VariableParameter param)
	{
		// Objects that already offer an animated kind (file or species lists) keep that kind, so
		// their parent can cast it back; any other parameter becomes a plain animated one with the
		// same parent and id.
		if ( param instanceof AnimatedParameter )
			return ((AnimatedParameter) param).copy();

		// The new parameter takes the source's parent and id, and copy then fills it from the
		// source.
		AnimatedParameter aParam = new AnimatedParameter(param.getParent(), param.getId());
		aParam.copy(param);

		return aParam;
	}
}
