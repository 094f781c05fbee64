package dalrelor.parameters;

import java.awt.Color;

import telnoro.project.parameters.ImageGraphParameters;

/**
 * Graphics layout of the channel map charts: white labels on the dark gray of the maps grid.
 */
public class MapGraphParameters extends ImageGraphParameters {

	private static final long serialVersionUID = 1L;

	//Uses a white text
	@Override
	protected Color getLabelColor(){
		// A new Color on each call, equal by value to Color.WHITE.
		return new Color(255, 255, 255);
	}

	// Uses the dark gray background of the maps grid
	@Override
	protected Color getPanelBackground(){
		return Color.DARK_GRAY;
	}
}
