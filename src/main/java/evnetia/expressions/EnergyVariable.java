/*
 * Tracks energy from the renderer's spectrum. It registers as a render listener on construction
 * and on deserialization, and unregisters on dispose. On a render event of type 1 it recomputes
 * and caches the value that getValue returns, and reset clears the cache to 0. It exposes no
 * adjustable parameters.
 */
package evnetia.expressions;

import iras.astronomy.Band;
import iras.astronomy.Contributor;

import java.util.ArrayList;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.transfer.ShapeBeam;

import brirato.VariableParameter;

public class EnergyVariable extends ShapeVariable implements RenderListener {
	private static final long serialVersionUID = 1L;

	/** Calculated value. */
	private double value = 0.0;

	/** Constructor. */
	public EnergyVariable(String buffer) {
		super(buffer);
		// Paired with removeRenderListener in dispose; readResolve registers again because
		// deserialization does not run this constructor.
		Renderer.instance().addRenderListener(this);
		setDefaultExpression("0");
	}

	@Override
	public void dispose() {
		super.dispose();
		Renderer.instance().removeRenderListener(this);
	}

	/**
	 * Get the value of this variable.
	 * 
	 * @return Value.
	 */
	public double getValue() {
		// Returns the sum cached at the last type-1 render event, not a fresh calculation, so it
		// stays 0 until then or after reset().
		return value;
	}

	/**
	 * With an empty expression, sums every band intensity; otherwise sums only contributors whose
	 * object text equals the expression. No render package (the primary display not rendered),
	 * spectrum or bands gives 0.
	 */
	private double calculate() {
		RenderPackage rPackage = Renderer.instance().getRenderPackage();
		ShapeBeam spectrum = rPackage == null ? null : rPackage.getSpectrum();

		if (spectrum == null) {
			return 0;
		}

		Band[] bands = spectrum.getBands();

		if (bands == null) {
			return 0;
		}

		double energy = 0.0;

		for (int i = 0; i < bands.length; i++) {
			Band band = bands[i];

			if (getExpression().isEmpty()) {
				energy += band.getIntensity();
			} else {
				ArrayList<Contributor> cs = band.getContributors();

				if (cs != null) {
					for (int j = 0; j < cs.size(); j++) {
						Contributor c = cs.get(j);

						// Matches the exact string form of the contributor's object; e.g.
						// expression "X" with contributors X = 2 and Y = 5 in one band adds only
						// 2.
						if (c.getObject().toString().equals(getExpression())) {
							energy += c.getValue();
						}
					}
				}
			}
		}

		return energy;
	}

	public boolean isValid() {
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		value = 0.0;
	}

	/**
	 * Render Listener method.
	 */
	@Override
	public void renderEvent(RenderEvent evt) {
		if (evt.getType() == 1) {
			value = calculate();
		}
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		return vList;
	}

	@Override
	public Object readResolve() {
		Renderer.instance().addRenderListener(this);
		super.readResolve();
		return this;
	}
}
