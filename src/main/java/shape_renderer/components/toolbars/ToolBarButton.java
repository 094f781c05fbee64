/*
 * Borderless, transparent 24-by-24 toolbar button that paints no focus ring; initialize applies
 * this styling to every instance at construction.
 */
package shape_renderer.components.toolbars;

import java.awt.Dimension;

import javax.swing.JButton;

public class ToolBarButton extends JButton
{
  private static final long serialVersionUID = 1L;

  public ToolBarButton()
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
