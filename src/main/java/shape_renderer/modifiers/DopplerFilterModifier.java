/*
 * Holds a HybridFunction edited through DopplerFilterPanel and walks every point of a screen in
 * parallel, passing each point's beam to apply(Beam). apply(Beam) only checks that the modifier is
 * enabled and has a function, and returns without changing the beam.
 */
package shape_renderer.modifiers;

import iras.astronomy.Beam;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;

import javax.swing.JPanel;

import talriro.ProgramParameters;

import shape_renderer.grid.Screen;
import shape_renderer.modifiers.panels.DopplerFilterPanel;
import shape_renderer.points.ScreenPoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

public class DopplerFilterModifier extends ScreenModifier {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Created once and never reassigned here; copy writes into this same object, so any caller
	 * holding the result of getFunction keeps seeing current values.
	 */
	private HybridFunction function = new HybridFunction();
	
	public DopplerFilterModifier() {
		setTypeName("Doppler Filter");
	}
	
	@Override
	public void copy(Modifier m){
		super.copy(m);
		if(!(m instanceof DopplerFilterModifier)) return;
		DopplerFilterModifier cm = (DopplerFilterModifier)m;
		function.copy(cm.function);
	}
	
	public HybridFunction getFunction(){
		return function;
	}
	
	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(shape_renderer.grid.Screen)
	 */
	public void apply(final Screen screen){
		// The screen is square, so size×size is the count of flat point indices 0 to size²-1 that
		// the tasks cover; for example, size 4 gives indices 0 to 15.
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
					DopplerFilterModifier.this.apply(p);
				}
			}
		}
		pool.run(new Apply(0,size,ProgramParameters.threshold(size),screen),"Applying doppler filter");
		pool.waitUntilDone();
	}
	
	/*
	 * (non-Javadoc)
	 * @see shape_renderer.modifiers.ScreenModifier#apply(iras.astronomy.Beam)
	 */
	@Override
	public void apply(Beam beam) {
		if(!isEnabled()) return; //doesn't apply if not enabled
		if(this.function == null) return; //no function
	}
	
	public JPanel createPanel() {
		return new DopplerFilterPanel(this);
	}
}
