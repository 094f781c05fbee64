/*
 * Shared base for optimizers. It holds the parameter list, the best error and values seen
 * (minError and minValues, index-aligned with the list), a step counter and the output settings.
 * Subclasses reject an empty list, call initialize to set the baseline, and call render at each
 * evaluation point. render refreshes the scene in the mode chosen on the project's Optimizer,
 * scores the error, prints a report when it finds a new best, plots, optionally writes a text file
 * and advances stepNum. As a particle-system listener it redistributes any changed system, and
 * addSystemListener(false) unregisters it.
 */
package syratra.algorithms;

import iras.error.ErrorHandler;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;
import iras.io.IrasFileWriter;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.commands.system.DistributeCommand;

import talriro.commands.RenderCommand;

import shape_renderer.Renderer;
import shape_renderer.kernels.PreviewKernel;

import dramedex.commands.AnimationCommand;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;

import syratra.OptimizableParameter;
import syratra.Optimizer;
import syratra.algorithms.parameters.AlgorithmParameters;
import syratra.errorfunctions.ErrorFunction;
import syratra.events.OptimizerEvent;

/**
 * Base class for algorithms that change optimizable parameters in order to
 * minimize an error function.
 */
public abstract class OptimizerAlgorithm implements Serializable, ParticleSystemChangedListener {

    private static final long serialVersionUID = 1L;
    protected transient ArrayList<OptimizableParameter> pList;
    /**
     * Counts render calls; it numbers both the report and the output filenames, and reset sets it
     * to zero.
     */
    private int stepNum = 0;
    protected transient double totalTime = 0;
    protected transient OptimizerEvent evt;
    /**
     * Lowest error seen since initialize; minValues holds the parameter values that produced it.
     */
    protected transient double minError;
    protected transient double[] minValues;
    //Output Directory
    private String outputDirectory = "";
    private String outputPrefix = "Optimizer";
    /**
     * When true, output writes one text report per render step.
     */
    private boolean outputText = false;
    /**
     * Transient, so getOutputFilename creates it on first use.
     */
    protected transient DecimalFormat format;

