package zenlato.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import zenlato.calculators.HydroPipeline;

/**
 * Runs the hydrodynamic simulation of the current project through a HydroPipeline, which works as
 * a background task and publishes every step through HydroOutput.
 */
public class CalculateHydroCommand extends Command
{
    private static final long serialVersionUID = 1L;

    public CalculateHydroCommand()
    {
    }

    /**
     * Builds (or resumes) the grid and integrates it until the end time or end time step.
     */
    @Override
    public void execute()
    {
        try
        {
            // Every run uses a new HydroPipeline. Errors raised here are shown to the user, not
            // thrown to the caller.
            new HydroPipeline().calculate();
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
    }

    /**
     * Builds (or resumes) the grid and publishes only its initial state.
     */
    public void preview()
    {
        try
        {
            // This uses a new pipeline as well, but only publishes the initial state, with no
            // integration.
            new HydroPipeline().initialState();
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
    }

    @Override
    public String getDescription()
    {
        return "Calculate Hydro";
    }
}
