/*
 * Gives the custom vertex modifier a generic settings panel. The panel is created empty and then
 * bound to this modifier with setModifier.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.CustomVertexModifier;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.DefaultModifierPanel;

public class ShapeCustomVertexModifier extends CustomVertexModifier
{
  private static final long serialVersionUID = 1L;

  public JPanel createPanel()
  {
    DefaultModifierPanel panel = new DefaultModifierPanel();
    panel.setModifier( this );
    return panel;
  }
}
