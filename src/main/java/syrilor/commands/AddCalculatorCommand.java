/*
 * Adds the calculator given by setCalculator to the calculators held by the open project's
 * dynamics parameters when execute runs. A null calculator leaves the project unchanged.
 */
package syrilor.commands;

import iras.commands.Command;

import syrilor.calculators.DynamicsCalculator;

import telnoro.project.Project;
import telnoro.project.parameters.DynamicsParameters;

/**
 * Add a new calculator to project.
 */
public class AddCalculatorCommand extends Command {

    private static final long serialVersionUID = 1L;
    private DynamicsCalculator calc = null;    
    
    /**
     * Constructor.
     */
    public AddCalculatorCommand() {
        initialize();
    }
    
    private void initialize() {
    }
    
    @Override
    public void dispose() {
    }

    public void setCalculator(DynamicsCalculator calc) {
        this.calc = calc;
    }
    
    @Override
    public void execute() {
        if (calc == null) return;
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        // The contains check stops the same calculator from being listed twice, so running this
        // command again with the same calculator does nothing.
        if (param.getCalculators().contains(calc)) return;
        param.getCalculators().add(calc);
    }    
}
