/*
 * Holds the single current project: its file, data, parameters, screen modifier list and 3D
 * universe, all reached through instance(). It registers itself as a listener on its Data and
 * ProjectParameters, so any edit clears savedFlag. save writes a fixed sequence of objects to a
 * Java object stream. load runs an ImportProjectCommand as a background task, waits for it to
 * finish, and copies the results into the existing objects before firing the new-project event.
 * setData and setParameters fill the existing instances rather than replacing them, so listeners
 * registered on those instances stay attached.
 */
package telnoro.project;

import iras.astronomy.Beam;
import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.io.IrasFile;
import iras.modifiers.Modifier;
import iras.modifiers.TransformModifierList;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.Shape3DUniverse;

import shape_renderer.modifiers.ScreenModifierList;

import telnoro.ShapeUnits;
import telnoro.commands.ImportProjectCommand;
import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.data.Data;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RenderParameters;

public class Project implements DataChangedListener,ParametersChangedListener
{
    private File file;
    private Data data;
    private ProjectParameters parameters;
    /**
     * Written as the first value of every saved file.
     */
    public static final double version=5.1;
    public static double workingVersion=5.1;
    private static final long serialVersionUID = 1L;
    private transient ProjectSavedEvent projectSavedEvent;
    private transient NewProjectEvent newProjectEvent;
    private boolean savedFlag;
    /**
     * Singleton instance, created on the first call to instance() and returned by readResolve.
     */
    private static Project ref=null;
    private Shape3DUniverse universe;
    private ScreenModifierList sList;
    /**
     * Becomes true only after newProject or load has completed, and is never reset.
     */
    private boolean renderReady;
    /**
     * Private so that instance() is the only way to obtain the project. Data and events are set up
     * before initialize(), because initialize registers listeners on data. Any failure is logged,
     * which leaves universe null.
     */
    private Project()
    {
        file=null;
        universe=null;
        data=new Data();
        projectSavedEvent=new ProjectSavedEvent();
        newProjectEvent=new NewProjectEvent();
        sList=new ScreenModifierList();
        savedFlag=true;
        renderReady=false;
        try
        {
            initialize();
            universe=new Shape3DUniverse(this);
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
    }
    public boolean inSequence()
    {
        return getParameters().sequenceParam.inSequence;
    }
    public ScreenModifierList getScreenModifierList()
    {
        return sList;
    }
    public Shape3DUniverse get3DUniverse()
    {
        return universe;
    }
    /**
     * Called by the constructor and by readResolve. It recreates the transient events, which are
     * not restored by deserialization, and subscribes this project to data and parameter changes.
     */
    private void initialize()
    {
        parameters=new ProjectParameters();
        data.addChangedListener(this);
        parameters.addChangedListener(this);
        projectSavedEvent=new ProjectSavedEvent();
        newProjectEvent=new NewProjectEvent();
    }
    /**
     * Creates the project on the first call and returns the same object afterwards.
     */
    public static Project instance()
    {
        if(ref==null)
        {
            ref=new Project();            
        }
        return ref;
    }
    /**
     * The file is set before the listeners are notified, so they already see the new file.
     * renderReady is raised only after the new-project event has fired.
     */
    public void newProject(File f)
    {
        data.clear();
        setFile(f);
        setData(new Data());
        setParameters(new ProjectParameters());
        // As on load, a new project starts without the previous project's screen modifiers.
        sList.clear();
        newProjectEvent.fireEvent(this);
        renderReady=true;
    }
    public void addNewProjectListener(NewProjectListener l)
    {
        newProjectEvent.addEventListener(l);
    }
    public void removedNewProjectListener(NewProjectListener l)
    {
        newProjectEvent.removeEventListener(l);
    }    
    public void addSavedListener(ProjectSavedListener l)
    {
        projectSavedEvent.addEventListener(l);
    }
    public void removedSavedListener(ProjectSavedListener l)
    {
        projectSavedEvent.removeEventListener(l);
    }
    public boolean isSaved()
    {
        return savedFlag;
    }
    /**
     * A null file clears the project file but leaves the default directories unchanged. Otherwise
     * the file's parent directory becomes the default directory for IrasFile and for the file
     * chooser.
     */
    public void setFile(File file)
    {
        this.file=file;
        if(file==null) return;
        IrasFile.setUserDir(file.getParent());
        IrasFileChooser.setLocalDirectory(file.getParent());
    }
    public File getFile()
    {
        return file;
    }
    /**
     * Returns null while the project has no file.
     */
    public File getDirectory()
    {
        if(file==null) return null;
        return file.getParentFile();
    }
    /**
     * Empties the current Data and then adds tData's contents to it, so the Data object held by
     * this project stays the same.
     */
    public void setData(Data tData)
    {
        data.clear();
        data.addData(tData);
    }
    public Data getData()
    {
        return data;
    }
    public void setParameters(ProjectParameters tParameters)
    {
        parameters.copy(tParameters);
    }
    public ProjectParameters getParameters()
    {
        return parameters;
    }
    /**
     * Values are written in this order: version, time, parameters, data, screen modifiers.
     * Anything that reads these files must read them in the same order. If any step throws,
     * savedFlag becomes false and the error is logged.
     */
    public synchronized void save(File file)
    {
        try
        {
            ObjectOutputStream oOutput=new ObjectOutputStream(new FileOutputStream(file));
            oOutput.writeDouble(version);
            oOutput.writeObject(parameters.timeParam.time);
            oOutput.writeObject(getParameters());
            oOutput.writeObject(getData());
            oOutput.writeObject(sList);
            oOutput.close();
        }
        catch(Exception e)
        {
           savedFlag=false;
           ErrorHandler.writeError(e);
        }
    }
    /**
     * Saved listeners are notified before the write, so they can update the project state that is
     * about to be stored. savedFlag is set true before the write so that a failure inside
     * save(File) can set it back to false.
     */
    public void save()
    {
        if(file==null)
        {
            return;
        }
        projectSavedEvent.fireEvent(this);

        savedFlag=true;
        save(getFile());
    }
    /**
     * After saving to the new file, new-project listeners are notified, in the same way as after a
     * load.
     */
    public void saveAs(File file)
    {
        setFile(file);
        save();
        newProjectEvent.fireEvent(this);
    }
    /**
     * TaskManager runs the task, and waitForTask blocks until it finishes, so the new-project
     * event fires only after the data has been copied in. Errors inside the task are logged, and
     * the event still fires and renderReady is still set.
     */
    public void load()
    {
        if(file==null) return;
        class LoadTask extends Task
        {
            public void task()
            {
                try
                {
                    if(getFile()==null) throw new Exception();
                    setName("Loading "+getFile().getName());
                    ImportProjectCommand command=new ImportProjectCommand();
                    command.setFile(getFile());
                    command.execute();
                    setParameters(command.getParameters());
                    setData(command.getData());
                    // Cleared first, so a file that carries no screen modifiers leaves the list
                    // empty instead of keeping the previous project's modifiers.
                    sList.clear();
                    if(command.getScreenModifierList()!=null)
                        sList.setModifiers(command.getScreenModifierList().getModifiers());
                }
                catch(Exception e)
                {
                    ErrorHandler.writeError(e);
                }
            }
        }
        TaskManager.run(new LoadTask());
        TaskManager.instance().waitForTask();
        newProjectEvent.fireEvent(this);
        renderReady=true;
    }
    public void load(File file)
    {
        setFile(file);
        load();
    }
    public Point3d worldToMeters(double x,double y,double z)
    {
        return ShapeUnits.worldToMeters(x,y,z);
    }
    public Point3d metersToWorld(double x,double y,double z)
    {
        return ShapeUnits.metersToWorld(x, y, z);
    }
    /**
     * Builds three rotations that share one coordinate system and are added to the list in this
     * order: position angle about z, inclination about x, then world rotation. tList.apply
     * combines them into a single transform.
     */
    public Transform3D getRotationTransform(int coordinateSystem)
    {
        RotationModifier wModifier=new RotationModifier();
        wModifier.setCoordinateSystem(coordinateSystem);
        RotationModifier paModifier=new RotationModifier();
        paModifier.setCoordinateSystem(coordinateSystem);
        RotationModifier incModifier=new RotationModifier();
        incModifier.setCoordinateSystem(coordinateSystem);
        
        TransformModifierList tList=new TransformModifierList();
        tList.addModifier((Modifier) paModifier);
        tList.addModifier((Modifier) incModifier);
        tList.addModifier((Modifier) wModifier);
        ProjectParameters param=getParameters();
        paModifier.setAngles(new Vector3d(0,0,param.rotParam.getPositionAngle()));
        // Explicit axes are set only on the position-angle rotation.
        paModifier.setAxes(new Vector3d(1,0,0),new Vector3d(0,1,0),new Vector3d(0,0,1));
        // The inclination is negated before use; for example, an inclination of 30 gives an x
        // angle of -30.
        incModifier.setAngles(new Vector3d(-param.rotParam.getInclination(),0,0));
        // Only the world Y angle is negated; the X and Z angles are used as stored.
        wModifier.setAngles(new Vector3d(param.rotParam.getWorldRotX(),-param.rotParam.getWorldRotY(),param.rotParam.getWorldRotZ()));

        
        Transform3D transform=tList.apply();
        return transform;
    }

    /**
     * Translation taken from the image parameters' centre (x, y, z).
     */
    public Transform3D getTranslationTransform()
    {
          ProjectParameters param=getParameters();
          TranslationModifier tModifier=new TranslationModifier();
          double pX=param.imageParam.getX();
          double pY=param.imageParam.getY();
          double pZ=param.imageParam.getZ();
          // The offsets equal the image centre unchanged; for example, a centre of (1, 2, 3) gives
          // a translation of (1, 2, 3).
          double dX=pX;
          double dY=pY;
          double dZ=pZ;
          tModifier.getXPos().setDoubleValue(dX);
          tModifier.getYPos().setDoubleValue(dY);
          tModifier.getZPos().setDoubleValue(dZ);
          Transform3D transform=new Transform3D();
          tModifier.apply(transform);
          return transform;
    }
    /**
     * Template beam that starts at the origin and points along +z, using the render parameters'
     * wavelength range and band count.
     */
    public Beam createTemplateBeam()
    {
        RenderParameters param=getParameters().renderParam;
        Beam beam=new Beam(new Point3d(0,0,0),new Vector3d(0,0,1),param.getMinWavelength(),param.getMaxWavelength(),param.getNumBands());
        return beam;
    }

    /**
     * Any data change marks the project as unsaved.
     */
    public void dataChanged(DataChangedEvent evt)
    {
        savedFlag=false;
    }
    /**
     * Any parameter change also marks the project as unsaved.
     */
    public void parametersChanged(ParametersChangedEvent evt)
    {
        savedFlag=false;
    }

    /**
     * Deserialization returns the existing singleton instead of the object that was read.
     * initialize runs on the object that was read, not on ref, and the result is null if no
     * singleton exists yet.
     */
    protected Object readResolve() throws ObjectStreamException
    {
        initialize();
        return ref;
    }

    public boolean isRenderReady() {
        return renderReady;
    }
    

}
