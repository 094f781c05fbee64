package valrenex.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.molecular.Transition;

public class AddTransitionCommand extends Command {
	/** The transition that is added. */
	private Transition transition;
	/**
	 * Creates the command that adds a transition to the project.
	 */
	public AddTransitionCommand() {
	}

	/**
	 * Creates the command that adds a transition to the project.
	 */
	public AddTransitionCommand(final String text) {
		super(text);
	}

	public void setTransition(final Transition s) {
		transition = s;
	}

	/**
	 * Adds the transition
	 */
	@Override
	public void execute() {
		try {
			final PhysicsParameters param = Project.instance().getParameters().physicsParam;

			// The list is reached through getTransitions, not through a field as the species
			// commands do.
			param.getTransitions().add(transition);

			// Notifies listeners only after the transition has been added.
			param.update();
		} catch (final Exception e) {
			// Errors are shown to the user and not rethrown, so the caller cannot tell whether the
			// add succeeded.
			ErrorHandler.display(e);
		}

	}
}
