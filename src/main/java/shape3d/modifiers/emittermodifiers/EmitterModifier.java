/*
 * Abstract base for modifiers that act on an Emitter. Its constructor, dispose and reset do
 * nothing, so subclasses such as the position modifier supply their own reset.
 */
package shape3d.modifiers.emittermodifiers;

import iras.modifiers.Modifier;

import java.io.Serializable;

import telnoro.project.data.Emitter;

public abstract class EmitterModifier extends Modifier<Emitter> implements Serializable
{
  private static final long serialVersionUID = 1L;

  public EmitterModifier()
  {
    initialize();
  }

  private void initialize()
  {
  }
  
  public void dispose()
  {
  }  
  
  public void reset(Emitter emitter)
  {    
  }
}
