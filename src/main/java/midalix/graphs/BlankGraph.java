package midalix.graphs;

import iras.chart.data.PointData;

import java.io.ObjectStreamException;

import midalix.graphs.panels.BlankPanel;
import midalix.graphs.sets.BlankSet;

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
	
	/**
	 * Chart series of one user data set. The set is kept in the chart's data list, which is saved
	 * with the graph; BlankPanel fills the points from the set's data.
	 */
	public static class SetData extends PointData {
		
		private static final long serialVersionUID = 1L;
		
		private BlankSet set;
		
		public SetData(BlankSet set) {
			this.set = set;
		}
		
		public BlankSet getSet() {
			return set;
		}
		
		public String toString() {
			return set.toString();
		}
	}
}
