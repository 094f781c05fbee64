/*
 * Maps menu-shortcut key combinations, checked on key release, to project actions. S renders and A
 * animates. D redistributes particles in the selected systems after a yes/no confirmation, R
 * switches between the 3D frame and the render frame, T toggles the render tools, and F refreshes
 * the fields of the selected systems. Each key is tested separately rather than with else-if, but
 * an event carries one key code, so at most one action runs. Redistribution runs through
 * TaskManager as a named task with one progress step per system.
 */
package talriro.keyboards;

import iras.commands.Command;
import iras.keyboards.Keyboard;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import shape3d.commands.system.DistributeCommand;

import talriro.MainFrame;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.RenderCommand;

import shape_renderer.components.RenderFrame;

import dramedex.commands.AnimationCommand;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

public class ShapeKeyboard extends Keyboard {

    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    public ShapeKeyboard() {
    }

    public ShapeKeyboard(boolean value) {
        super(value);
    }

    //--------------------------------------------------------------------------
    // PUBLIC METHODS
    public void keyReleased(char c, KeyEvent evt) {
        //Render image
        if (evt.getKeyCode() == KeyEvent.VK_S && Keyboard.isMenuShortcutKeyDown(evt)) {
            render();
        }
        if (evt.getKeyCode() == KeyEvent.VK_D && Keyboard.isMenuShortcutKeyDown(evt)) {
            // The prompt has no parent component; only a Yes answer proceeds, and No or closing
            // the prompt does nothing.
            int option = JOptionPane.showConfirmDialog(null, "Current particle distribution will be lost!  Continue?", "Distribute", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                distribute();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_A && Keyboard.isMenuShortcutKeyDown(evt)) {
            animate();
        }
        if (evt.getKeyCode() == KeyEvent.VK_R && Keyboard.isMenuShortcutKeyDown(evt)) {
            switchRender3D();
        }
        if (evt.getKeyCode() == KeyEvent.VK_T && Keyboard.isMenuShortcutKeyDown(evt)) {
            toggleRenderTools();
        }
        if (evt.getKeyCode() == KeyEvent.VK_F && Keyboard.isMenuShortcutKeyDown(evt)) {
            createField();
        }
    }

    private void createField() {
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
        for (int i = 0; i < systems.size(); i++) {
            ShapeParticleSystem system = systems.get(i);
            // Each selected system's node is cast to ShapeParticleSystemNode; its fields are
            // updated and then its appearance is reset.
            ShapeParticleSystemNode node = (ShapeParticleSystemNode) system.getNode();
            node.updateFields();
            node.resetAppearance();
        }
    }

    private void toggleRenderTools() {
        RenderFrame.instance().toggleTools();
    }

    private void switchRender3D() {
        Command c = null;
        JInternalFrame zFrame = MainFrame.instance().getCurrentFrame();
        // Compares against the render frame instance itself: from the render frame this opens the
        // 3D view, and from any other frame, or none, it opens the render view.
        if (zFrame == RenderFrame.instance()) {
            c = new OpenShape3DCommand();
        } else {
            c = new OpenShapeRenderCommand();
        }
        c.execute();
    }

    private void distribute() {

        class DistributeTask extends Task {

            public void task() {
                // The selection is read when the task runs, not when the key was pressed.
                ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
                this.setName("Distributing particles");
                // The step total equals the number of selected systems, e.g. 3 systems give 3
                // steps, advanced by 1 after each one.
                this.setSteps(systems.size());
                for (int i = 0; i < systems.size(); i++) {
                    // Checked before each system; when the check fails the task stops, and systems
                    // already distributed keep their new distribution.
                    if (!this.check()) {
                        return;
                    }
                    DistributeCommand command = new DistributeCommand();
                    command.setSystem(systems.get(i));
                    command.execute();
                    this.advance(1);
                }
            }
        }
        TaskManager.run(new DistributeTask());
    }

    private void render() {
        new RenderCommand().execute();
    }

    private void animate() {
        new AnimationCommand().execute();
    }
}
