/*
 * Attaches a RandomPanel to the random modifier. All other behaviour is inherited.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.RandomModifier;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.RandomPanel;

public class ShapeRandomModifier extends RandomModifier
{
  private static final long serialVersionUID = 1L;

  public JPanel createPanel()
  {
    return new RandomPanel( this );
  }
}
