/*
 * Application-wide settings singleton holding directories, auto-save timing, threading limits,
 * Java3D rendering values and coordinate handedness, stored in a config file through the
 * Parameters base class. The config path starts as a bare name and is made absolute by
 * setWorkingDirectory; the load and save methods that take a filename remember the path they used.
 * Defaults come from setDefault. Values read back from a stream are range-checked in readResolve,
 * which also rebuilds the non-serialized recent-files store. Both instance() and readResolve
 * create the per-user temporary directory if it does not exist.
 */
package talriro;

import iras.error.ErrorHandler;
import iras.io.IrasFile;
import iras.misc.RecentStore;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.File;
import java.io.ObjectStreamException;

public class ProgramParameters extends Parameters {

    public final static Color SELECTED_COLOR = Color.RED;
    public final static Color UNSELECTED_COLOR = Color.DARK_GRAY;

    private static ProgramParameters ref = null;

    private static final long serialVersionUID = 2L;

    private String filename = "shape.config";

    // last directory used
    public String aDir = "";

    // program url
    public final static String shapeURL = "http://www.project-site.example/shape/shape_news.html";
    public final static String shapeDesktopURL = "http://www.project-site.example/shape/shape_news_desktop.html";
    public final static String manualURL = "http://www.project-site.example/shape/Talriro/manual/shape_content.html";

    // auto-save interval in milliseconds
    public int autoDelay = 5 * 60 * 1000;
    public boolean autoSave = true;

    // multithreading
    public boolean multithread = true;

    private int maxProcessors = 10;

    // recent used files
    private transient RecentStore recent = null;

    private String homeDirectory = "";

    // java3d parameters
    private int j3dFrameRate = 40;
    private int j3dThreads = 5;

    // coordinate system
    private int handedness = -1;


    private ProgramParameters() {
        setDefault();
    }

    /**
     * On first use this also creates the temporary directory. mkdir creates only a single level,
     * so this relies on the home directory existing.
     */
    public static ProgramParameters instance() {

        if (ref == null) {
            ref = new ProgramParameters();

            File file = new File(ref.getTempDirectory());
            if (!file.exists()) {
                file.mkdir();
            }

        }

        return ref;
    }


    public void setDefault() {
        aDir = "";
        autoDelay = 5 * 60 * 1000;
        autoSave = true;
        multithread = true;

        recent = new RecentStore("SHAPE", 6);

        j3dFrameRate = 40;
        j3dThreads = 5;

        maxProcessors = 10;

        handedness = -1;

    }

    /**
     * Finds the system temporary folder through a probe file, replaces any SHAPE folder there with
     * a fresh empty one and returns its absolute path. Failures to delete or create the folder are
     * written to the error log, and an exception returns an empty string.
     */
    private String createTemporaryDirectory() {

        try {

            File file = File.createTempFile("Shape", "");
            String parent = file.getParent();
            file = new File(parent + File.separator + "SHAPE");

            if (file.exists()) {
                boolean success = IrasFile.deleteDirectory(file);
                if (!success) {
                    ErrorHandler.writeError(
                            new Exception("Could not delete temp dir"));
                }
            }

            if (!file.mkdir()) {
                ErrorHandler.writeError(
                        new Exception("Could not create temp dir"));
            }


            return file.getAbsolutePath();

        } catch (Exception e) {
        }

        return "";

    }

    /**
     * Copies settings from another ProgramParameters; other Parameters types are ignored. The
     * recent store is shared by reference, a null aDir in the source is replaced with an empty
     * string first, and the config filename is not copied.
     */
    public void copy(Parameters p) {

        if (!(p instanceof ProgramParameters)) return;

        ProgramParameters c = (ProgramParameters) p;

        recent = c.recent;

        autoDelay = c.autoDelay;
        autoSave = c.autoSave;

        if (c.aDir == null) {
            c.aDir = new String();
        }

        aDir = c.aDir;

        multithread = c.multithread;

        j3dFrameRate = c.j3dFrameRate;
        j3dThreads = c.j3dThreads;

        homeDirectory = c.homeDirectory;

        maxProcessors = c.maxProcessors;

        handedness = c.handedness;

    }

