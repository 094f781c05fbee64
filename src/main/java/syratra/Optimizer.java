/*
 * Holds the algorithm and error function for an optimization run, which default to FeelerAlgorithm
 * and ImageErrorFunction, plus the parameter list and the render and animate flags. optimize()
 * hands the parameter list and event source to the algorithm, clears the error chart if one
 * exists, resets the algorithm's step count and runs it. Exceptions from the run go to
 * ErrorHandler.display instead of propagating. The parameter list and event are transient, so
 * after deserialization readResolve creates a fresh event with no listeners, and the list has to
 * be set again.
 */
package syratra;

import iras.error.ErrorHandler;

import java.io.Serializable;
import java.util.ArrayList;

import syratra.algorithms.FeelerAlgorithm;
import syratra.algorithms.OptimizerAlgorithm;
import syratra.errorfunctions.ErrorFunction;
import syratra.errorfunctions.ImageErrorFunction;
import syratra.events.OptimizerEvent;
import syratra.events.OptimizerEventListener;

public class Optimizer implements Serializable {

    private static final long serialVersionUID = 1L;
    private OptimizerAlgorithm algorithm;
    private ErrorFunction errorFunction;

    private transient ArrayList<OptimizableParameter> pList;
    /**
     * Read by OptimizerAlgorithm.render: when true, every evaluation runs a full RenderCommand.
     */
    private boolean render = true;
    /**
     * Used by render only when render is false and the renderer's kernel is not a PreviewKernel.
     */
    private boolean animate = false;
    private transient OptimizerEvent evt;

    public Optimizer() {
        this.algorithm = new FeelerAlgorithm();
        this.errorFunction = new ImageErrorFunction();
        evt = new OptimizerEvent();
    }

    public void addEventListener(OptimizerEventListener l) {
        evt.addEventListener(l);
    }

    public void removeEventListener(OptimizerEventListener l) {
        evt.removeEventListener(l);
    }

    public void optimize() {
        // Pushed in on every run, so the algorithm works on whatever list is set at the time.
        this.algorithm.setParameterList(pList);
        this.algorithm.setOptimizerEvent(evt);
        if (this.errorFunction.getErrorChart() != null) {
            this.errorFunction.getErrorChart().clear();
        }
        try {
            // Resets the step counter before the run starts.
            this.algorithm.reset();
            this.algorithm.optimize(this.errorFunction);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public OptimizerAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(OptimizerAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public ErrorFunction getErrorFunction() {
        return errorFunction;
    }

    public void setErrorFunction(ErrorFunction errorFunction) {
        this.errorFunction = errorFunction;
    }

    public ArrayList<OptimizableParameter> getParameterList() {
        return pList;
    }

    public void setParameterList(ArrayList<OptimizableParameter> pList) {
        this.pList = pList;
    }

    public boolean isRender() {
        return render;
    }

    public void setRender(boolean render) {
        this.render = render;
    }

    protected Object readResolve() {
        evt = new OptimizerEvent();
        return this;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
