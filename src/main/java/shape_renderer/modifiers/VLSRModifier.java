package shape_renderer.modifiers;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.misc.Range;
import iras.modifiers.Modifier;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.VLSRPanel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.WavelengthLookupTable;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

/**
 * 
 * Adds the velocity of the local standard of rest (VLSR, km/s) to every
 * line-of-sight velocity: volume points have it added to their z velocity,
 * and the spectra of the screen beams are shifted by the same velocity.
 * Unlike the Lambda-shift modifier the shift is the same everywhere.
 * 
 */
public class VLSRModifier extends ScreenModifier {
	
	private static final long serialVersionUID = 1L;

	/** Velocity of the local standard of rest (km/s) */
	protected double vlsr = 0d;
	
	public VLSRModifier() {
		setTypeName("VLSR");
	}
	
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof VLSRModifier)) return;
		VLSRModifier cm = (VLSRModifier)m;
		// Copying from another modifier type keeps this VLSR; super.copy has already taken the
		// shared fields.
		vlsr = cm.vlsr;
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
					VLSRModifier.this.apply(p);
				}
			}
		}
		// newInstance lets the pool split the index range into sub-ranges over the same screen;
		// waitUntilDone blocks, so every point is shifted before apply returns.
		pool.run(new Apply(0,size,ProgramParameters.threshold(size),screen),"Applying VLSR shift");
		pool.waitUntilDone();
	}

	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(iras.astronomy.Beam)
	 */
	@Override
	public void apply(Beam beam) {
		if(!isEnabled()) return; //doesn't apply if not enabled
		if(beam == null) return;
		Range range = beam.getRange();
		
		// Maps band index to wavelength over the beam's range so the velocity shift can be turned
		// into a band shift.
		WavelengthLookupTable table = new WavelengthLookupTable(
				range.xMin(), range.xMax(), beam.numBands());
		
	    Band[] bands = beam.getBands();
	    // create new beam
	    Beam nBeam = new Beam(beam.getOrigin(),beam.getDirection(),range.xMin(),range.xMax(),beam.numBands());
	    Band[] nBands = nBeam.getBands(); 
	    
	    // apply: the same velocity for every band; bands shifted off the ends are lost
		for(int i=0;i<bands.length;i++){
			Band b = bands[i];
			int index = table.getShiftedBand(i, vlsr);
			// Bands shifted past either end are dropped; when two source bands map to one index,
			// the later one wins.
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
		// shift the line-of-sight velocity (km/s) by the VLSR
		Vector3d vel = point.getVelocity();
		// A VLSR of 10 added to a z velocity of -3 gives 7; x and y are left alone.
		vel.z += vlsr;
		// Written back through the setter, so the shift takes effect whether or not getVelocity
		// returns a copy.
		point.setVelocity(vel);
	}
	
	public JPanel createPanel() {
		return new VLSRPanel(this);
	}

	/**
	 * @return the VLSR in km/s
	 */
	public double getVLSR() {
		return vlsr;
	}

	/**
	 * @param vlsr the VLSR in km/s
	 */
	public void setVLSR(double vlsr) {
		this.vlsr = vlsr;
	}
}
