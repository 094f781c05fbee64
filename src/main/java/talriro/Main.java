/*
 * Starts the application in a fixed order: it loads saved program parameters, shows a splash
 * window with progress, and configures Swing and Java3D. It then creates each module window's
 * singleton, builds the main frame with an empty project and starts the auto-save timer.
 * initialize runs all of this inside a single try block, so a failure at any step is shown through
 * the error handler and the remaining steps are skipped. The splash is hidden afterwards in either
 * case. loadModules advances the splash progress bar while the module singletons are created.
 */
package talriro;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.imaging.old.ImageOp;
import iras.j3d.IrasUniverse;
import iras.laf.jtattoo.plaf.custom.CustomLookAndFeel;
import iras.misc.IrasFont;
import iras.threads.TaskManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.UIManager;

import shape3d.components.Shape3DFrame;

import syrilor.components.DynamicsFrame;

import fenviza.components.FiltersFrame;

import zenlato.components.HydroFrame;

import talriro.components.SplashWindow;
import talriro.keyboards.ShapeKeyboard;

import jalmetra.components.MotionFrame;

import shape_renderer.components.RenderFrame;

import dramedex.Animator;
import dramedex.components.AnimationFrame;

import telnoro.components.unitLabels.ShapeUnitsLabel;
import telnoro.project.Project;

import elvator.components.CreateFrame;

import dorroria.components.FieldsInternalFrame;

import midalix.components.GraphFrame;

import seltedor.components.ImagingInternalFrame;

import dalrelor.components.MapsFrame;

import evnetia.components.MathFrame;

import miterio.components.MessagesFrame;

import valrenex.components.PhysicsFrame;

import shapetext.components.TextFrame;

public class Main {

    private MainFrame frame = null;

    private SplashWindow splash;

    /**
     * Creates a new instance of Main
     */
    public Main() {

    }

    public final void initialize() {

        try {

            // Set first so the value is already in place before any Java3D class below is used.
            System.setProperty("j3d.transparentOffScreen", "true");


            // load parameters

            talriro.ProgramParameters param = talriro.ProgramParameters.instance();
            // The working directory must be set before load, because it fixes the config path to
            // the user's home directory plus shape.config.
            String dir = System.getProperty("user.home");
            param.setWorkingDirectory(dir);

            param.load();

            // Handedness is copied into the 3D universe before loadModules creates the module
            // windows.
            IrasUniverse.HANDED = param.getHandedness();

            System.setProperty("com.sun.media.jai.disableMediaLib", "true");

            ArrayList<BufferedImage> iconImages = getIcons();

            // The splash is created after the parameters load and is shown before the slow steps,
            // so progress messages stay visible while the modules load.
            splash = new SplashWindow();


            splash.setIconImages(iconImages);

            splash.setProgressLabel("Loading...");

            splash.setVisible(true);

            TaskManager.instance().getDialog().setIconImages(iconImages);

            // set the look and feel of the application
            setDefaultLookandFeel();

            // initialize keyboard
            new ShapeKeyboard(true);

            // switch off gradient for project panel
            UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE);
            UIManager.put("TaskPaneContainer.background", Color.lightGray);

            // initialize Java3D engine
            initDisplay();

            // set default file chooser directory

            IrasFileChooser.setLocalDirectory(param.aDir);

            // select OpenGL for Java3D
            System.setProperty("j3d.rend", "ogl");

            // Module windows are created after the look and feel is installed, so their Swing
            // components pick up the custom UI delegates when they are constructed.
            loadModules();

            frame = MainFrame.instance();

            frame.setDefaultSize();

            frame.setIconImages(iconImages);

            // The main frame already listens for new projects at this point, so any new-project
            // event raised here updates its title.
            Project.instance().newProject(null);

            ShapeUnitsLabel.initialized = true;

            // save directory used

            if (IrasFileChooser.getLocalDirectory() != null) {
                // The chooser's current directory is stored back into aDir and written out with
                // the config, so the next start opens the chooser there again through
                // setLocalDirectory.
                param.aDir = IrasFileChooser.getLocalDirectory().getAbsolutePath();
            }

            param.save();

            // The timer is started unconditionally; each tick checks the auto-save flag itself.
            AutoSave autoSave = new AutoSave(Project.instance(),
                    ProgramParameters.instance());
            autoSave.start();

            MessagesFrame.instance();

            frame.setVisible(true);

        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        // Placed outside the try, so the splash is hidden even when a startup step failed.
        splash.setVisible(false);

    }

