/*
 * Tunes parameters by pattern search after an exhaustive grid pre-search over every parameter's
 * range. Each sweep steps each parameter by its step size, going back to the best value and
 * halving and reversing the step whenever the error fails to improve. The outer loop stops when
 * the list has one parameter, when a sweep raises the error (that sweep's starting values are
 * restored), or when the error change is within the dXi tolerance. Each unit of work is a Task
 * handed to TaskManager.run, and an event fires after each sweep and once at the end.
 */
package syratra.algorithms;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import syratra.OptimizableParameter;
import syratra.algorithms.panels.FeelerPanel;
import syratra.algorithms.parameters.FeelerParameters;
import syratra.errorfunctions.ErrorFunction;

/**
 * Algorithm which increases and decreases the value from its current state
 * dependent upon the change in the Error Function.
 */
public class FeelerAlgorithm extends OptimizerAlgorithm {

    private static final long serialVersionUID = -3682454008459237402L;
    /**
     * Supplies dXi, the error-change tolerance that ends the sweep loop.
     */
    private FeelerParameters param;

    public FeelerAlgorithm() {
        this.param = new FeelerParameters();
    }

    @Override
    public String getName() {
        return "Feeler Algorithm";
    }

    /**
     * Copies the current parameter values into array, which must be at least pList.size() long.
     */
    private void store(double[] array) {
        for (int i = 0; i < pList.size(); i++) {
            array[i] = pList.get(i).getValue();
        }
    }

    /**
     * Grid-searches all parameter combinations, then sets every parameter to the combination with
     * the lowest error seen.
     */
    private void preOptimize(final ErrorFunction errorFunction) {
        class PreOptimizeTask extends Task {

            public void task() {
                try {
                    double[] bestParams = new double[pList.size()];
                    // The starting error and values form the baseline, and a grid point must beat
                    // it strictly to replace them.
                    double minError = errorFunction.error();
                    store(bestParams);
                    setName("Pre-optimizing");
                    minError(errorFunction, pList.size() - 1, minError, bestParams, this);

                    // Applies the best combination; if no grid point beat the baseline, this puts
                    // the starting values back.
                    for (int i = 0; i < bestParams.length; i++) {
                        pList.get(i).setValue(bestParams[i]);
                        pList.get(i).updateParent();
                    }

                } catch (Exception e) {
                    ErrorHandler.writeError(e);
                }
            }
        }
        TaskManager.run(new PreOptimizeTask());
    }

    /**
     * Nested loop by recursion: parameter i steps from min to max, and for each value every
     * lower-index parameter is swept again, scoring partial assignments as well. With two
     * parameters on the default five-value range, index 1 takes 5 values and for each one index 0
     * takes 5, giving 5 + 25 = 30 evaluations. Cancelling the task ends the loop at every level.
     */
    private double minError(ErrorFunction eFunction, int i, double minError, double[] bestParams, Task task) {
        if (i < 0) {
            return minError;
        }

        OptimizableParameter p = pList.get(i);
        for (double x = p.getMin(); x <= p.getMax() && !task.isCancelled(); x += p.getStepSize()) {
            p.setValue(x);
            p.updateParent();
            minError = check(eFunction, minError, bestParams);
            minError = minError(eFunction, i - 1, minError, bestParams, task);
        }
        return minError;
    }

