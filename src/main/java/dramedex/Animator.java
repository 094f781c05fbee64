package dramedex;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;
import iras.imaging.buffered.ImageOp;
import iras.imaging.buffered.ScreenImage;
import iras.mathparser.functions.Function;
import iras.mathparser.functions.PointFunction;
import iras.misc.ScientificFormat;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.time.Time;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.vecmath.Point2d;

import shape3d.commands.system.DistributeCommand;
import shape3d.components.Shape3DFrame;

import zenlato.components.HydroFrame;

import talriro.commands.RenderCommand;
import talriro.commands.SaveImageCommand;

import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.ShapeChart;
import shape_renderer.kernels.GridKernel;
import shape_renderer.kernels.RenderKernel;

import dramedex.events.AnimationEvent;
import dramedex.events.AnimationListener;
import dramedex.parameters.AnimatedFileParameter;
import dramedex.parameters.AnimatedParameter;
import dramedex.parameters.AnimatedSpeciesParameter;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;
import telnoro.project.parameters.AnimationParameters;

import midalix.components.GraphFrame;

import evnetia.MathManager;
import evnetia.components.MathFrame;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A class that manages the animating of the particle system.
 * Contains the functions for animating and the intermediate functions
 * called during a step.
 */

public class Animator implements  ParticleSystemChangedListener,ParametersChangedListener
{
    //used to setTime on all parameters
    private static ArrayList<AnimatedParameter> aParams = new ArrayList<AnimatedParameter>();

    //set of systems that changed while the animator was listening
    private ArrayList<ShapeParticleSystem> staleSystems = new ArrayList<ShapeParticleSystem>();
    private DistributeCommand dCommand = new DistributeCommand();
    
    private static AnimationEvent evt = new AnimationEvent();
    //singleton pattern
    private static Animator ref= null;
    
    private boolean running = false;
    
    /** One cannot instantiate */
    private Animator()
    {
        // Registers with the animation parameters so that changes to currentTime reach
        // parametersChanged.
        Project.instance().getParameters().animationParameters.addChangedListener(this);
    }
    
    /** retrieve singleton */
    public static Animator instance()
    {
        // Created on first use. Every later call returns the same instance.
        if (ref==null) ref = new Animator();
        return ref;
    }

    public void setKeyFrame()
    {
        // Keys the current parent value of every point-function parameter at the current time.
        // With time 2.0 and a parent value of 5, the point (2.0, 5) is set. Parameters with other
        // kinds of function are left unchanged.
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        ArrayList<AnimatedParameter> params= VariableFactory.getGlobalVariableParameters(AnimatedParameter.class);
        for (int i=0;i<params.size();i++)
        {
            AnimatedParameter p = params.get(i);
            Function f = p.getFunction();
            if (f instanceof PointFunction)
            {
                PointFunction pF = (PointFunction)f;
                double y = p.getParentValue();
                double x = param.getCurrentTime();

                Point2d nP = pF.getPoint(x);
                // If getPoint returns a point for this time, its y is replaced. Otherwise a new
                // point is added.
                if (nP!=null)
                {
                    nP.setY(y);
                }
                else
                {
                    pF.addPoint(new Point2d(x,y));
                }
                
                p.update();
            }
        }
    } 

    /**
     * Animates all frames of the system in a background task
     */
    public void animate(ArrayList<AnimatedParameter> aParams)
    {
         
        final  AnimationParameters param = Project.instance().getParameters().animationParameters;
        // No task is started for zero or negative steps, which also keeps the step size from
        // dividing by zero.
        if (param.getNumSteps()<=0) return;
        // The current time is put back to the start time before the math state is reset and the
        // frames begin.
        reset();
        MathManager.instance().reset();

        /**
         * Animation task
         */
        class AnimateTask extends Task
        {

            public void task()
            {
                this.setName("Animating...");
                this.setSteps(param.getNumSteps());

                double dT = (param.getEndTime()-param.getStartTime())/(param.getNumSteps());
                running = true;
                try
                {

                    evt.start();
                    RenderKernel kernel = Renderer.instance().getKernel();
                    GridKernel gridKernel = null;
                    boolean realTime = false;
                    if (kernel instanceof GridKernel)
                    {
                        gridKernel = (GridKernel)kernel;
                        realTime = gridKernel.isRealTime();
                    }

                    // Frames run from the start frame up to numSteps inclusive. With start time 0,
                    // end time 10 and numSteps 5, frame 5 maps to time 10, so the last frame
                    // reaches the end time.
                    for (int i=param.getStartFrame();i<=param.getNumSteps();i++)
                    {
                        // Real-time is switched off while a frame's state is being set and is
                        // restored afterwards. The grid kernel is then updated once per frame.
                        // Only a GridKernel is touched; other kernels keep their own setting.
                        if (gridKernel!=null) Project.instance().getParameters().renderParam.setRealTime(false);
                    
                        Animator.this.animate(aParams,i);
                        if (gridKernel!=null) { Project.instance().getParameters().renderParam.setRealTime(realTime); gridKernel.update(); }

                        // A false return from advance ends the loop, and the remaining frames are
                        // not animated.
                        if (!advance(1)) break;
                    }

                    evt.end();
                }
                finally
                {
                    // Cleared in finally, so isRunning reports false even when a frame throws.
                    running = false;
                }


            }
        }
        
        TaskManager.run(new AnimateTask());


    }

