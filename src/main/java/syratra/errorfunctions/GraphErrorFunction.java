/*
 * Scores a fit inside an assigned graph by comparing the series named Observed, which must be
 * point data, with the series named Model Data, which must be point or analytic function data.
 * error takes each drawable observed point, squares its difference to the model's y at the same x,
 * weights it by sigma and the point's y error, and sums the results. getK gives the degrees of
 * freedom: selected observed points minus the number of parameters held by the project's
 * optimizer. getPanel builds a panel tied to this instance.
 */
package syratra.errorfunctions;

import iras.chart.data.AnalyticFunctionData;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;
import iras.mathparser.functions.Function;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.Project;

import midalix.graphs.MidaLix;

import syratra.OptimizableParameter;
import syratra.errorfunctions.panels.GraphErrorPanel;
import syratra.errorfunctions.parameters.GraphErrorFunctionParameters;

/**
 * 
 * This function tells the optimizer how to calculate error. The mapping is from the observed data to a set of model
 * data.
 * 
 */

public class GraphErrorFunction extends ErrorFunction
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;
	private GraphErrorFunctionParameters param = new GraphErrorFunctionParameters();
	/**
	 * The graph must be set before error or getK is called; both throw while it is null.
	 */
	private MidaLix graph = null;

	public static final String OBSERVED_NAME = "Observed";
	public static final String MODEL_NAME = "Model Data";

	private double sigma = 1;

	// CONSTRUCTION //////////////////////////////////////////////////////////////////////////
	public GraphErrorFunction()
	{
		super();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public String getName()
	{
		return "Graph Error Function";
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public MidaLix getGraph()
	{
		return graph;
	}

	public void setGraph(MidaLix graph)
	{
		this.graph = graph;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public double error() throws Exception
	{
		// sum the weighted squared error between observed data and model data
		// for all drawable observed points:
		// Error = (y_obs - Model[x_obs])^2 / (sigma^2 + yErr^2)

		if ( graph == null )
			throw new Exception("No plot defined in optimizer");

		// we require that observed is a point data and model is a function data

		ChartData obs = graph.getChart().getData(OBSERVED_NAME);
		ChartData model = graph.getChart().getData(MODEL_NAME);

		if ( obs == null || model == null )
			throw new Exception("Data not found in given graph");

		if ( !(obs instanceof PointData) )
			throw new Exception("Observed data is not in point form");

		Function function = null;
		// Both function series types expose a Function; any other model type leaves it null and is
		// rejected below.
		if ( model instanceof PointFunctionData )
			{
				PointFunctionData fData = (PointFunctionData) model;
				function = fData.getFunction();
			}
		else if ( model instanceof AnalyticFunctionData )
			{
				AnalyticFunctionData fData = (AnalyticFunctionData) model;
				function = fData.getFunction();
			}

		if ( function == null )
			throw new Exception("Model data is not in function form");

		double sum = 0;
		int n = 0;

		PointData obsData = ((PointData) obs);
		ArrayList<Point3d> points = obsData.getDrawablePoints();

		for ( int i = 0; i < points.size(); i++ )
			{
				Point3d point = points.get(i);

				double x = point.getX();
				double yModel = function.getY(x);
				double yObs = point.getY();
				double yErr = obsData.getError(i).getY();

				// A sigma of zero or less is replaced by 1, so the divisor s * s + yErr * yErr is
				// always positive.
				double s = 1;
				if ( sigma > 0 )
					s = sigma;

				// Example: yObs = 3, yModel = 2, sigma = 1 and yErr = 1 give (3 - 2)^2 / (1 + 1) =
				// 0.5; with yErr = 0 the term is 1.
				double value = (yObs - yModel) * (yObs - yModel) / (s * s + yErr * yErr);

				sum += value;
				n++;
			}

		if ( n <= 0 )
			throw new Exception("No selected point in observed data set");

		// The sum is returned as it is, not divided by the point count; n only serves to reject an
		// empty set.
		return sum;
	}

	public double getK() throws Exception
	{
		if ( graph == null )
			throw new Exception("No plot defined in optimizer");

		// we require that observed is a point data

		ChartData obs = graph.getChart().getData(OBSERVED_NAME);
		if ( obs == null )
			throw new Exception("Data not found in given graph");

		if ( !(obs instanceof PointData) )
			throw new Exception("Observed data is not in point form");

		int N = 0;
		PointData obsData = ((PointData) obs);
		// Counts selected points over the whole series, whereas error walks the drawable points.
		for ( int i = 0; i < obsData.size(); i++ )
			{
				if ( obsData.isPointSelected(i) )
					N++;
			}

		// degrees of freedom: the number of selected datapoints minus the number of parameters

		int P = 0;
		ArrayList<OptimizableParameter> params = Project.instance().getParameters().optimizerParam.optimizer.getParameterList();
		if ( params != null )
			P = params.size();

		// Example: 10 selected points and 3 parameters give 7; with no parameter list, P stays 0
		// and the result is N.
		return (N - P);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public GraphErrorFunctionParameters getParameters()
	{
		return param;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public GraphErrorPanel getPanel()
	{
		GraphErrorPanel panel = new GraphErrorPanel();
		panel.setErrorFunction(this);
		return panel;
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
