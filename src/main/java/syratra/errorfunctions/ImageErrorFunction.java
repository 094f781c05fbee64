/*
 * Scores a configuration by comparing the observed image and the model image from the same chart
 * of the primary display, with the chart chosen by the mode parameter. error converts the two
 * pixels at each position to grey and returns the mean of the squared grey differences. It rejects
 * a missing image or two images of different sizes. getPanel builds a settings panel bound to this
 * instance.
 */
package syratra.errorfunctions;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.image.BufferedImage;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;

import syratra.errorfunctions.panels.ImageErrorPanel;
import syratra.errorfunctions.parameters.ImageErrorFunctionParameters;

/**
 * 
 * This function tells the optimizer how to calculate error. The mapping is from the current particle configuration to a
 * scalar.
 * 
 */

public class ImageErrorFunction extends ErrorFunction
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;
	private ImageErrorFunctionParameters param = new ImageErrorFunctionParameters();

	// //////////////////////////////////////////////////////////////////////////////////////
	public String getName()
	{
		return "Image Error Function";
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public double error() throws Exception
	{

		BufferedImage image1 = getObservedImage();
		BufferedImage image2 = getModelImage();

		// Either image is null when the mode is neither 0 nor 1, or when the chosen chart has no
		// observed image.
		if ( image1 == null || image2 == null )
			throw new Exception("Invalid input to error function");

		int w1 = image1.getWidth();
		int h1 = image1.getHeight();
		int w2 = image2.getWidth();
		int h2 = image2.getHeight();

		if ( w1 != w2 || h1 != h2 )
			throw new Exception("Images are not the same dimensions");

		double sum = 0;
		double num = 0;

		// The two Pixel objects are reused at every position, each reloaded by setRGB before its
		// grey value is read.
		Pixel p1 = new Pixel();
		Pixel p2 = new Pixel();

		// Example: a 2 by 1 image whose grey differences are 3 and 1 gives (9 + 1) / 2 = 5.
		for ( int y = 0; y < h1; y++ )
			{
				for ( int x = 0; x < w1; x++ )
					{
						p1.setRGB(image1.getRGB(x, y));
						p2.setRGB(image2.getRGB(x, y));

						sum += ((p1.grey() - p2.grey()) * (p1.grey() - p2.grey()));
						num++;
					}
			}

		return (sum / num);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public ImageErrorFunctionParameters getParameters()
	{
		return param;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public ImageErrorPanel getPanel()
	{
		ImageErrorPanel panel = new ImageErrorPanel();
		panel.setErrorFunction(this);
		return panel;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public BufferedImage getModelImage()
	{
		ChartGroup group = PrimaryDisplay.instance();

		// Mode 0 reads the chart from getImageChart and mode 1 the one from getPVChart; any other
		// mode gives null, which error rejects.
		if ( getParameters().mode == 0 )
			return group.getImageChart().getImageData().getBufferedImage();
		else if ( getParameters().mode == 1 )
			return group.getPVChart().getImageData().getBufferedImage();

		return null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public BufferedImage getObservedImage()
	{
		ChartGroup group = PrimaryDisplay.instance();

		// The mode must select the same chart here as in getModelImage, so that both images are
		// comparable. A chart without an observed image gives null, and error then throws.
		PrecisionImage image = null;
		if ( getParameters().mode == 0 )
			image = group.getImageChart().getObservedImage();
		else if ( getParameters().mode == 1 )
			image = group.getPVChart().getObservedImage();

		return image == null ? null : image.getBufferedImage();
	}
}
