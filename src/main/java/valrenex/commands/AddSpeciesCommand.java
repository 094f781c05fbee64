package valrenex.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.Species;

public class AddSpeciesCommand extends Command {
	/** The species that is added. */
	private Species species;
	/**
	 * Creates the command that adds a species to the project.
	 */
	public AddSpeciesCommand() {
	}

	/**
	 * Creates the command that adds a species to the project.
	 */
	public AddSpeciesCommand(final String text) {
		super(text);
	}

	public void setSpecies(final Species s) {
		species = s;
	}

	/**
	 * Adds the species
	 */
	@Override
	public void execute() {
		try {
			// Works on the current project's physics parameters, not on a reference held by the
			// command.
			final PhysicsParameters param = Project.instance().getParameters().physicsParam;

			// If no species was set, null is added.
			param.species.add(species);

			// update is called after the change so that listeners see the new species list.
			param.update();
		} catch (final Exception e) {
			// Every failure, including a missing project, is shown to the user and not rethrown.
			ErrorHandler.display(e);
		}

	}
}
