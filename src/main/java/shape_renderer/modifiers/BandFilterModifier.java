/*
 * Filters each beam of a screen by wavelength and intensity. apply(Screen) splits the size×size
 * point indices into ranges on a ShapeForkPool. Each task passes its points to apply(ScreenPoint),
 * which hands the point's beam to apply(Beam), where the band array is rebuilt from the in-range
 * bands. The four bounds are plain fields that every worker reads without locking, so set them
 * before applying; BandFilterPanel edits them and copy transfers them.
 */
package shape_renderer.modifiers;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.modifiers.Modifier;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;

import talriro.ProgramParameters;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.BandFilterPanel;
import shape_renderer.points.ScreenPoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

/**
 * 
 * Fitlers out all bands not in range
 * 
 */
public class BandFilterModifier extends ScreenModifier {
	private static final long serialVersionUID = 1L;

	/**
	 * Inclusive wavelength window, compared directly against Band.getWavelength(); bands outside
	 * it are dropped from the beam.
	 */
	private double min = 4e-07;
	private double max = 7e-07;
	/**
	 * Exclusive intensity window: a band whose intensity is not strictly between these is set to
	 * 0, so with the default minimum of 0 a band at 0 or below ends at 0.
	 */
	private double minIntensity = 0;
	private double maxIntensity = 1E80;
	
	
	public BandFilterModifier() {
		setTypeName("Band Filter");
	}
	
	@Override
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof BandFilterModifier)) return;
		BandFilterModifier cm = (BandFilterModifier)m;
		setMaxIntensity(cm.getMaxIntensity());
		setMinIntensity(cm.getMinIntensity());
		setMaximum(cm.getMaximum());
		setMinimum(cm.getMinimum());
	}
	
	public void setMinimum(double v){
		min = v;
	}
	
	public void setMaximum(double v){
		max = v;
	}
	
	public double getMaximum(){
		return max;
	}
	
	public double getMinimum(){
		return min;
	}
	
	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(shape_renderer.grid.Screen)
	 */
	public void apply(final Screen screen){
		int size = screen.getSize() * screen.getSize();	
		ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());
		class Apply extends ShapeFork {
			private Screen screen;

			public Apply(int start, int end, int threshold, Screen screen){
				super(start, end, threshold);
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
					BandFilterModifier.this.apply(p);
				}
			}
		}
		pool.run(new Apply(0,size,ProgramParameters.threshold(size),screen),"Applying band filter");
		// Blocks until every range is processed, so the screen is fully filtered when apply
		// returns.
		pool.waitUntilDone();
	}
	
	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(iras.astronomy.Beam)
	 */
	@Override
	public void apply(Beam beam) {
		if(!isEnabled()) return; //doesn't apply if not enabled
		Band[] bands = beam.getBands();
		ArrayList<Band> bArray = new ArrayList<Band>();
		for(int i=0;i<bands.length;i++){
			Band band = bands[i];
			double w = band.getWavelength();
			if(min <= w && w <= max) bArray.add(band);
			// Checked independently of the wavelength test, so a band that is dropped may also be
			// zeroed; for example, intensity 1E80 equals the default maximum and is zeroed.
			if(minIntensity < band.getIntensity() && band.getIntensity() < maxIntensity){
				// within the intensity range, keep as is
			} else 
				band.setIntensity(0);
		}
		
		beam.setBands(bArray.toArray(new Band[0]));
	}

	public JPanel createPanel() {
		return new BandFilterPanel(this);
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		return super.readResolve();
	}

	public double getMaxIntensity() {
		return maxIntensity;
	}

	public void setMaxIntensity(double maxIntensity) {
		this.maxIntensity = maxIntensity;
	}

	public double getMinIntensity() {
		return minIntensity;
	}

	public void setMinIntensity(double minIntensity) {
		this.minIntensity = minIntensity;
	}
}
