package telnoro.project.parameters;

import java.awt.Color;

/**
 * Graph parameters with fixed white labels on a blue-gray panel.
 */
public class PVGraphParameters extends ImageGraphParameters {

	private static final long serialVersionUID = -7800505541606490500L;
	
	//Uses a white text
	@Override
	protected Color getLabelColor(){
		return new Color(255, 255, 255);
	}
	
	// Uses a blue-gray background
	@Override
	protected Color getPanelBackground(){
		return new Color(62, 87, 121);
	}	

}
