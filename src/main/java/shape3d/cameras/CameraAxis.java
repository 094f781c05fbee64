/*
 * An Axis built with the flag true, with width 2 and length 100, applied through update.
 */
package shape3d.cameras;

import iras.j3d.Axis;

public class CameraAxis extends Axis {
	private static final long serialVersionUID = 1L;

	public CameraAxis() {
		super(true);
		initialize();
	}
	
	private void initialize() {
		getParameters().width = 2.0;
		getParameters().length = 100.0;
		
		getParameters().update();
	}
	
	public void dispose() {
		
	}
}
