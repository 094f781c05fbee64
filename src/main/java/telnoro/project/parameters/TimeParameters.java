package telnoro.project.parameters;

import iras.events.TimeChangedEvent;
import iras.events.TimeChangedListener;
import iras.parameters.Parameters;
import iras.units.time.Time;
import iras.units.time.Years;

/**
 * TimeParameters
 */
public class TimeParameters extends ShapeParameters implements TimeChangedListener {

	private static final long serialVersionUID = 1L;

	public Time time = new Time();

	/**
	 * Creator
	 */
	public TimeParameters() {
		time.addChangedListener(this);
		setDefault();
	}

	/**
	 * Forwards time changes as a change of these parameters.
	 */
	public void timeChanged(TimeChangedEvent evt) {
		update();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		time = new Time();
		time.setUnits(new Years());
		// the new time object needs this as listener as well
		time.addChangedListener(this);
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof TimeParameters)) {
			return;
		}
		TimeParameters pP = (TimeParameters) p;
		// Copies into the existing Time so the listener registered on it stays attached.
		time.copy(pP.time); // time copies pP.time
		update();
	}

}
