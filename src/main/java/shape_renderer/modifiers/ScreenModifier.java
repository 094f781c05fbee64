package shape_renderer.modifiers;

import iras.astronomy.Beam;
import iras.modifiers.Modifier;

import java.util.ArrayList;

import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;

/**
 * 
 * A Screen modifier must apply a modification
 * to a screen display. This is a one-way trip, that is
 * modifications placed on a screen cannot be undone. 
 * This particular modifier should only be used on its own
 * set of screens which only applies to a particular view.
 * 
 * We only apply to points that have beams active within them.
 * 
 */
public abstract class ScreenModifier extends Modifier<Screen>{
	
	@Override
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof ScreenModifier)) return;
		ScreenModifier cm = (ScreenModifier)m;
	}
	
	/**
	 * Returns fresh prototype instances, one per available type, in menu order.
	 */
	public static ArrayList<ScreenModifier> getTypes(){
		ArrayList<ScreenModifier> list = new ArrayList<ScreenModifier>();
		list.add(new PSFModifier());
		list.add(new IntensityFilterModifier());
		list.add(new DopplerFilterModifier());
		list.add(new VLSRModifier());
		list.add(new LambdaShiftModifier());
		list.add(new BandFilterModifier());
		return list;
	}

	/**
	 * Applies this modifier to a single beam
	 * @param beam
	 */
	public abstract void apply(Beam beam);
	
	/**
	 * <p>
	 * A convience method for applying to beams 
	 * within a screenpoint, if that beam exists...
	 * </p>
	 * @param p
	 */
	protected void apply(ScreenPoint p) {
		// Null points are skipped; a null beam is still passed on, so apply(Beam) must handle
		// null.
		if(p == null) return;
		Beam beam = p.getBeam();
		apply(beam);
	}
	
	/**
	 * Volume-point hook; it does nothing unless overridden, as LambdaShiftModifier does.
	 */
	protected void apply(VolumePoint p){
		// do nothing, unless you do something as in Lambda-shift modifier....
	}
	
}
