package valrenex.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.Species;

public class RemoveSpeciesCommand extends Command {
	/** The species that is removed. */
	private Species species;
	/**
	 * Creates the command that removes a species from the project.
	 */
	public RemoveSpeciesCommand() {
	}

	/**
	 * Creates the command that removes a species from the project.
	 */
	public RemoveSpeciesCommand(final String text) {
		super(text);
	}

	public void setSpecies(final Species s) {
		species = s;
	}

	/**
	 * Removes the species
	 */
	@Override
	public void execute() {
		try {
			final PhysicsParameters param = Project.instance().getParameters().physicsParam;

			// Removal uses the equals of Species; an unknown or null species leaves the list
			// unchanged, but update still runs.
			param.species.remove(species);

			// Listeners are notified even when nothing was removed.
			param.update();
		} catch (final Exception e) {
			ErrorHandler.display(e);
		}

	}
}