    /**
     * Evaluates the error and records the current values only when it is strictly lower. A failed
     * evaluation is logged and leaves minError as it was.
     */
    private double check(ErrorFunction eFunction, double minError, double[] bestParam) {
        try {
            double error = eFunction.error();
            if (error < minError) {
                store(bestParam);
                minError = error;
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        return minError;

    }

    @Override
    public void optimize(final ErrorFunction errorFunction) throws Exception {
        // A missing or empty list is rejected before any baseline is set.
        if (pList == null || pList.size() <= 0) {
            throw new Exception("Invalid parameter list");
        }

        // Sets the base class's minError and minValues, which render and the report use.
        initialize(errorFunction);

        //Use a pre-optimization step to find an optima to start at
        preOptimize(errorFunction);

        class OptimizeTask extends Task {

            public void task() {
                try {
                    // Scores and records the starting point before any step is taken.
                    render(errorFunction);

                    double oldError = errorFunction.error();
                    while (check()) {
                        // Snapshot taken so that a sweep that makes the error worse can be undone.
                        double[] values = getValues(pList);

                        for (int i = 0; i < pList.size(); i++) {
                            OptimizableParameter param = pList.get(i);
                            optimize(param, errorFunction);
                            errorFunction.storeData();
                        }

                        //Check to see if need to break out of loop
                        if (pList.size() <= 1) {
                            // With a single parameter the loop ends after one sweep.
                            break;
                        }
                        double newError = errorFunction.error();

                        if (newError > oldError) {
                            restoreValues(values, pList);
                            break;
                        }

                        // Compares the absolute change, so errors of 2.00 then 1.995 with a dXi of
                        // 0.01 end the loop.
                        if (Math.abs(newError - oldError) <= getParameters().dXi) {
                            break;
                        }
                        oldError = newError;

                        if (evt != null) {
                            evt.fireEvent();
                        }

                    }

                } catch (Exception e) {
                    ErrorHandler.writeError(e);
                }
                // Fires once more after the loop ends, whether by a break, check() or an
                // exception.
                if (evt != null) {
                    evt.fireEvent();
                }
            }
        }

        OptimizeTask task = new OptimizeTask();
        TaskManager.run(task);

        //Stop listening for particle system changes
        addSystemListener(false);
        // The run time and the final report are taken after the outer task has been run;
        // writeReport scores the error again.
        totalTime = task.getTime();
        writeReport(errorFunction.error());
    }

    /**
     * Line search on one parameter. It starts at the current value, steps by stepSize and clamps
     * to the range; a step with no improvement returns to the best value and multiplies the step
     * by -0.5. With the default step of 50 and precision 0.1, the search ends after nine failed
     * steps, since 50 / 512 ≈ 0.098 < 0.1.
     */
    protected void optimize(final OptimizableParameter param, final ErrorFunction errorFunction) {
        if (param == null) {
            return;
        }

        class OptimizeTask extends Task {

            public void task() {
                // Set before the try so the catch can restore a value even if the first error call
                // throws.
                double minValue = param.getValue();
                try {
                    setName("Optimizing: " + param.getId());
                    double minError = errorFunction.error();
                    minValue = param.getValue();
                    double dValue = param.getStepSize();
                    double value = param.getValue();

                    //Loop until a break condition has been met
                    while (check()) {
                        //attempt to step ahead
                        value += dValue;
                        if (value > param.getMax()) {
                            value = param.getMax();
                        }          //clamp to the ends of the parameter range
                        if (value < param.getMin()) {
                            value = param.getMin();
                        }

                        param.setValue(value);
                        param.updateParent();
                        // render also scores and plots the error, updates the base-class best and
                        // advances stepNum.
                        render(errorFunction);

                        double error = errorFunction.error();
                        //Check if a better value has been found
                        if (minError <= error) {
                            // An equal error counts as a failure, so a tie also reverses and
                            // halves the step.
                            value = minValue;      //reset value to min, reduce step size, and move the other way
                            dValue *= -.5;
                        } else {
                            minError = error;
                            minValue = value;
                        }

                        // Plotted here in addition to the plot inside render.
                        errorFunction.plot(error);
                        //Break out of loop if change in value is less than set precision
                        if (Math.abs(dValue) < param.getPrecision()) {
                            break;
                        }
                    }

                    //Set the parameter value to the best that has been explored
                    param.setValue(minValue);
                    param.updateParent();

                } catch (Exception e) {
                    ErrorHandler.writeError(e);
                    //Return the parameter to the best value explored before the failure
                    param.setValue(minValue);
                    param.updateParent();
                }
            }
        }
        OptimizeTask task = new OptimizeTask();
        TaskManager.run(task);
    }

    @Override
    public FeelerParameters getParameters() {
        return param;
    }

    @Override
    public FeelerPanel getPanel() {
        // Builds a new panel bound to this algorithm on every call.
        FeelerPanel panel = new FeelerPanel();
        panel.setAlgorithm(this);
        return panel;
    }
}
