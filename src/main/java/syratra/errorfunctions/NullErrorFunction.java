/*
 * Error function that gives the same score of 1.0 for every configuration. It has an empty
 * settings panel and its own parameter set.
 */
package syratra.errorfunctions;

import javax.swing.JPanel;

import syratra.errorfunctions.parameters.NullErrorFunctionParameters;

/**
 * 
 * This function returns an error of 1
 * 
 */

public class NullErrorFunction extends ErrorFunction
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;
	private double sigma = 1;

	NullErrorFunctionParameters param = new NullErrorFunctionParameters();

	// //////////////////////////////////////////////////////////////////////////////////////
	public String getName()
	{
		return "Null Error Function";
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public double error() throws Exception
	{
		// No state is read, so every call returns 1.0 and never throws.
		return 1.0;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public NullErrorFunctionParameters getParameters()
	{
		return param;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public JPanel getPanel()
	{
		// Each call returns a new empty panel, since there are no settings to show.
		return new JPanel();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public double getSigma()
	{
		return sigma;
	}

	public void setSigma(double sigma)
	{
		this.sigma = sigma;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	protected Object readResolve()
	{
		// Serialization hook that keeps the deserialized object itself.
		return this;
	}
}
