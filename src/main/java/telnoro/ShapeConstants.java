/*
 * Holds the program's shared colors as static fields: seven fixed menu colors and two reassignable
 * background colors; instances carry no state of their own.
 */
package telnoro;

import java.awt.Color;

public class ShapeConstants {
	
	private static final long serialVersionUID = 1L;
	
	public ShapeConstants() {
		initialize();
	}
	
	private void initialize() {
		
	}
	
	public void dispose() {
		
	}
	
	// Menu colors
	public static final Color Menu_Color_1 = new Color(21, 72, 225);
	public static final Color Menu_Color_2 = new Color(225, 72, 72);
	public static final Color Menu_Color_3 = new Color(225, 123, 21);
	public static final Color Menu_Color_4 = new Color(20, 123, 21);
	public static final Color Menu_Color_5 = new Color(174, 72, 225);
	public static final Color Menu_Color_6 = new Color(72, 174, 225);
	public static final Color Menu_Color_7 = new Color(72, 174, 72);
	
	// Colors
	public static Color itemBackgroundColor = new Color(52, 84, 124);
	/**
	 * These are not final, so any code can change them for the whole program; the desktop color is
	 * each RGB part of the item color less 20.
	 */
	public static Color desktopBackgroundColor = new Color(32, 64, 104);
	

}
