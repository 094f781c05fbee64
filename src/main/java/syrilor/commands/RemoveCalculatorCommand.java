/*
 * Takes the calculator given by setCalculator out of the calculators held by the open project's
 * dynamics parameters when execute runs. With no calculator set, execute does nothing.
 */
package syrilor.commands;

import iras.commands.Command;

import syrilor.calculators.DynamicsCalculator;

import telnoro.project.Project;
import telnoro.project.parameters.DynamicsParameters;

/**
 * Remove a calculator from the project.
 */
public class RemoveCalculatorCommand extends Command {

    private static final long serialVersionUID = 1L;
    private DynamicsCalculator calc = null;    
    
    /**
     * Constructor.
     */
    public RemoveCalculatorCommand() {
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
        // The project is looked up through Project.instance() when execute runs, so the calculator
        // is removed from whichever project is open at that moment.
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        param.getCalculators().remove(calc);
    }    
}
