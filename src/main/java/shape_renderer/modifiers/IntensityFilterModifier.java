/*
 * Zeroes any beam whose total intensity falls outside an inclusive [min, max] window.
 * apply(Screen) spreads the size×size point indices over a ShapeForkPool and waits for it to
 * finish. Each task sends its points through apply(ScreenPoint) to apply(Beam), which does the
 * test.
 */
package shape_renderer.modifiers;

import iras.astronomy.Beam;
import iras.modifiers.Modifier;

import javax.swing.JPanel;

import talriro.ProgramParameters;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.IntensityFilterPanel;
import shape_renderer.points.ScreenPoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

/**
 * 
 * Zeroes beams whose intensity is not in range
 * 
 */
public class IntensityFilterModifier extends ScreenModifier {
	private static final long serialVersionUID = 1L;

	private double min = 0d;
	private double max = 1E80;
	
	public IntensityFilterModifier() {
		setTypeName("Intensity Filter");
	}
	
	/**
	 * Overrides the base copy without the annotation; base state is copied first, then the bounds,
	 * but only when m is also an IntensityFilterModifier.
	 */
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof IntensityFilterModifier)) return;
		IntensityFilterModifier cm = (IntensityFilterModifier)m;
		setMinimum(cm.getMinimum());
		setMaximum(cm.getMaximum());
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
	public void apply(final Screen screen) {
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
					IntensityFilterModifier.this.apply(p);
				}
			}
		}
		pool.run(new Apply(0,size,ProgramParameters.threshold(size),screen),"Applying intensity filter");
		pool.waitUntilDone();
	}
	
	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(iras.astronomy.Beam)
	 */
	@Override
	public void apply(Beam beam) {
		// The enabled check sits here rather than in apply(Screen), so a disabled filter still
		// runs the pool but changes nothing.
		if(!isEnabled()) return; //doesn't apply if not enabled
		// Both ends are inclusive: with the defaults 0 and 1E80, intensity 0 is kept while -0.5 is
		// scaled to 0.
		double e = beam.getIntensity();
		if(min <= e && e <= max) return;
		beam.scaleIntensity(0d);
	}

	public JPanel createPanel() {
		return new IntensityFilterPanel(this);
	}
}
