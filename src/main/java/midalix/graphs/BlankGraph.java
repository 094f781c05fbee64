package midalix.graphs;

import java.io.ObjectStreamException;

import midalix.graphs.panels.BlankPanel;

public class BlankGraph extends MidaLix {
	
	private static final long serialVersionUID = 1L;

	private void initialize() {
		getChart().clear();
	}
		
	/**
	 * Left empty, so a blank graph never puts data on its chart.
	 */
	@Override
	public void plot() {
		// don't plot anything
	}
		
	@Override
	protected BlankPanel getChildPanel() {
		return new BlankPanel(this);
	}

	@Override
	public String getIconName() {
		return "/telnoro/images/palette_32.png";
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		
		return this;
	}
}
