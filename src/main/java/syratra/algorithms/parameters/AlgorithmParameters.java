/*
 * Holds the value dXi that the optimization algorithms' parameter sets share, on top of the
 * Parameters base type. The constructor resets it through setDefault. copy takes dXi over only
 * from another AlgorithmParameters, and subclasses chain to this copy so the shared value is
 * carried along.
 */
package syratra.algorithms.parameters;

import iras.parameters.Parameters;

/**
*
* A set of common parameters for optimization algorithms.
*
*/

public class AlgorithmParameters extends Parameters
{
  private static final long serialVersionUID = 1L;
  
  // VARIABLES /////////////////////////////////////////////////////////////////////////////
  public double dXi = 1.0;

  // CONSTRUCTOR ///////////////////////////////////////////////////////////////////////////
  public AlgorithmParameters()
  {
    setDefault();
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  public void setDefault()
  {
		dXi = 1.0;
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////
  public void copy(Parameters param)
  {
    // Any other Parameters type is ignored, and dXi stays unchanged.
    if ( !(param instanceof AlgorithmParameters) )
      return;

    AlgorithmParameters c = (AlgorithmParameters) param;
		dXi = c.dXi;
  }
}