    /**
     * Initalizes the optimizer, obtains the error(to use as min), and stores
     * initial variables(to use as min values).
     */
    protected final void initialize(ErrorFunction errorFunction) {
        try {
            minError = errorFunction.error();
            // Sized to the list at this moment, so the list must keep its size until the run ends.
            minValues = new double[pList.size()];
            store(minValues);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

    }

    /**
     * Stores current values in the array given. Used to quickly store values
     */
    private void store(double[] array) {
        for (int i = 0; i < pList.size(); i++) {
            array[i] = pList.get(i).getValue();
        }
    }

    /**
     * @return OptimizerAlgorithm's name.
     */
    public abstract String getName();

    /**
     * @return The OptimizerAlgorithm's parameters.
     */
    public abstract AlgorithmParameters getParameters();

    /**
     * @return The panel used to display the OptimizerAlgorithm's parameters.
     */
    public abstract JPanel getPanel();

    /**
     * Runs the optimization of the OptimizerAlgorithm.
     */
    public abstract void optimize(ErrorFunction errorFunction) throws Exception;

    /*Adds or removes this as listener on all particle systems*/
    protected void addSystemListener(boolean value) {
        // Acts only on the systems in the project at the time of the call.
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

        for (int i = 0; i < systems.size(); i++) {
            ShapeParticleSystem system = systems.get(i);

            if (value) {
                system.addChangedListener(this);
            } else {
                system.removeChangedListener(this);
            }
        }
    }

    /**
     * Renders the particle system in the renderer, then evaluates the error
     * and keeps track of the best values found.
     */
    public void render(ErrorFunction errorFunction) {
        // Read from the project on every call, not from a stored reference.
        Optimizer o = Project.instance().getParameters().optimizerParam.optimizer;
        // Order of choice: full render, then preview when the kernel is a PreviewKernel, then
        // animation. If none applies, the error is scored without refreshing the scene.
        if (o.isRender()) {
            new RenderCommand().execute();
        } else if (Renderer.instance().getKernel() instanceof PreviewKernel) {
            Renderer.instance().preview();
        } else if (o.isAnimate()) {
            AnimationCommand command = new AnimationCommand();

            AnimationParameters aParam = Project.instance().getParameters().animationParameters;
            String name = aParam.getSequenceName();
            // Strips any earlier _optimizer_ suffix so the name stays base plus one step number,
            // e.g. scene_optimizer_3 becomes scene_optimizer_4 at step 4.
            String[] names = name.split("_optimizer_");
            name = names[0];
            name = name + "_optimizer_" + stepNum;
            aParam.setSequenceName(name);
            aParam.update();
            command.setAnimatedParameters(Project.instance().getParameters().animationParameters.getParams());
            command.execute();
        }

        try {
            double error = errorFunction.error();
            // Strictly lower only, so an equal error keeps the earlier best values.
            if (error < minError) {
                minError = error;
                store(minValues);

                writeReport(error);
            }
            errorFunction.plot(error);
            output(error);
            // Incremented after output, so the file name carries the step number from before the
            // increment.
            stepNum++;

        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * @return A list of the available OptimizerAlgorithms.
     */
    public static ArrayList<OptimizerAlgorithm> getTypes() {
        // Returns new instances with default parameters on every call.
        ArrayList<OptimizerAlgorithm> oList = new ArrayList<OptimizerAlgorithm>();
        oList.add(new FeelerAlgorithm());
        oList.add(new SequentialAlgorithm());
        return oList;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @Override
    public boolean equals(Object o) {
        try {
            // A failed cast for a non-algorithm argument is caught and returns false. A null
            // passes the cast, then fails on getClass, and also returns false.
            OptimizerAlgorithm op = (OptimizerAlgorithm) o;
            if (op.getClass() != this.getClass()) {
                return false;
            }

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Builds a multi-line report: step count, total time, the current error and values, then the
     * best error and values.
     */
    protected String getReport(double error) {
        String output = "";

        output += "Total Number of Optimization Steps: " + stepNum;
        output += System.getProperty("line.separator");

        output += "Total Optimization Time: " + totalTime;
        output += System.getProperty("line.separator");

        try {
            output += "Error: " + error;
            output += System.getProperty("line.separator");

            output += "Parameters: ";
            output += System.getProperty("line.separator");
            for (int i = 0; i < pList.size(); i++) {
                OptimizableParameter p = pList.get(i);
                output += "" + p.getId() + ": " + p.getValue();
                output += System.getProperty("line.separator");
            }
        } catch (Exception e) {
        }

        output += "Min Error: " + minError;
        output += System.getProperty("line.separator");

        output += "Min Parameters: ";
        output += System.getProperty("line.separator");
        // Indexes minValues by list position, so it must be at least as long as pList.
        for (int i = 0; i < pList.size(); i++) {
            OptimizableParameter p = pList.get(i);
            output += "" + p.getId() + ": " + minValues[i];
            output += System.getProperty("line.separator");
        }

        return output;
    }

    protected void writeReport(double error) {
        System.out.println(getReport(error));
    }

    protected double[] getValues(ArrayList<OptimizableParameter> list) {
        // Returns null for a null or empty list, and restoreValues ignores a null array.
        if (list == null || list.size() <= 0) {
            return null;
        }

        double[] values = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i).getValue();
        }

        return values;
    }

    protected void restoreValues(double[] values, ArrayList<OptimizableParameter> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // A length mismatch leaves every parameter unchanged instead of restoring only some of
        // them.
        if (values == null || values.length != list.size()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // Sets only the value; updateParent is not called here.
            list.get(i).setValue(values[i]);
        }
    }

    protected void output(double error) {
        String filename = getOutputFilename(error);

        if (isOutputText()) {
            IrasFileWriter writer = new IrasFileWriter();
            // Appends .txt to the name built from the directory, prefix, step and error.
            writer.open(filename + ".txt");
            try {
                String report = getReport(error);
                writer.writeLine(report);
            } catch (Exception e) {
            }
            // Runs whether or not the report write failed.
            writer.close();
        }
    }

    protected final String getOutputFilename(double error) {
        String filename = "";

        if (format == null) {
            format = new DecimalFormat("00000");
        }

        // For example, directory out, step 7 and error 0.25 give out/Optimizer_00007_0.25 with a
        // '/' separator. The default empty directory makes the name start with the separator.
        filename = this.outputDirectory + File.separator + this.outputPrefix + "_" + format.format(stepNum) + "_" + error;
        return filename;
    }

    public void reset() {
        this.stepNum = 0;
    }

    public ArrayList<OptimizableParameter> getParameterList() {
        return pList;
    }

    public void setParameterList(ArrayList<OptimizableParameter> parameters) {
        this.pList = parameters;
    }

    public void setOptimizerEvent(OptimizerEvent evt) {
        this.evt = evt;
    }

    public void systemChanged(ParticleSystemChangedEvent evt) {
        // Runs a DistributeCommand on the system whose change was reported.
        ShapeParticleSystem system = (ShapeParticleSystem) evt.getSystem();
        DistributeCommand command = new DistributeCommand();
        command.setSystem(system);
        command.execute();
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public String getOutputPrefix() {
        return outputPrefix;
    }

    public void setOutputPrefix(String outputPrefix) {
        this.outputPrefix = outputPrefix;
    }

    public boolean isOutputText() {
        return outputText;
    }

    public void setOutputText(boolean outputText) {
        this.outputText = outputText;
    }

    public int getStepNum() {
        return stepNum;
    }

    /**
     * SequentialAlgorithm.reset uses this to step the counter back.
     */
    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
}
