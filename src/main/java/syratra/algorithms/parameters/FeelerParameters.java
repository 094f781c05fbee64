/*
 * Parameter subtype that adds no fields of its own; its copy passes through to AlgorithmParameters
 * so that dXi is still carried over.
 */
package syratra.algorithms.parameters;

import iras.parameters.Parameters;

/**
*
* A set of common parameters for optimization algorithms.
*
*/

public class FeelerParameters extends AlgorithmParameters
{
  private static final long serialVersionUID = 1L;
  
  // VARIABLES /////////////////////////////////////////////////////////////////////////////

  // CONSTRUCTOR ///////////////////////////////////////////////////////////////////////////
  public FeelerParameters()
  {
    // This override is empty and does not call the superclass version, so dXi is not reset here
    // and keeps its field default of 1.0.
    setDefault();
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  public void setDefault()
  { }
  
  //////////////////////////////////////////////////////////////////////////////////////////
  public void copy(Parameters param)
  {
		// The superclass copies dXi first, even when param is not a FeelerParameters.
		super.copy(param);

    if ( !(param instanceof FeelerParameters) )
      return;

    FeelerParameters c = (FeelerParameters) param;
  }
}
