/*
 * Exhaustive grid search: recursion assigns each parameter in turn every value from its start to
 * its max in steps of its step size. It calls render at each complete assignment, so the base
 * class records the best combination. Each recursion level runs as its own Task. When setFinal is
 * on, every parameter is then set to the best values found; a final report is printed, and the
 * system listener is removed.
 */
package syratra.algorithms;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import syratra.OptimizableParameter;
import syratra.algorithms.panels.SequentialPanel;
import syratra.algorithms.parameters.SequentialParameters;
import syratra.errorfunctions.ErrorFunction;

/**
 * The optimizer algorithm responsible for cycling through a set range of values
 * throughout the whole set of variables. Potentially a slow optimizer with a
 * large number of variables and a larger range of values.
 */
public class SequentialAlgorithm extends OptimizerAlgorithm {

    private static final long serialVersionUID = -3682454008459237402L;
    private SequentialParameters param;

    public SequentialAlgorithm() {
        this.param = new SequentialParameters();
    }

    @Override
    public String getName() {
        return "Sequential Algorithm";
    }

    @Override
    public void optimize(final ErrorFunction errorFunction) throws Exception {
        if (pList == null || pList.size() <= 0) {
            throw new Exception("Invalid parameter list");
        }


        initialize(errorFunction);

        //Loop over list
        optimize(pList, 0, errorFunction);

        // Without setFinal, the parameters stay at the last grid point visited.
        if (param.isSetFinal()) {
            for (int i = 0; i < this.pList.size(); i++) {
                OptimizableParameter oParam = pList.get(i);
                oParam.setValue(minValues[i]);
                oParam.updateParent();
            }
        }

        System.out.println("Optimizer Final Report");
        this.writeReport(errorFunction.error());
        addSystemListener(false);
    }

    /**
     * Each level loops over params[index]. Past the last index a full combination is set, so it is
     * rendered and scored. Two parameters of 5 values each give 25 renders, because partial
     * assignments are never scored.
     */
    protected void optimize(final ArrayList<OptimizableParameter> params, final int index, final ErrorFunction errorFunction) {
        if (params == null) {
            return;
        }

        if (index >= params.size()) {
            try {
                render(errorFunction);
            } catch (Exception e) {
                ErrorHandler.writeError(e);
            }

            return;
        }

        class OptimizeTask extends Task {

            public void task() {
                OptimizableParameter oParam = params.get(index);
                setName("Cycling: " + oParam.getId());

                double minValue = oParam.getMin();
                double maxValue = oParam.getMax();
                double dValue = oParam.getStepSize();

                // In current mode this level starts from the parameter's value when the level
                // begins, not from its min.
                if (param.isCurrent()) {
                    minValue = oParam.getValue();
                }

                //Loop over range
                for (double value = minValue; value <= maxValue && check(); value += dValue) {
                    // Max is included when stepping lands on it exactly, so -100 to 100 by 50
                    // gives five values.
                    oParam.setValue(value);
                    oParam.updateParent();


                    //Call next loop up. This should be a recursive call


                    optimize(params, index + 1, errorFunction);
                }
            }
        }

        OptimizeTask task = new OptimizeTask();
        TaskManager.run(task);
    }

    @Override
    public SequentialParameters getParameters() {
        return param;
    }

    @Override
    public SequentialPanel getPanel() {
        SequentialPanel panel = new SequentialPanel();
        panel.setAlgorithm(this);
        return panel;
    }

    @Override
    public void reset() {
        // In current mode the counter steps back by one; otherwise it restarts at zero.
        if (getParameters().isCurrent()) {
            setStepNum(getStepNum() - 1);
        } else {
            setStepNum(0);
        }
    }
}
