/*
 * A desktop holding one ComboPanel that fills its area. The init flag lets initialize build and
 * set up the panel only on its first call.
 */
package jalmetra.components;

import java.awt.BorderLayout;

import telnoro.components.ShapeDesktop;

public class MotionDesktop extends ShapeDesktop {

	private static final long serialVersionUID = 1L;

	private ComboPanel comboPanel = null;

	private boolean init = false;

	public MotionDesktop() {}

	public void initialize() {
		if (init)
			return;

		comboPanel = new ComboPanel();

		setLayout(new BorderLayout());
		add(comboPanel,BorderLayout.CENTER);

		comboPanel.initialize();
		init = true;
	}

	public void dispose() {
		super.dispose();
	}
}
