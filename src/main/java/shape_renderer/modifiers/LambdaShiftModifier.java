package shape_renderer.modifiers;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.misc.Range;
import iras.modifiers.Modifier;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;
import iras.units.distance.angle.ArcSeconds;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.LambdaShiftPanel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.WavelengthLookupTable;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;

/**
 * 
 * This class is used the shift the wavelengths
 * within a screen -- or basically a beam -- and it
 * needs to take into account its offset from the center
 * of the map...
 * 
 */
public class LambdaShiftModifier extends ScreenModifier {
	
	private static final long serialVersionUID = 1L;

	protected double shiftValue = 0d;
	
	public LambdaShiftModifier() {
		setTypeName("Lambda-Shift");
	}
	
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof LambdaShiftModifier)) return;
		LambdaShiftModifier cm = (LambdaShiftModifier)m;
		shiftValue = cm.shiftValue;
	}
	
	public void apply(final Screen screen){
		// Side squared gives the total number of points in the square screen.
		int size = screen.getSize() * screen.getSize();	
		ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());
		
		class Apply extends ShapeFork {
			private Screen screen;

			public Apply(int start, int end, int threshold, Screen screen){
				super(start,end,threshold);
				this.screen = screen;
			}

			public Apply newInstance(int start, int end, int threshold) {
				Apply a = new Apply(start,end,threshold,this.screen);
				return a;
			}	
			
			public void execute(){
				int start = getStart();
				int end = getEnd();
				for(int i=start;i<end;i++){
					ScreenPoint p = screen.get(i);
					LambdaShiftModifier.this.apply(p);
				}
			}
		}
		pool.run(new Apply(0,size,ProgramParameters.threshold(size),screen),"Applying Lambda-shift filter");
		pool.waitUntilDone();
	}

	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(iras.astronomy.Beam)
	 */
	@Override
	public void apply(Beam beam) {
		if(!isEnabled()) return; //doesn't apply if not enabled
		Range range = beam.getRange();
		
		// Maps band index to wavelength over the beam's range so a velocity shift can be turned
		// into a band shift.
		WavelengthLookupTable table = new WavelengthLookupTable(
				range.xMin(), range.xMax(), beam.numBands());
		
	    Band[] bands = beam.getBands();
	    // create new beam
	    Beam nBeam = new Beam(beam.getOrigin(),beam.getDirection(),range.xMin(),range.xMax(),beam.numBands());
	    Band[] nBands = nBeam.getBands(); 
	    
	    // apply
	    double velOffset = getVelocityOffset(beam.getOrigin().getX());
		for(int i=0;i<bands.length;i++){
			Band b = bands[i];
			// Bands shifted outside [0, bands.length) are lost; two sources landing on one index
			// keep only the last written value.
			int index = table.getShiftedBand(i, velOffset);
			if(index >= 0 && index < bands.length)
				nBands[index].setIntensity(b.getIntensity());
		}
		
		// set bands
		for(int i=0;i<bands.length;i++)
			bands[i].setIntensity(nBands[i].getIntensity());
    }

	@Override
	public void apply(VolumePoint point){
		if(!isEnabled()) return;
		// shift the line-of-sight velocity by the offset from the slit
		double velOffset = getVelocityOffset(point.getX());
		javax.vecmath.Vector3d vel = point.getVelocity();
		// Only the z (line-of-sight) component is shifted, by the same km/s value used for beams.
		vel.z += velOffset;
		point.setVelocity(vel);
	}
	
	// use this to get total offset by adding offset from slit + shiftvalue...
	private double getVelocityOffset(double metersX){
		// get this offset...
		double slitOffset = getOffsetFromSlit(metersX);
		// _displacement_ from world x -- plus our offset...
		double lambda0 = Project.instance().getParameters().renderParam.getReferenceWavelength();
		// A shift proportional to slit offset, e.g. offset 2 arcsec with shiftValue 1e-10 gives
		// lambda0 + 2e-10.
		double lambda = lambda0 + (slitOffset * shiftValue);
		double vel = AstronomyCalculator.inverseDopplerShift(lambda0, lambda);
		// Converts to the units the velocity vector uses; this assumes inverseDopplerShift returns
		// m/s.
		vel /= 1000d;
		return vel;
	}
	
	private double getOffsetFromSlit(double metersX){
		// convert this to our arc-secs
		SlitParameters param = Project.instance().getParameters().getSlitParameters();
		ArcSeconds arcSeconds = new ArcSeconds();
		arcSeconds.setDistance(
				Project.instance().getParameters().unitParam.getDistance());		
		// Arcseconds depend on the object distance, so it is set before converting.
		double arcSecX = DistanceUnits.convert(metersX,new Meters(),arcSeconds);
		// get world slit x in arc-secs
		double worldSlitX = param.getX();
		double arcSecSlitX = DistanceUnits.convert(worldSlitX, 
								Project.instance().getParameters().unitParam.getWorldUnits(),arcSeconds);
		// This is the offset....
		return arcSecX - arcSecSlitX;
	}
	
	public JPanel createPanel() {
		return new LambdaShiftPanel(this);
	}

	public double getShiftValue() {
		return shiftValue;
	}

	public void setShiftValue(double shiftValue) {
		this.shiftValue = shiftValue;
	}
}
