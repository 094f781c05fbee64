package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import valrenex.species.molecular.Transition;

/**
 * Radio settings; the constructor calls setDefault, so a new instance starts with no transition, a
 * zero velocity range and zero beam sizes.
 */
public class RadioParameters extends ShapeParameters {

	public RadioParameters() {
		setDefault();
	}

	/** Serial version ID. */
	private static final long serialVersionUID = 1L;
	
	private Transition transition = null;
	private double minV = 0;
	private double maxV = 0;

	private double beamX = 0;
	private double beamY = 0;
	
	private String filter = "";
	private boolean useCMB = true;

	/**
	 * Final, so subclasses cannot override it; this matters because the constructor calls it.
	 */
	@Override
	public final void setDefault() {
		
		transition = null;
		minV = 0;
		maxV = 0;

		beamX = 0;
		beamY = 0;
		
		filter = "";
		useCMB = true;
	}

	public void copy(Parameters p) {
		if (!(p instanceof RadioParameters)) {
			return;
		}

		RadioParameters c = (RadioParameters) p;
		
		this.minV = c.minV;
		this.maxV = c.maxV;
		// The transition reference is shared with the source rather than duplicated, so both
		// objects point at the same Transition.
		this.transition = c.transition;
		this.beamX = c.beamX;
		this.beamY = c.beamY;

		this.filter = c.filter;
		this.useCMB = c.useCMB;

	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		// Fields added in later versions are not filled in here, so a missing filter reads back as
		// null rather than "".
		super.readResolve();
		return this;
	}

	@Override
	public String toString() {
		return "Radio";
	}
	
	/**
	 * @return the transition
	 */
	public Transition getTransition() {
		return transition;
	}

	/**
	 * @param transition
	 *            the transition to set
	 */
	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/**
	 * @return the minV
	 */
	public double getMinV() {
		return minV;
	}

	/**
	 * @param minV
	 *            the minV to set
	 */
	public void setMinV(double minV) {
		this.minV = minV;
	}

	/**
	 * @return the maxV
	 */
	public double getMaxV() {
		return maxV;
	}

	/**
	 * @param maxV
	 *            the maxV to set
	 */
	public void setMaxV(double maxV) {
		this.maxV = maxV;
	}

	/**
	 * @return the beamX
	 */
	public double getBeamX() {
		return beamX;
	}

	/**
	 * @param beamX
	 *            the beamX to set
	 */
	public void setBeamX(double beamX) {
		this.beamX = beamX;
	}

	/**
	 * @return the beamY
	 */
	public double getBeamY() {
		return beamY;
	}

	/**
	 * @param beamY
	 *            the beamY to set
	 */
	public void setBeamY(double beamY) {
		this.beamY = beamY;
	}
	
	/**
	 * @return the filter
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * @return the useCMB
	 */
	public boolean isUseCMB() {
		return useCMB;
	}

	/**
	 * @param useCMB
	 *            the useCMB to set
	 */
	public void setUseCMB(boolean useCMB) {
		this.useCMB = useCMB;
	}

}
