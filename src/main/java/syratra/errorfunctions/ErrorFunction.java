/*
 * Base type for the ways the optimizer scores a configuration as one number: subclasses supply
 * error, a name, their parameter set and a settings panel. An optional chart, which is not
 * serialized, collects one point for each plotted error value. getTypes lists one new instance of
 * each known kind. Two error functions are equal when they have the same runtime class, and
 * toString gives the name for display.
 */
package syratra.errorfunctions;

import iras.chart.Chart;
import iras.chart.data.ChartPoint;
import iras.chart.data.PointData;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import syratra.errorfunctions.parameters.ErrorFunctionParameters;

/**
 * 
 * This function tells the optimizer how to calculate error. The mapping is from the current particle configuration to a
 * scalar.
 * 
 */

public abstract class ErrorFunction implements Serializable
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	// ABSTRACT FUNCTIONS ////////////////////////////////////////////////////////////////////
	public abstract double error() throws Exception;
	public abstract String getName();
	public abstract ErrorFunctionParameters getParameters();
	public abstract JPanel getPanel();

	// CONSTRUCTION //////////////////////////////////////////////////////////////////////////
	private transient Chart errorChart;

	public ErrorFunction()
	{
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void setErrorChart(Chart errorChart)
	{
		this.errorChart = errorChart;
	}

	public Chart getErrorChart()
	{
		return errorChart;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void storeData()
	{}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void plot(double error)
	{
		// The chart field is transient, so after deserialization it is null until it is set again,
		// and plotting does nothing.
		if ( errorChart == null )
			return;

		if ( errorChart.getData().size() <= 0 )
			errorChart.addData(new PointData());

		PointData data = (PointData) errorChart.getData().get(0);

		// Each error becomes a point at x equal to the number of points already plotted, so
		// successive calls land at x = 0, 1, 2 and so on.
		int index = data.size();
		ChartPoint cP = data.addPoint(index, error);
		cP.getParameters().setLabel("Error: " + error);

		errorChart.autoRange();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public static ArrayList<ErrorFunction> getTypes()
	{
		ArrayList<ErrorFunction> oList = new ArrayList<ErrorFunction>();
		oList.add(new ImageErrorFunction());
		oList.add(new GraphErrorFunction());
		oList.add(new NullErrorFunction());

		return oList;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public boolean equals(Object o)
	{
		try
			{
				// A null argument passes the cast but fails on getClass, and an object that is not
				// an ErrorFunction fails the cast; both end in the catch and return false.
				ErrorFunction op = (ErrorFunction) o;
				if ( op.getClass() != this.getClass() )
					return false;
				return true;
			}
		catch ( Exception e )
			{
				return false;
			}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		return getName();
	}
}