    /**
     * Looks up the local screen devices and asks the default one for its best Java3D
     * configuration. Scene antialiasing is preferred, and stereo and double buffering are marked
     * as not required.
     */
    protected void initDisplay() {

        GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                getDefaultScreenDevice();
        GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                getScreenDevices();

        GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
        template.setSceneAntialiasing(GraphicsConfigTemplate3D.PREFERRED);
        template.setStereo(GraphicsConfigTemplate3D.UNNECESSARY);
        template.setDoubleBuffer(GraphicsConfigTemplate3D.UNNECESSARY);

        GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                getDefaultScreenDevice().
                getBestConfiguration(template);


    }


    /**
     * Installs the custom look and feel, then replaces the global fonts with 12 point bold and 11
     * point plain Dialog fonts. A failure is reported but does not stop startup.
     */
    public void setDefaultLookandFeel() {

        try {

            CustomLookAndFeel laf = new CustomLookAndFeel();
            UIManager.setLookAndFeel(laf);

            Font boldFont = new Font("Dialog", Font.BOLD, 12);
            Font plainFont = new Font("Dialog", Font.PLAIN, 11);

            IrasFont.replaceGlobalFont(boldFont, plainFont);


        } catch (Exception e) {
            ErrorHandler.display(e);
        }

    }

    /**
     * Creates each module window's singleton in turn. The splash bar advances before each one, so
     * its label names the module that is loading while that module's constructor runs.
     */
    private void loadModules() {

        int steps = 18;

        splash.setProgressSteps(steps);

        splash.incrementProgress(1, "Initializing project");

        CreateFrame.instance();

        splash.incrementProgress(1, "Loading Modules: Reconstruction");

        RenderFrame.instance();

        // render

        splash.incrementProgress(1, "Loading Modules: Render");

        RenderFrame.instance();

        splash.incrementProgress(1, "Loading Modules: 3D");

        Shape3DFrame.instance();

        splash.incrementProgress(1, "Loading Modules: Text");

        TextFrame.instance();

        splash.incrementProgress(1, "Loading Modules: Physics");

        PhysicsFrame.instance();

        // animation

        splash.incrementProgress(1, "Loading Modules: Animation");

        // The animator singleton is created before its window.
        Animator.instance();
        AnimationFrame.instance();

        splash.incrementProgress(1, "Loading Modules: Maps");

        MapsFrame.instance();

        // graph

        splash.incrementProgress(1, "Loading Modules: Graph");

        GraphFrame.instance();

        // math

        splash.incrementProgress(1, "Loading Modules: Math");

        MathFrame.instance();

        // hydro

        splash.incrementProgress(1, "Loading Modules: Hydro");

        HydroFrame.instance();

        // fields

        splash.incrementProgress(1, "Loading Modules: Fields");

        FieldsInternalFrame.instance();

        // filters

        splash.incrementProgress(1, "Loading Modules: Filters");

        FiltersFrame.instance();

        // dynamics

        splash.incrementProgress(1, "Loading Modules: Dynamics");

        DynamicsFrame.instance();

        // imaging

        splash.incrementProgress(1, "Loading Modules: Imaging");

        ImagingInternalFrame.instance();

        // motion

        splash.incrementProgress(1, "Loading Modules: Motion");

        MotionFrame.instance();

        // main desktop window

        splash.incrementProgress(1, "Loading Modules: Main");

        // MainFrame is built here as the last module, so initialize later receives this same
        // instance.
        MainFrame.instance();

        splash.setProgressLabel("Done Loading Modules");

    }

    /**
     * Collects the application icon at five sizes, from 16 to 128 pixels, so windows can use
     * whichever size suits the platform.
     */
    private ArrayList<BufferedImage> getIcons() {

        ArrayList<BufferedImage> images = new ArrayList<BufferedImage>();

        URL url = getClass().getResource("/telnoro/images/shape_icon_16_S.png");
        images.add(ImageOp.loadImageURL(url));

        url = getClass().getResource("/telnoro/images/shape_icon_24.png");
        images.add(ImageOp.loadImageURL(url));

        url = getClass().getResource("/telnoro/images/shape_icon_32.png");
        images.add(ImageOp.loadImageURL(url));

        url = getClass().getResource("/telnoro/images/shape_icon_64.png");
        images.add(ImageOp.loadImageURL(url));

        url = getClass().getResource("/telnoro/images/shape_icon_128.png");
        images.add(ImageOp.loadImageURL(url));

        return images;
    }

    /**
     * The main() method.
     *
     * @param args passed on the command line
     */
    public static void main(String args[]) {

        // initialize catches failures in its own steps; this catch reports anything else thrown
        // while starting.
        try {

            Main main = new Main();
            main.initialize();

        } catch (Exception e) {
            ErrorHandler.display(e);
        }

    }

}