    /**
         * Animates a specific frame in the system
         * @param frame frame to render
         */
    public void animate(ArrayList<AnimatedParameter> aParams, int frame)
    {

        try
        {
            AnimationParameters param = Project.instance().getParameters().animationParameters;
            double time = getTime(frame);
            param.setCurrentTime(time);

            // Systems are only listened to for the duration of one frame, so systemChanged records
            // changes made while this frame is being set up.
            listenToSystems(true);

            staleSystems.clear();
            for(int j=0;j<staleSystems.size();j++)
            {
                dCommand.setSystem(staleSystems.get(j));
                dCommand.execute();
            }


            
           preRender(frame);
   
            if (param.isRender())
            {
                RenderCommand rCommand = new RenderCommand();
                rCommand.execute();
            }
            else
            {
                try
                {
                    // The pause is given in seconds. For example, 0.5 becomes 500 ms. An
                    // interrupted sleep is ignored and the frame simply continues.
                    Thread.sleep((int)(param.getPause()*1000.0));
                }
                catch(Exception e) {}
            }
        }
        catch(Exception e)
        {
            // An error in one frame is logged and the frame's outputs are still written. The next
            // frame then runs as usual.
            ErrorHandler.writeError(e);
        }
           // Runs after the catch, so outputs are written even when rendering failed.
           postRender(frame);
   
        // Always reached after the catch, so the listeners added above are removed again for every
        // frame.
        listenToSystems(false);

    }