    public void setWorkingDirectory(String dir) {
        setFilename(dir + File.separator + "shape.config");
    }

    public void setFilename(String name) {
        filename = name;
    }

    /**
     * The remembered filename changes only if the base load completes without an exception.
     */
    public void load(String filename) {
        try {
            super.load(filename);
            setFilename(filename);
        } catch (Exception e) {
        }
    }

    public void save(String filename) {
        if (filename == null || filename.isEmpty())
            return;
        super.save(filename);
        setFilename(filename);
    }

    public void load() {
        try {
            super.load(filename);
        } catch (Exception e) {
        }
    }

    /**
     * Writes to the remembered path. Until setWorkingDirectory or a load or save that takes a
     * filename has run, that path is the bare default name.
     */
    public void save() {
        super.save(filename);
    }

    /**
     * Thread count for parallel work: 1 when multithreading is off, otherwise the smaller of the
     * available processors and maxProcessors. For example, 8 processors with maxProcessors 10
     * gives 8. A maxProcessors value below 1 is raised to 1 and stored.
     */
    public static int numThreads() {

        if (ProgramParameters.instance().multithread) {

            if (ProgramParameters.instance().getMaxProcessors() < 1) {
                ProgramParameters.instance().setMaxProcessors(1);
            }


            int num = Math.min(Runtime.getRuntime().availableProcessors(),
                    ProgramParameters.instance().getMaxProcessors());

            return num;
        }

        return 1;
    }


    public static int threshold(int size) {
        // The integer division runs first, so size 1000 with 4 threads gives 250, and 0.1 of that
        // rounds to 25. A size smaller than the thread count gives 0.
        return (int) Math.round(0.1 * (size / numThreads()));
    }

    /**
     * Repairs values read from a stream. A non-positive frame rate becomes 64 with 5 threads,
     * maxProcessors is kept at 1 or more, and a handedness of 0 becomes the default of -1.
     */
    protected Object readResolve() throws ObjectStreamException {

        super.readResolve();

        recent = new RecentStore("SHAPE", 6);

        if (j3dFrameRate <= 0) {
            j3dFrameRate = 64;
            j3dThreads = 5;
        }

        if (maxProcessors < 1) {
            maxProcessors = 1;
        }

        File file = new File(getTempDirectory());
        if (!file.exists()) {
            file.mkdir();
        }

        if (handedness == 0) {
            handedness = -1;
        }


        return this;
    }

    /**
     * Built from user.home on every call, independent of homeDirectory, giving the user's home
     * directory plus SHAPE_TEMP.
     */
    public String getTempDirectory() {

        String homeDir = System.getProperty("user.home");
        String tempDir = homeDir + File.separator + "SHAPE_TEMP";

        return tempDir;

    }

    public RecentStore getRecent() {
        return recent;
    }

    public String getHomeDirectory() {
        return homeDirectory;
    }

    public void setHomeDirectory(String homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    public int getJ3dFrameRate() {
        return j3dFrameRate;
    }

    public void setJ3dFrameRate(int j3dFrameRate) {
        this.j3dFrameRate = j3dFrameRate;
    }

    public int getJ3dThreads() {
        return j3dThreads;
    }

    public void setJ3dThreads(int j3dThreads) {
        this.j3dThreads = j3dThreads;
    }

    public int getMaxProcessors() {
        return maxProcessors;
    }

    public void setMaxProcessors(int maxProcessors) {
        this.maxProcessors = maxProcessors;
    }

    public int getHandedness() {
        return handedness;
    }

    public void setHandedness(int handedness) {
        this.handedness = handedness;
    }


}
