/*
 * Replaces the particles of the target system with those read through a load dialog's input, then
 * rebuilds and updates the system.
 */
package shape3d.commands.system;

import java.util.ArrayList;

import shape3d.dialogs.LoadParticlesDialog;

import shape_renderer.inputs.AsciiInput;

import telnoro.project.data.ShapeParticle;

public class LoadParticlesCommand extends SystemCommand
{
    @Override
    public void execute()
    {
        if(system == null)
        {
            return;
        }
        
        // Get input
        LoadParticlesDialog dialog = new LoadParticlesDialog(null, true);
        dialog.setVisible(true);
        AsciiInput input = dialog.getInput();
        // The input is reset against the system before reading; a null result leaves the system
        // untouched, while an empty list clears it.
        input.reset(system);
        
        // Load particles
        ArrayList<ShapeParticle> particles = input.getParticles();
        if(particles == null)
        {
            return;
        }
        
        // Add particles
        system.clear();
        for(int i = 0; i < particles.size(); i++)
        {
            system.addParticle(particles.get(i));
        }
        system.rebuild();
        system.update();
    }
}
