/*
 * Stores two values, ra0 and dec0, both zero by default; copy takes both from another instance and
 * then calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

public class FitsParameters extends ShapeParameters {	

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;	

	private double ra0;
	private double dec0;

	public FitsParameters() {
		setDefault();
	}

	@Override
	public final void setDefault()
	{
		dec0 = 0;
		ra0 = 0;
	}

	public void copy(Parameters p) 
	{
		// Any argument that is not a FitsParameters, null included, leaves this object unchanged
		// and skips update.
		if(!(p instanceof FitsParameters))
			return;
		FitsParameters c = (FitsParameters)p;		

		ra0 = c.ra0;
		dec0 = c.dec0;
		this.update();
	}

	public double getRa0() {
		return ra0;
	}

	public void setRa0(double ra0) {
		this.ra0 = ra0;
	}

	public double getDec0() {
		return dec0;
	}

	public void setDec0(double dec0) {
		this.dec0 = dec0;
	}
}
