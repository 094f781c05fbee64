/*
 * Draws a quick preview for the first render package only. render sizes that package's 2D and PV
 * images to the image size and clears the PV images. It then runs a PreviewAlgorithm over the
 * grid, which writes straight into those images, using the band count and wavelength range of the
 * template. Unlike the physical kernel, it builds no Screen, and render always returns null.
 */
package shape_renderer.kernels;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.kernels.panels.PreviewKernelPanel;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.PreviewAlgorithm;

import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RenderParameters;

public class PreviewKernel extends GridKernel
{
	private static final long serialVersionUID = 1L;
	
	public PreviewKernel()
	{
		super();
	}
	
	public void dispose()
	{
		super.dispose();
	}
	
	public Screen render(Project project, ArrayList<RenderPackage> rPackages)
	{
		initialize(project, rPackages);
		
		// initialize runs even when there are no packages; with none, nothing is drawn.
		if(rPackages.isEmpty()) { return null; }
		
		RenderParameters rParam = project.getParameters().renderParam;
		
		RenderPackage p = rPackages.get(0);
		ArrayList<RenderImage> images = p.getImages();
		ArrayList<RenderImage> pvImages = p.getPvImages();
		
		initializeImages(images, rParam.getImageSize());
		initializeImages(pvImages, rParam.getImageSize());
		
		// Only the PV images are cleared here; the 2D images are not cleared by this method.
		for(int i = 0; i < pvImages.size(); i++)
		{
			RenderImage image = pvImages.get(i);
			
			// Clear out images
			image.clear();
		}
		
		render(getGrid(), images, pvImages);
		
		return null;
	}
	
	/**
	 * Recreates only the images whose width or height differs from size, so repeated previews at
	 * the same size reuse the existing images.
	 */
	protected void initializeImages(ArrayList<RenderImage> images, int size)
	{
		for(int i = 0; i < images.size(); i++)
		{
			RenderImage image = images.get(i);
			
			if(image.getWidth() != size || image.getHeight() != size)
			{
				image.create(new Dimension(size, size));
			}
		}
	}
	
	protected void render(Grid grid, ArrayList<RenderImage> images, ArrayList<RenderImage> pvImages)
	{
		Input input = new Input();
		// Band count and wavelength limits come from the template, not from the render parameters
		// as in the physical kernel.
		input.setNumBands(template.numBands());
		input.setMaxWavelength(template.getRange().xMax());
		input.setMinWavelength(template.getRange().xMin());
		input.setGrid(grid);
		input.setImages(images);
		input.setPvImages(pvImages);
		
		ProjectParameters pParam = Project.instance().getParameters();
		PreviewAlgorithm algorithm = new PreviewAlgorithm(pParam.renderParam,
														  pParam.spectrumParam,
														  pParam.getSlitParameters(),
														  this);
		algorithm.setInput(input);
		algorithm.calculate();
		algorithm.dispose();
	}

	@Override
	public boolean isRealTime()
	{
		return true;
	}
	
	/**
	 * Returns a fixed 2 whatever the project settings are.
	 */
	public double getStepScale()
	{
		return 2;
	}

	protected String getName()
	{
		return "Preview";
	}
	
    protected JPanel createPanel()
    {
        return new PreviewKernelPanel(this);
    }
}
