/*
 * Holds the velocity window of a spectrum (centre, range and resolution), the cursor readout and
 * the velocity units. getVelocityRange turns centre and range into bounds. velRange and velCenter
 * are exposed as variable parameters.
 */
package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;
import iras.units.velocity.KiloMetersPerSecond;
import iras.units.velocity.VelocityUnits;

import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * SpectrumParameters
 */
public class SpectrumParameters extends ShapeParameters implements VariableObject {

	private static final long serialVersionUID = 1L;

	public double velCenter;
	public double velRange;
	public double velRes;
	public double cursorVel; // current cursor position
	public double cursorY; // current cursor intensity
	/**
	 * Defaults to kilometres per second; copy clones the source's units with copy() instead of
	 * sharing them.
	 */
	public VelocityUnits velUnits = new KiloMetersPerSecond();
	
	// sequence
	public double seqVelCenter;

	/**
	 * SpectrumParameters
	 */
	public SpectrumParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public void setDefault() {
		velCenter = 0;
		// A range of 400 around a centre of 0 gives a window from -200 to 200.
		velRange = 400.;
		velRes = 0.;
		cursorVel = 0.;
		cursorY = 0.;
		velUnits = new KiloMetersPerSecond();
		seqVelCenter = 0.;
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof SpectrumParameters)) {
			return;
		}
		SpectrumParameters pP = (SpectrumParameters) p;
		velCenter = pP.velCenter;
		velRange = pP.velRange;
		velRes = pP.velRes;
		cursorVel = pP.cursorVel;
		cursorY = pP.cursorY;
		velUnits = (VelocityUnits) pP.velUnits.copy();
		seqVelCenter = pP.seqVelCenter;
		update();
	}

	public Range getVelocityRange() {

		Range range = new Range();
		// The range is split evenly around the centre: centre 50 with range 400 gives -150 to 250.
		range.set(velCenter - velRange / 2., velCenter + velRange / 2.);
		return range;
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {

		String id = param.getId();
		// Ids match those listed in getVariableParameters; an unknown id changes nothing, but
		// update still runs and true is returned.
		if (id.equals("velRange")) {
			velRange = param.getValue();
		} else if (id.equals("velCenter")) {
			velCenter = param.getValue();
		}

		update();

		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {

		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "velRange";
		double value = velRange;
		vList.add(new VariableParameter(this, name, value));

		name = "velCenter";
		value = velCenter;
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}

	@Override
	public String toString() {
		return "PV"; // position-velocity
	}

}