    /**
     * Retrieve frame number at particular time
     * @param time
     * @return
     */
    public int getFrame(double time)
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        double dT = getDt();
        // Rounds to the nearest frame, the inverse of getTime: frames count from the start time
        // whatever the start frame. With start time 0 and a step of 2, time 5 gives 2.5, which
        // rounds to frame 3.
        int frame = (int)Math.round((time-param.getStartTime())/dT);
        return frame;
        
    }
    
    /**
     * Retrieve the time at a given frame
     * @param frame
     * @return
     */
    public double getTime(int frame)
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        double dT = getDt();
        // With start time 0 and a step of 2, frame 3 maps to time 6.
        return param.getStartTime()+frame*dT;
    }
    
    /**
     * Get the time step over the entire animation
     * @return
     */
    private double getDt()
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        // Callers need numSteps above zero; with zero the double division gives an infinite or NaN
        // step. Example: start 0, end 10 and 5 steps give a step of 2.
        double dT = (param.getEndTime()-param.getStartTime())/(param.getNumSteps());
        return dT;
    }
    
    /**
     * Add an AnimationListener to receive advance messages at different points
     * @param l
     */
    public void addAnimationListener(AnimationListener l)
    {
        evt.addEventListener(l);
    }
    
    /**
     * Remove an AnimationListener previously registered with add
     * @param l
     */
    public void removeAnimationListener(AnimationListener l)
    {
            evt.removeEventListener(l);
    }
    
    /**
     * Set whether or not each system in the current project listens to the animator
     * @param value
     */
    private void listenToSystems(boolean value)
    {
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i = 0; i<systems.size(); i++)
        {
            ShapeParticleSystem system = systems.get(i);
                if (value)
                {
                    system.addChangedListener(this);
                }
                else system.removeChangedListener(this);
        }
    }
 
    /**
     * The function called before render to perform any last updating
     * including updating global system (distributing and updating fields)
     * @param frame
     */
    protected void preRender(int frame)
    {
        distribute();
        fields();
    }

    /**
     * Function called at the end of a frame to write the selected outputs
     * @param frame
     */
    public void postRender(int frame)
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        if(!param.isOutput()) return;
        //list of charts to output
        ArrayList<ChartGroup> charts = new ArrayList<ChartGroup>();
        charts.add(PrimaryDisplay.instance());
        charts.addAll(Project.instance().getParameters().displayParam.getCharts());
        
        //saves all the charts
        DecimalFormat format = new DecimalFormat("00000");
        // Frame numbers are padded to five digits, so frame 42 becomes 00042. Image types are
        // appended directly after the number, so each entry carries its own extension separator.
        String prefix = param.getDirectoryName()+File.separator+param.getSequenceName()+"_";
        String obsFilename = param.getDirectoryName()+File.separator+param.getSequenceName()+"_"+"obs_"+format.format(frame);
        String plotPrefix = param.getDirectoryName()+File.separator+param.getSequenceName()+"_"+"plot";
        String meshPrefix = param.getDirectoryName()+File.separator+param.getSequenceName()+"_"+"mesh";
        String hydroPrefix = param.getDirectoryName()+File.separator+param.getSequenceName()+"_"+"hydro";

        
        ArrayList<String> imageTypes = param.getImageTypes();
        
        //set the stamp
        ImageOp.setStamp(generateStamp());
        
        for (int i=0; i<charts.size(); i++)
        {
            ChartGroup group = charts.get(i);
                SaveImageCommand command = new SaveImageCommand();
                // A failure in one chart group skips that group's remaining outputs. The other
                // groups are still written.
                try
                {
                    if (param.isImageOutput())
                    {
                        ShapeChart chart = group.getImageChart();
                        for (int j=0; j<imageTypes.size(); j++)
                        {
                            String filename = prefix+"Image_"+chart.getParameters().getName()+"_"+format.format(frame) + imageTypes.get(j);
                            command.execute(chart,filename);
                        }
                    }
                    if (param.isPvOutput())
                    {
                        ShapeChart chart = group.getPVChart();
                        for (int j=0; j<imageTypes.size(); j++)
                        {
                            String filename = prefix+"PV_"+chart.getParameters().getName()+"_"+format.format(frame) + imageTypes.get(j);
                            command.execute(chart,filename);
                        }
                    }
                    if (param.isObsOutput())
                    {
                        ShapeChart chart = group.getImageChart();
                        BufferedImage obsImage = chart.getObservedImage().getBufferedImage();
                        for (int j=0; j<imageTypes.size(); j++)
                        {
                            // The primary display keeps the plain name; the other groups add
                            // their chart name, so they do not overwrite it.
                            String filename = obsFilename + (i > 0 ? "_" + chart.getParameters().getName() : "") + imageTypes.get(j);
                            ScreenImage.writeImage(obsImage, filename);
                        }
                    }
                }
                catch(Exception e)
                {
                }
        }
        
        if (param.isPlotOutput())
        {
            String ppre = plotPrefix;
            // writeGraphImages is called once per image type, each time with a different postfix.
            for (int j=0;j<imageTypes.size();j++)
            {
                String ppost= format.format(frame) + imageTypes.get(j);
                GraphFrame.instance().writeGraphImages(ppre,ppost,param.getGraphImageSize());
            }
        }
        
            if (param.isAsciiOutput())
            {
                String ppre = plotPrefix;
                String ppost = format.format(frame) + ".ascii";
                GraphFrame.instance().writeGraphAscii(ppre,ppost);
            }
                if (param.isMathOutput())
            {
                // Variables are named from the plot prefix, e.g. <sequence>_plot_00042.var in the
                // output directory.
                MathFrame.instance().saveVariables(plotPrefix+"_"+format.format(frame)+".var");
            }
        

        if (param.isMeshOutput())
        {
            for (int j=0;j<imageTypes.size();j++)
                Shape3DFrame.instance().saveImage(meshPrefix+"_"+format.format(frame) + imageTypes.get(j));
                        }

        if (param.isHydroOutput())
        {
            for (int j=0;j<imageTypes.size();j++)
                HydroFrame.instance().saveImages(hydroPrefix+"_",format.format(frame) + imageTypes.get(j));
        }
        
        //stop using the stamp
        ImageOp.setStamp("");
    }

    /**
     * String which is added to the bottom of all generated images
     * This string comes from all animated parameters with a non-empty stamp
     * and consists of:
     * stamp: value
     * if multiple are set then it looks like
     * stamp1: value1, stamp2: value2...
     * @return
     */
    protected String generateStamp()
    {
        ArrayList<VariableParameter> pList = Project.instance().getParameters().variableParam.params;
        String f = "";
        // Stamps appear in the order of the variable list. A separator is only placed before the
        // second and later entries. With no stamped parameters the result is an empty string.
        for (int i=0;i<pList.size();i++)
        {
            if ( pList.get(i) instanceof AnimatedParameter)
            {
                AnimatedParameter p = (AnimatedParameter)pList.get(i);
                if (!p.getStamp().isEmpty())
                {
                    String s = "";
                    if (!f.isEmpty()) s = ", ";
                    ScientificFormat format = new ScientificFormat(p.getStampFormat());
                    s += p.getStamp()+": "+format.format(p.getValue());
                    f+=s;
                }
            }
        }
        return f;
    }
    
    /**
     * Performs any run time distributions.
     */
    protected void distribute()
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        if(!param.isDistribute()) return;
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        // When distribution is on, every system is redistributed each frame with a new command,
        // whether or not it changed.
        for (int i=0;i<systems.size();i++)
        {
            ShapeParticleSystem system = systems.get(i);
            DistributeCommand c = new DistributeCommand();
            c.setSystem(system);
            c.execute();
        }
       
    }
 
    /**
     * Calculates fields of each particle system.
     * Called after distribute.
     */
    protected void fields()
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        if(!param.isFields()) return;
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i=0;i<systems.size();i++)
        {
           ShapeParticleSystem system = systems.get(i);
           // Every system's node must be a ShapeParticleSystemNode, or this cast throws.
           ShapeParticleSystemNode node = (ShapeParticleSystemNode)system.getNode();
           node.updateFields();
        }
       
    }

    /**
     * Sets the current time in the parameters
     * @param time
     */
    public void setTime(double time)
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        param.setCurrentTime(time);
    }
    
    /**
     * Sets the animation time according to the current time var in animation parameters
     */
    protected void setTime()
    {
        // Parameters of all three animated kinds are moved to the current time together.
        ArrayList<AnimatedParameter> params = VariableFactory.getGlobalVariableParameters(AnimatedParameter.class);
        params.addAll(VariableFactory.getGlobalVariableParameters(AnimatedFileParameter.class));
        params.addAll(VariableFactory.getGlobalVariableParameters(AnimatedSpeciesParameter.class));
        
        setTime(params);
    }
    
    /**
     * Reset the animation to the start time
     */
    public void reset()
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        param.setCurrentTime(param.getStartTime());
        param.update();
    }

    private void setTime(ArrayList<AnimatedParameter> params)
    {
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        Time time = new Time();
        time.setUnits(param.getUnits());
        time.set(param.getCurrentTime());

        // The math state is stored before any parameter is moved to the new time.
        MathManager.instance().store();
        for (int i=0;i<params.size();i++)
        {
            AnimatedParameter aParam = params.get(i);
            aParam.setTime(time);
            aParam.update();
        }
        // Listeners are advanced only after every parameter has been updated, so they see the
        // values for this time.
        evt.advance(time);
    }
    
    private void setTime(AnimatedParameter aParam)
    {
        // Reuses the shared static list, clearing it first so only this one parameter is updated.
        aParams.clear();
        aParams.add(aParam);
        setTime(aParams);
    }
    
    
    /** return the particle system controlling the object, returns null if there is none */
    public ShapeParticleSystem getParentSystem(Project project,VariableObject oObject)
    {
        if (!(oObject instanceof VariableObject)) return null;
        ArrayList<ShapeParticleSystem> systems = project.getData().getParticleSystems();
        for (int i=0;i<systems.size();i++)
        {
            ShapeParticleSystem system = systems.get(i);
            // Modifiers are checked before the helper. The first matching system in list order is
            // returned.
            if (system.getModifiers().getModifiers().contains(oObject)) return system;
            else if (system.getHelper()==oObject) return system;
        }
        return null;
    }

    /**
     * Interface implementation.  Used to keep track of which particle systems are updated
     * @param evt
     */
    public void systemChanged(ParticleSystemChangedEvent evt)
    {
        //if distribution is false then don't mark them as stale
        if(!Project.instance().getParameters().animationParameters.isDistribute()) return;
        ShapeParticleSystem system = (ShapeParticleSystem)evt.getSystem();
        // Duplicates are ignored, so each changed system is recorded once. Nothing is recorded
        // while distribution is off.
        if (!staleSystems.contains(system)) staleSystems.add(system);
    }

    public void parametersChanged(ParametersChangedEvent evt)
    {
        // Only a change named currentTime pushes the time to the animated parameters. A null
        // parameter name is ignored.
        if (evt.getParameter()!=null && evt.getParameter().equals("currentTime"))
        {
            setTime();
        }
    }
    
    /**
     * 
     * @return whether or not the Animator is currently animating
     */
    public boolean isRunning()
    {
        return running;
    }


}
