/*
 * Main window that registers a ShapeWindowMouse and can size itself to a share of the usable
 * screen, centered on it.
 */
package telnoro;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;

import telnoro.mouse.ShapeWindowMouse;

public class ShapeFrame  extends JFrame {
	
	public ShapeFrame() {		
		this.addMouseListener(new ShapeWindowMouse());
	}
	
	public void setDefaultSize() {
		  GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		  Rectangle bounds = env.getMaximumWindowBounds();
		  // Usable bounds of 1920 by 1040 give a size of 1280 by 866 and a location of 320, 87.
		  int width = (int) (bounds.width / 1.5);
		  int height = (int) (bounds.getHeight() / 1.2);
		  setSize(width, height);
		  setPreferredSize(new Dimension(width, height));
		  setLocation(bounds.width / 2 - getWidth() / 2, bounds.height / 2 - getHeight() / 2);
	}
	
}
