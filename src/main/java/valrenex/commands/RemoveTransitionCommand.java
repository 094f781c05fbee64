package valrenex.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.molecular.Transition;

public class RemoveTransitionCommand extends Command {
	/** The transition that is removed. */
	private Transition transition;
	/**
	 * Creates the command that removes a transition from the project.
	 */
	public RemoveTransitionCommand() {
	}

	/**
	 * Creates the command that removes a transition from the project.
	 */
	public RemoveTransitionCommand(final String text) {
		super(text);
	}

	public void setTransition(final Transition s) {
		transition = s;
	}

	/**
	 * Removes the transition
	 */
	@Override
	public void execute() {
		try {
			final PhysicsParameters param = Project.instance().getParameters().physicsParam;

			// Removes the first transition that equals this one; when there is no match, nothing
			// is removed but update still runs.
			param.getTransitions().remove(transition);

			// Listeners are notified after the removal attempt, whether or not anything was
			// removed.
			param.update();
		} catch (final Exception e) {
			ErrorHandler.display(e);
		}

	}
}
