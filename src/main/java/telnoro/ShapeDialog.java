/*
 * Dialog with a caller-chosen parent and modality that registers a new ShapeWindowMouse as its own
 * mouse listener when it is built.
 */
package telnoro;

import iras.dialogs.IrasDialog;

import javax.swing.JComponent;

import telnoro.mouse.ShapeWindowMouse;

public class ShapeDialog extends IrasDialog  {
	
	public ShapeDialog(JComponent parent, boolean modal) {
		super(null, parent, modal);
		initialize();
	}
	
	private void initialize() {
		ShapeWindowMouse mouse = new ShapeWindowMouse();
		addMouseListener(mouse);
	}
	
}
