/*
 * Pairs an ImageChart and a PVChart that share one slit parameter set and one spectrum parameter
 * set, and hands their images to the renderer. The constructor builds both charts from the two
 * sets, and the parameter setters pass any new set to both charts so all three hold the same
 * objects. preRender replaces any earlier render package and queues a new one with the Renderer
 * singleton. postRender refreshes the image chart's data when the slit is saved. dispose releases
 * the charts, the listeners on the shared sets and the current package.
 */
package shape_renderer.chart;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.images.RenderImage;

import telnoro.project.Project;
import telnoro.project.parameters.GroupPanelParameters;
import telnoro.project.parameters.PanelParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

public class ChartGroup implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected ImageChart imageChart = null;
	protected PVChart pvChart = null;
	protected SlitParameters slitParam = null;
	protected SpectrumParameters vParam = null;

	/**
	 * When false, preRender returns at once, so this group queues nothing for the renderer.
	 */
	private boolean render = true;

	/**
	 * Transient, so it is null after deserialization until the next preRender; dispose and
	 * preRender both check for null.
	 */
	private transient RenderPackage renderPackage = null;

	public ChartGroup(SlitParameters slitParam, SpectrumParameters vParam)
	{
		this.slitParam = slitParam;
		this.vParam = vParam;
		initialize();
	}

	private void initialize()
	{
		imageChart = new ImageChart(slitParam, vParam);
		pvChart = new PVChart(slitParam, vParam);
	}

	/**
	 * The package may be null if preRender never ran since construction or deserialization, hence
	 * the check.
	 */
	public void dispose()
	{
		imageChart.dispose();
		pvChart.dispose();

		slitParam.removeAllListeners();
		vParam.removeAllListeners();

		if (getRenderPackage() != null)
			getRenderPackage().dispose();
	}

	public void preRender()
	{
		if (!isRender())
			return;

		// The previous package is disposed before it is replaced, so only the newest package stays
		// held here.
		if (getRenderPackage() != null)
			getRenderPackage().dispose();

		renderPackage = new RenderPackage();

		// Both charts' images come from the charts, the slit and velocity parameters are this
		// group's own, and the hdf and image parameters are read from the project singleton at
		// each call.
		ArrayList<RenderImage> pvImages = pvChart.getImages();
		ArrayList<RenderImage> images = imageChart.getImages();

		renderPackage.setImages(images);
		renderPackage.setPvImages(pvImages);
		renderPackage.setHdfParameters(Project.instance().getParameters().hdfParameters);

		renderPackage.setSlitParameters(slitParam);
		renderPackage.setImageParameters(Project.instance().getParameters().imageParam);

		renderPackage.setPvParameters(vParam);

		Renderer.instance().addPackage(renderPackage);
	}

	/**
	 * Fires a changed event on the image chart's data only when saving the slit is switched on;
	 * otherwise it does nothing.
	 */
	public void postRender()
	{
		if (slitParam.isSaveSlit())
			imageChart.getImageData().fireChangedEvent();
	}

	/**
	 * Values are copied into this group's existing parameter objects instead of swapping
	 * references, so both charts, which hold the same objects, see the new values; a null group is
	 * a no-op.
	 */
	public void copy(ChartGroup group)
	{
		if (group == null)
			return;

		slitParam.copy(group.getSlitParameters());
		vParam.copy(group.getVelocityParameters());

		imageChart.copy(group.imageChart);
		pvChart.copy(group.pvChart);
	}

	/**
	 * param1 goes to the image chart and param2 to the PV chart; any exception stops the import
	 * where it occurs and leaves the earlier steps applied.
	 */
	public void importParameters(GroupPanelParameters param)
	{
		try
		{
			PanelParameters iParam = param.param1;
			PanelParameters vvParam = param.param2;

			ImageChart iChart = getImageChart();
			PVChart vChart = getPVChart();

			iChart.importParameters(iParam);
			vChart.importParameters(vvParam);

			iChart.getObsImageData().setFilename(iParam.bgImage.getFilename());
			vChart.getObsImageData().setFilename(vvParam.bgImage.getFilename());

			iChart.getObsImageData().setTransparency(0.5f);
			vChart.getObsImageData().setTransparency(0.5f);

		}
		catch (Exception e)
		{
			// incomplete parameters are ignored
		}
	}

	/**
	 * Example: names "Ring" and "" give "Ring", while "Ring" and "Cut" give "Ring / Cut"; two
	 * empty names give an empty string.
	 */
	public String getName()
	{
		String iName = imageChart.getParameters().getName();
		String vName = pvChart.getParameters().getName();

		if (iName.isEmpty())
			return vName;

		if (vName.isEmpty())
			return iName;

		return "" + iName + " / " + vName;
	}

	public void setSlitParameters(SlitParameters param)
	{
		slitParam = param;
		imageChart.setSlitParameters(param);
		pvChart.setSlitParameters(param);
	}

	public void setVelocityParameters(SpectrumParameters param)
	{
		vParam = param;
		imageChart.setVelocityParameters(param);
		pvChart.setVelocityParameters(param);
	}

	public ImageChart getImageChart()
	{
		return imageChart;
	}

	public PVChart getPVChart()
	{
		return pvChart;
	}

	public SpectrumParameters getVelocityParameters()
	{
		return vParam;
	}

	public SlitParameters getSlitParameters()
	{
		return slitParam;
	}

	public boolean isRender()
	{
		return render;
	}

	public void setRender(boolean render)
	{
		this.render = render;
	}

	public RenderPackage getRenderPackage()
	{
		return renderPackage;
	}
}
