/*
 * Function panel whose reset seeds an empty function with two zero-valued points at the project's
 * animation start and end times, then rescales the chart.
 */
package dramedex.components;

import iras.components.FunctionPanel;

import javax.vecmath.Point2d;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

public class AnimationFunctionPanel extends FunctionPanel {
	private boolean update = false;
	
	public AnimationFunctionPanel() {
		super();
	}
	
	public void reset() {
		super.reset();
		
		update = true;
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		try {
			// Only an empty point list is seeded. Any exception here, including one from
			// autoRange, is swallowed, and update is cleared afterward.
			if (getFunction().getPoint().getPoints().isEmpty()) {
				getFunction().getPoint().removePoints();
				getFunction().getPoint().addPoint(new Point2d(param.getStartTime(), 0));
				getFunction().getPoint().addPoint(new Point2d(param.getEndTime(), 0));
			}	
			chart.autoRange();
		} catch (Exception e) {}
		update = false;
	}
}
