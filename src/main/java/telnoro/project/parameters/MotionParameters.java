/*
 * Holds simulation timing: the current time, end time and frame count, an animation window, a
 * collision flag, and the autoSave and render values. getDt and getCurrentFrame compute the step
 * and frame number from these fields on each call, so they follow any setter change at once. The
 * constructor applies setDefault, which is final, so a subclass cannot alter the values set there.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

public class MotionParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;

	/**
	 * These initial values are overwritten by setDefault in the constructor, which gives endTime
	 * 100 and numFrames 10.
	 */
	private double time = 0;
	private double endTime = 0;
	private int numFrames = 0;
	
	private double animationStartTime = 0;
	private double animationEndTime = 0;
	private boolean animate = false;
	
	private boolean collisions = false;
	/**
	 * Defaults to -1 both here and in setDefault.
	 */
	private int autoSave = -1;
	private int render = -1;
	
	public MotionParameters(){
		setDefault();
	}
	
	@Override
	public final void setDefault(){
		time = 0;
		endTime = 100;
		numFrames = 10;
		collisions = false;
		autoSave = -1;
		render = -1;
		animationStartTime = 0;
		animationEndTime = 0;
		animate = false;
	}
	
	
	public void copy(Parameters p){
		if(!(p instanceof MotionParameters))
			return;
		
		MotionParameters c = (MotionParameters) p;
		time = c.time;
		endTime = c.endTime;
		numFrames = c.numFrames;
		collisions = c.collisions;
		autoSave = c.autoSave;
		render = c.render;
		animationEndTime = c.animationEndTime;
		animationStartTime = c.animationStartTime;
		animate= c.animate;
		update();
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();

		return this;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	public double getDt() {
		// Divides as double. With the defaults, 100 / 10 gives a step of 10; with numFrames 0 and
		// a nonzero endTime, the result is infinity.
		return endTime/numFrames;
	}

	public int getNumFrames() {
		return numFrames;
	}

	public void setNumFrames(int numFrames) {
		this.numFrames = numFrames;
	}

	public int getCurrentFrame() {
		// The cast truncates toward zero: time 35 with a step of 10 gives 3.5, so frame 3.
		int frame = (int) (time/getDt());
		return frame;
	}

	public boolean isCollisions() {
		return collisions;
	}

	public void setCollisions(boolean collisions) {
		this.collisions = collisions;
	}

	public int getAutoSave() {
		return autoSave;
	}

	public void setAutoSave(int autoSave) {
		this.autoSave = autoSave;
	}

	public int getRender() {
		return render;
	}

	public void setRender(int render) {
		this.render = render;
	}

	public double getAnimationStartTime() {
		return animationStartTime;
	}

	public void setAnimationStartTime(double animationStartTime) {
		this.animationStartTime = animationStartTime;
	}

	public double getAnimationEndTime() {
		return animationEndTime;
	}

	public void setAnimationEndTime(double animationEndTime) {
		this.animationEndTime = animationEndTime;
	}
	
	// True when animation is enabled and the current time lies within the animation interval.
	public boolean isAnimate() {
		if(!animate)
			return false;
		if(animationStartTime <= time && time <=animationEndTime)
			return true;
	
		return false;
	}
	
	/**
	 * Sets only the flag; isAnimate also requires the current time to lie inside the animation
	 * interval.
	 */
	public void setAnimateEnabled(boolean animate){
		this.animate = animate;
	}
	
	/**
	 * Returns the raw flag, regardless of the current time, unlike isAnimate.
	 */
	public boolean isAnimateEnabled(){
		return animate;
	}


}
