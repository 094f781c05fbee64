/*
 * Toggle variant of the toolbar button: borderless, transparent, fixed at 24 by 24 and with no
 * focus ring, all styled in initialize at construction.
 */
package shape_renderer.components.toolbars;

import java.awt.Dimension;

import javax.swing.JToggleButton;

public class ToolBarToggleButton extends JToggleButton
{
  private static final long serialVersionUID = 1L;

  public ToolBarToggleButton()
  {
    initialize();
  }

  private void initialize()
  {
    setBorderPainted(false);
    setContentAreaFilled(false);
    
    setPreferredSize(new Dimension(24, 24));
    setMinimumSize(new Dimension(24, 24));
    setSize(24, 24);
  
    setFocusPainted(false);
  }

  public void dispose()
  {

  }
}
