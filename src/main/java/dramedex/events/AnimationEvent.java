package dramedex.events;

import iras.units.time.Time;

import telnoro.events.ShapeEvent;

/**
 * One event object reports start, end and advance. Listeners tell them apart by getStatus.
 */
public class AnimationEvent extends ShapeEvent<AnimationListener>{
	
	/** Initializing the animation **/
	public static final int STARTED = 0;
	
	/** Ending the animation **/
	public static final int ENDED = 1;
	
	/** Advancing the animation **/
	public static final int ADVANCED = 2;
	
	// The status
	private int status = -1;
	
	// The time
	private Time time = null;
	
	
	/**
	 * Returns the status
	 */
	public int getStatus(){
		return status;
	}
	
	/**
	 * Returns the time corresponding to the animation
	 */
	public Time getTime(){
		return time;
	}
	
	/**
	 * Advances the animation to the specified time
	 */
	public void advance(Time time){
		status = ADVANCED;
		this.time = time;
		update();
	}
	
	
	/**
	 * Starts to animation
	 */
	public void start(){
		status = STARTED;
		// The time is left unchanged, so a listener reading getTime here sees the last advanced
		// time or null.
		update();
	}
	
	
	/**
	 * Ends the animation
	 */
	public void end(){
		status = ENDED;
		update();
	}
	
	
	/**
	 * Updates the listener
	 */
	protected void update(final AnimationListener l) {
		l.animation(this);
	}
}
