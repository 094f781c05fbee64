/*
 * Holds the hydro parameter editors as six coloured tabs: General, Flow, Boundary, Camera, Filters
 * and Output. The constructor leaves the pane empty, so initialize() must run before update(),
 * setRenderParameters() or setFilters(), which all use tabs created there. Camera and Filters have
 * no setup call and receive their data from outside: the camera tab takes a render-parameter
 * entry, the filters tab a filter list.
 */
package zenlato.components;

import iras.components.IrasTabbedPane;

import java.util.ArrayList;

import fenviza.filters.Filter;

import zenlato.components.panels.BoundaryPanel;
import zenlato.components.panels.CameraPanel;
import zenlato.components.panels.FlowPanel;
import zenlato.components.panels.GeneralPanel;
import zenlato.components.panels.OutputPanel;
import zenlato.render.HydroRenderParameters;

import telnoro.ShapeConstants;

public class HydroParametersPanel extends IrasTabbedPane
{
	private static final long serialVersionUID = 1L;

	private GeneralPanel generalPanel;
	private CameraPanel cameraPanel;
	private FiltersPanel filtersPanel;
	private FlowPanel flowPanel;
	private OutputPanel outputPanel;
	private BoundaryPanel boundaryPanel;

	public HydroParametersPanel()
	{
		super();
	}

	public final void initialize()
	{
		generalPanel = new GeneralPanel();
		cameraPanel = new CameraPanel();
		filtersPanel = new FiltersPanel();
		flowPanel = new FlowPanel();
		outputPanel = new OutputPanel();
		boundaryPanel = new BoundaryPanel();

		// Tabs are added in display order, which differs from the order the panels were created
		// above.
		this.addTab(generalPanel, "General", ShapeConstants.Menu_Color_1);
		this.addTab(flowPanel, "Flow", ShapeConstants.Menu_Color_2);
		this.addTab(boundaryPanel, "Boundary", ShapeConstants.Menu_Color_3);
		this.addTab(cameraPanel, "Camera", ShapeConstants.Menu_Color_4);
		this.addTab(filtersPanel, "Filters", ShapeConstants.Menu_Color_5);
		this.addTab(outputPanel, "Output", ShapeConstants.Menu_Color_6);

		// Only these three tabs get a separate setup step here.
		generalPanel.initialize();
		boundaryPanel.initialize();
		outputPanel.initialize();
	}

	/**
	 * Refreshes every tab except Filters, which gets new data only through setFilters.
	 */
	public void update()
	{
		generalPanel.updateFrame();
		boundaryPanel.updateFrame();
		outputPanel.updatePanel();
		flowPanel.updateFrame();
		cameraPanel.updatePanel();
	}

	public void dispose()
	{
	}
	
	public void setRenderParameters(HydroRenderParameters param)
	{
		cameraPanel.setParameters(param);
	}
	
	public void setFilters(ArrayList<Filter> filters)
	{
		filtersPanel.setFilters(filters);
	}

}
