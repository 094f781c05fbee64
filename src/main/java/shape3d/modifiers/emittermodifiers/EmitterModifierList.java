/*
 * Applies a list of emitter modifiers to one Emitter. Every modifier first resets it, then every
 * modifier applies in list order, so later modifiers work on the results of earlier ones.
 */
package shape3d.modifiers.emittermodifiers;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import telnoro.project.data.Emitter;

public class EmitterModifierList extends ModifierList<EmitterModifier>
{
  private static final long serialVersionUID = 1L;
  
  public void apply(Emitter emitter)
  {
    // Reset the emitter back to original position
    reset( emitter );
    
    // Applying starts only after all resets are done. If they were interleaved, a later modifier's
    // reset could wipe out an earlier modifier's result.
    for (int i=0; i<mList.size(); i++)
    {
      mList.get(i).apply(emitter);
    }
  }
  
  private void reset(Emitter emitter)
  {
    for (int i=0; i<mList.size(); i++)
    {
      mList.get(i).reset(emitter);
    }
  }
  
  public boolean isType(Modifier m)
  {
    if (m instanceof EmitterModifier)
      return true;
    
    return false;
  }
}
