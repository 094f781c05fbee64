/*
 * Undoable command that snapshots the values of the given animated parameters and then animates
 * them through the Animator singleton in a task handed to TaskManager. The task covers either the
 * whole run or only the project's current step. execute() stops with a message while the renderer
 * is running, before any snapshot is taken. undo() writes snapshot values back to the matching
 * parameters.
 */
package dramedex.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import shape_renderer.Renderer;

import dramedex.Animator;
import dramedex.parameters.AnimatedParameter;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

public class AnimationCommand extends Command {
	private ArrayList<AnimatedParameter> params = null;
	private ArrayList<AnimatedParameter> oldParams = null;
	private boolean single = false;

	public AnimationCommand() {
		super();
	}

	public AnimationCommand(UndoStack stack) {
		super(stack);
	}

	public AnimationCommand(String text) {
		super(text);
	}

	public void setAnimatedParameters(ArrayList<AnimatedParameter> params) {
		this.params = params;
	}
	
	public void setSingle(boolean value) {
		single = value;
	}

	public void execute() {
		// check to see if the renderer is running
		if (Renderer.instance().isRunning()) {
			ErrorHandler.writeMessage("Unable to start animation, rendering is currently in progress.");
			return;
		}
		
		// make a copy for undo/redo
		makeCopy(params);
		
		// Local task class, created hidden. It reads params and single from the command when it
		// runs, not when it is built.
		class AnimateTask extends Task {
			public AnimateTask() {
				setVisible(false);
			}

			public void task() {
				AnimationParameters aParam = Project.instance().getParameters().animationParameters;
				setName("Animating");
				System.out.println("Animation Started\n");
				if (!single) {
					Animator.instance().animate(params);
				} else {
					Animator.instance().animate(params, aParam.currentStep());
				}
				System.out.println("\nAnimation Done: " + getTime());
			}
		}

		TaskManager.run(new AnimateTask());
	}

	private void makeCopy(ArrayList<AnimatedParameter> params) {
		if (params == null)
			return;

		if (oldParams != null)
			oldParams.clear();
		else
			oldParams = new ArrayList<AnimatedParameter>();

		for (int i = 0; i < params.size(); i++) {
			AnimatedParameter param = params.get(i);
			// Each parameter gets a new object holding its parent, id and current value.
			AnimatedParameter oldParam = new AnimatedParameter(param.getParent(), param.getId(), param.getValue());
			oldParams.add(oldParam);
		}
	}

	public void undo() {
		if (oldParams == null)
			return;

		// Snapshots are found with indexOf, so matching relies on AnimatedParameter.equals. A
		// match gets its old value back, and then its parent is told to update.
		for (int i = 0; i < params.size(); i++) {
			AnimatedParameter param = params.get(i);
			int index = oldParams.indexOf(param);
			if (index >= 0) {
				AnimatedParameter oldParam = oldParams.get(index);
				param.setValue(oldParam.getValue());
				param.updateParent();
			}
		}
	}
}
