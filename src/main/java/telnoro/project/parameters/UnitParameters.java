/*
 * Holds unit settings: distance units for the image and for the world, an energy unit label and a
 * distance that defaults to 1 kiloparsec. update passes that distance to any angle-based units
 * before the inherited update runs. readResolve moves the single unit field of older stored
 * objects into the image and world fields and fills any nulls with defaults.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.KiloParsecs;
import iras.units.distance.Meters;
import iras.units.distance.angle.AngleUnits;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 * UnitParameters
 * 
 */
public class UnitParameters extends ShapeParameters {

	/**
	 * Energy unit labels; getEnergyUnitTypes lists all five in this order.
	 */
	public static final String W_UNITS = "W/str";
	public static final String W_M2_UNITS = "W/m^2/str";
	public static final String W_M2_ARCSEC2_UNITS = "W/m^2/arcsec^2";
	public static final String JANSKY_UNITS = "Jy/beam";
	public static final String TR_UNITS = "T_R(K)";

	private static final long serialVersionUID = 1L;

	private DistanceUnits iUnits = null; // image units
	private DistanceUnits wUnits = null; // world units
	private String energyUnits = null;
	private Distance distance = new Distance(1, new KiloParsecs());
	// old
	private DistanceUnits imageUnits = null; // backwards compatibility

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();

		// Migrates only when neither newer field is set; both receive the same units object, and
		// the old field is cleared so the migration does not run again.
		if (imageUnits != null && wUnits == null && iUnits == null) {
			// backwards compatibility: set wUnits and iUnits to imageUnits
			wUnits = imageUnits;
			iUnits = imageUnits;
			imageUnits = null;
		}

		// Missing units fall back to meters, the same as setDefault.
		if (iUnits == null) {
			iUnits = new Meters();
		}

		if (wUnits == null) {
			wUnits = new Meters();
		}

		if (getDistance() == null) {
			setDistance(new Distance(1, new KiloParsecs()));
		}

		// Missing energy units fall back to W/str.
		if (energyUnits == null) {
			energyUnits = W_UNITS;
		}

		return this;
	}

	/**
	 * Creator
	 */
	public UnitParameters() {
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public final void setDefault() {
		setDistance(new Distance(1, new KiloParsecs()));
		iUnits = new Meters();
		wUnits = new Meters();
		energyUnits = W_UNITS;
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof UnitParameters)) {
			return;
		}
		UnitParameters c = (UnitParameters) p;
		// The unit objects are shared with the source, but the distance is copied, so changing
		// this distance later leaves the source's distance unchanged.
		iUnits = c.iUnits;
		wUnits = c.wUnits;
		distance = c.getDistance().copy();
		energyUnits = c.energyUnits;
		update();
	}

	/**
	 * Specialization for this class
	 */
	@Override
	public void update() {
		// Angle units need a distance to relate angles to lengths, so each update first hands this
		// object's distance to the world and image units when they are angle units.
		if ((getWorldUnits()) instanceof AngleUnits) {
			((AngleUnits) getWorldUnits()).setDistance(getDistance());
		}
		if ((getImageUnits()) instanceof AngleUnits) {
			((AngleUnits) getImageUnits()).setDistance(getDistance());
		}
		super.update();
	}

	/**
	 * Builds a new list on each call, so callers may change it without affecting the constants.
	 */
	public static ArrayList<String> getEnergyUnitTypes() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(W_UNITS);
		types.add(W_M2_UNITS);
		types.add(W_M2_ARCSEC2_UNITS);
		types.add(JANSKY_UNITS);
		types.add(TR_UNITS);
		return types;
	}

	public DistanceUnits getWorldUnits() {
		return wUnits;
	}

	public DistanceUnits getImageUnits() {
		return iUnits;
	}

	public void setWorldUnits(DistanceUnits units) {
		wUnits = units;
	}

	public void setImageUnits(DistanceUnits units) {
		iUnits = units;
	}

	public Distance getDistance() {
		return distance;
	}

	public void setDistance(Distance distance) {
		this.distance = distance;
	}

	public String getEnergyUnits() {
		return energyUnits;
	}

	public void setEnergyUnits(String energyUnits) {
		this.energyUnits = energyUnits;
	}

}
