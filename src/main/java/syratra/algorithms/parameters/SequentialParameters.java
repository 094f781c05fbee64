/*
 * Parameter set with two boolean flags, current and setFinal, on top of the inherited dXi, each
 * with a getter and a setter. setDefault clears both flags. copy first takes dXi through the
 * superclass, then takes the flags only when the source is also a SequentialParameters.
 */
package syratra.algorithms.parameters;

import iras.parameters.Parameters;

/**
*
* A set of common parameters for optimization algorithms.
*
*/

public class SequentialParameters extends AlgorithmParameters
{
  private static final long serialVersionUID = 1L;
  
  // VARIABLES /////////////////////////////////////////////////////////////////////////////
  private boolean current = false;
  private boolean setFinal = false;

  // CONSTRUCTOR ///////////////////////////////////////////////////////////////////////////
  public SequentialParameters()
  {
    // The superclass constructor has already run this override before the fields were initialized;
    // calling it again here leaves both flags false. This setDefault does not call super, so dXi
    // is only set by its field initializer.
    setDefault();
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  public void setDefault()
  { 
		current = false;
		setFinal = false; 
	}
  
  //////////////////////////////////////////////////////////////////////////////////////////
  public void copy(Parameters param)
  {
		super.copy(param);

    // A plain AlgorithmParameters source still supplies dXi but leaves both flags as they are.
    if ( !(param instanceof SequentialParameters) )
      return;

    SequentialParameters c = (SequentialParameters) param;
		current = c.current;
		setFinal = c.setFinal;
  }

	//////////////////////////////////////////////////////////////////////////////////////////
	public boolean isCurrent()
	{
		return current;
	}

	public void setCurrent(boolean current)
	{
		this.current = current;
	}

	public boolean isSetFinal()
	{
		return setFinal;
	}

	public void setSetFinal(boolean setFinal)
	{
		this.setFinal = setFinal;
	}
}
