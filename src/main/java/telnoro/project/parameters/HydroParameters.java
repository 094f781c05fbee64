package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import fenviza.filters.Filter;

import zenlato.filters.HydroFilterList;
import zenlato.render.DensityOutput;
import zenlato.render.HydroRenderParameters;
import zenlato.render.RenderOutput;

/**
 * Settings for the hydrodynamics run and its rendering. The constructor calls setDefault, which
 * overwrites most field initializers. GAM, nJitter and paused are not touched there, so they keep
 * their initializer values.
 */
public class HydroParameters extends ShapeParameters {

    private static final long serialVersionUID = -3632908426292763593L;

    /**
     * Boundary names kept per side as strings. They are separate from the integer codes OUTFLOW,
     * REFLECTION and PERIODIC stored in bounds. readResolve falls back to OUTFLOW_BOUNDARY when a
     * name is null.
     */
    public final static String OUTFLOW_BOUNDARY = "Outflow";
    public final static String REFLECTION_BOUNDARY = "Reflection";

    /**
     * The solver is stored as one of these names. The hllc boolean is a separate flag and is not
     * derived from it.
     */
    public final static String VANLEER_SOLVER = "VanLeer";
    public final static String HLLC_SOLVER = "HLLC";

    private boolean animate = false;
    private RenderOutput renderOutput;

    private String solver = VANLEER_SOLVER;
    private String xMinBoundaryType = OUTFLOW_BOUNDARY;
    private String xMaxBoundaryType = OUTFLOW_BOUNDARY;
    private String yMinBoundaryType = OUTFLOW_BOUNDARY;
    private String yMaxBoundaryType = OUTFLOW_BOUNDARY;
    private String zMinBoundaryType = OUTFLOW_BOUNDARY;
    private String zMaxBoundaryType = OUTFLOW_BOUNDARY;
    private HydroFilterList oldFilters;
    private ArrayList<Filter> shapeFilters;

    /**
     * These are the integer codes held per side in bounds. A new int[6] is all zeros, so every
     * side starts as OUTFLOW.
     */
    final static public int OUTFLOW = 0;
    final static public int REFLECTION = 1;
    final static public int PERIODIC = 2;

    final static public double h_k = 1.380658e-23;
    final static public double h_amu = 1.66053886e-27;
    final static public double h_rg = 8.3144621;
    final static public double AMOL = 1.3;

    /**
     * Each call builds a new list, so a caller may change it without affecting later calls. The
     * order is Outflow, then Reflection.
     */
    public static ArrayList<String> getBoundaryTypes() {
        ArrayList<String> types = new ArrayList<String>();
        types.add(OUTFLOW_BOUNDARY);
        types.add(REFLECTION_BOUNDARY);

        return types;
    }

    /**
     * Each call builds a new list holding only VANLEER_SOLVER.
     */
    public static ArrayList<String> getSolverTypes() {
        ArrayList<String> types = new ArrayList<String>();
        types.add(VANLEER_SOLVER);

        return types;
    }

    private boolean visualize = true;
    private boolean render = true;
    private boolean reApply = false;

    // Grid info
    private int nGrid = 64;
    private int nvar = 6;
    /**
     * nx, ny and nz take nGrid's value once, at construction. After that, only setnGrid keeps the
     * four in step.
     */
    private int nx = nGrid;
    private int ny = nGrid;
    private int nz = nGrid;
    private double CP = 0.40;
    /**
     * The float literal is widened to double, so GAM holds the float closest to 1.1, not the
     * double closest to 1.1.
     */
    private double GAM = 1.1f;

    // time-step settings
    private int endTStep = 1000;     //number of timesteps to calculate
    private int nOut = 20;
    private int nVis = 2;
    private double ENDT = 100.0;
    private double jitter = 1.0;
    private boolean doJitter = false;
    private int nJitter = 1;

    private int dnp = 1;

    // Boundary type for each grid side
    // 0 - Outflow
    // 1 - Reflection
    // 2 - Periodic
    private int[] bounds = new int[6];
    private double tMin = 0.0;

    // Cooling constants
    private boolean cooling = false;
    private double coolFactor = 1.0f;

    private boolean hllc;
    private double diffusion;
    private boolean resume = false;
    private int renderVar = 0;
    private float normalize = 255f;
    private boolean autoNormalize = false;
    private boolean ortho = false;
    private boolean paused = false;
    private int animationTimeStep = 1;
    private String frameName = "";
    private String frameDir = "";
    private boolean useFrameOutput = false;
    /**
     * setDefault and copy never replace this list; they only clear and refill it. A reference
     * obtained from getRenderParams therefore stays current. readResolve replaces it only when it
     * is null.
     */
    private ArrayList<HydroRenderParameters> renderParams = new ArrayList<HydroRenderParameters>();

    public HydroParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        // Each reset creates its own DensityOutput, so two instances never share a default render
        // output.
        renderOutput = new DensityOutput();
        visualize = true;
        render = true;

        // Grid info
        nGrid = 64;
        nvar = 6;
        nx = nGrid;
        ny = nGrid;
        nz = nGrid;
        CP = 0.40;

        // time-step settings
        endTStep = 1000;     //number of timesteps to calculate
        nOut = 20;
        nVis = 2;
        ENDT = 100;
        jitter = 1;
        doJitter = false;

        dnp = 1;

        // Boundary type for each grid side
        // 0 - Outflow
        // 1 - Reflection
        // 2 - Periodic
        bounds = new int[6];

        // Cooling constants
        cooling = false;   //do we have cooling?
        coolFactor = 1.0f;        //constant which governs cooling rate

        // The field initializer leaves hllc false, but this line runs from the constructor, so a
        // new instance has hllc true.
        hllc = true;
        diffusion = 1e-5;
        resume = false;
        renderVar = 0;
        normalize = 255f;
        setAutoNormalize(false);
        ortho = false;
        setAnimate(false);
        reApply = false;
        xMinBoundaryType = OUTFLOW_BOUNDARY;
        xMaxBoundaryType = OUTFLOW_BOUNDARY;
        yMinBoundaryType = OUTFLOW_BOUNDARY;
        yMaxBoundaryType = OUTFLOW_BOUNDARY;
        zMinBoundaryType = OUTFLOW_BOUNDARY;
        zMaxBoundaryType = OUTFLOW_BOUNDARY;
        solver = VANLEER_SOLVER;
        // Each reset creates a new, empty filter list. Any list handed out earlier is no longer
        // held here.
        shapeFilters = new ArrayList<Filter>();
        // The list is refilled in place, so holders of the list see the reset. Afterwards it
        // always holds exactly one HydroRenderParameters.
        renderParams.clear();
        renderParams.add(new HydroRenderParameters());
        tMin = 0.0;
        animationTimeStep = 1;

        frameDir = "";
        // The field initializer is an empty string, but after construction frameName is
        // "FrameOutput.png".
        frameName = "FrameOutput.png";
        useFrameOutput = false;
    }

    /**
     * Copies every setting from another HydroParameters. Any other type, including null, fails the
     * instanceof test and is ignored without error. update() runs once, after all fields are
     * assigned.
     */
    public void copy(Parameters p) {

        if (!(p instanceof HydroParameters)) {
            return;
        }

        HydroParameters other = (HydroParameters) p;

        // renderOutput, the bounds array and the filter list are shared with other by reference. A
        // change made through either object shows in both.
        renderOutput = other.renderOutput;
        visualize = other.visualize;
        render = other.render;

        // Grid info
        nGrid = other.nGrid;
        nvar = other.nvar;
        nx = other.nx;
        ny = other.ny;
        nz = other.nz;

        CP = other.CP;
        GAM = other.GAM;

        // time-step settings
        tMin = other.tMin;
        endTStep = other.endTStep;     //number of timesteps to calculate
        nOut = other.nOut;
        nVis = other.nVis;
        ENDT = other.ENDT;
        jitter = other.jitter;
        doJitter = other.doJitter;
        nJitter = other.nJitter;

        dnp = other.dnp;

        // Boundary type for each grid side
        // 0 - Outflow
        // 1 - Reflection
        // 2 - Periodic
        bounds = other.bounds;

        // Cooling constants
        cooling = other.cooling;   //do we have cooling?
        coolFactor = other.coolFactor;        //constant which governs cooling rate

        hllc = other.hllc;
        diffusion = other.diffusion;
        resume = other.resume;
        renderVar = other.renderVar;
        normalize = other.normalize;
        setAutoNormalize(other.isAutoNormalize());
        ortho = other.ortho;
        setAnimate(other.isAnimate());
        animationTimeStep = other.animationTimeStep;
        reApply = other.reApply;

        xMinBoundaryType = other.xMinBoundaryType;
        xMaxBoundaryType = other.xMaxBoundaryType;
        yMinBoundaryType = other.yMinBoundaryType;
        yMaxBoundaryType = other.yMaxBoundaryType;
        zMinBoundaryType = other.zMinBoundaryType;
        zMaxBoundaryType = other.zMaxBoundaryType;
        solver = other.solver;

        shapeFilters = other.getFilters();
        // addAll copies element references. The list object stays this instance's own, but the
        // HydroRenderParameters inside it are shared with other.
        renderParams.clear();
        renderParams.addAll(other.renderParams);

        // outputFrame
        frameDir = other.frameDir;
        frameName = other.frameName;
        useFrameOutput = other.useFrameOutput;

        update();
    }

    /**
     * Java deserialization runs neither the constructor nor the field initializers. Any field
     * absent from the stream is left null. Each object field here gets the value setDefault would
     * give it, and bounds is handled lazily by getBounds.
     */
    @Override
    protected Object readResolve() throws ObjectStreamException {
        // The base class is restored first, so its state is complete before these fallbacks run.
        super.readResolve();

        if (xMinBoundaryType == null) {
            xMinBoundaryType = OUTFLOW_BOUNDARY;
        }
        if (xMaxBoundaryType == null) {
            xMaxBoundaryType = OUTFLOW_BOUNDARY;
        }

        if (yMinBoundaryType == null) {
            yMinBoundaryType = OUTFLOW_BOUNDARY;
        }
        if (yMaxBoundaryType == null) {
            yMaxBoundaryType = OUTFLOW_BOUNDARY;
        }

        if (zMinBoundaryType == null) {
            zMinBoundaryType = OUTFLOW_BOUNDARY;
        }
        if (zMaxBoundaryType == null) {
            zMaxBoundaryType = OUTFLOW_BOUNDARY;
        }

        if (getFilters() == null) {
            shapeFilters = new ArrayList<Filter>();
        }
        if (solver == null) {
            solver = VANLEER_SOLVER;
        }
        if (renderOutput == null) {
            renderOutput = new DensityOutput();
        }
        // The fallback is the same one-entry list setDefault creates, not an empty list.
        if (renderParams == null) {
            renderParams = new ArrayList<HydroRenderParameters>();
            renderParams.add(new HydroRenderParameters());
        }

        return this;
    }

    @Override
    public String toString() {
        return "Hydro";
    }

    /**
     * @return the visualize
     */
    public boolean isVisualize() {
        return visualize;
    }

    /**
     * @param visualize the visualize to set
     */
    public void setVisualize(boolean visualize) {
        this.visualize = visualize;
    }

    /**
     * @return the render
     */
    public boolean isRender() {
        return render;
    }

    /**
     * @param render the render to set
     */
    public void setRender(boolean render) {
        this.render = render;
    }

    /**
     * @return the nGrid
     */
    public int getnGrid() {
        return nGrid;
    }

    /**
     * @param nGrid the nGrid to set
     */
    public void setnGrid(int nGrid) {
        // Keeps the grid cubic: nx, ny and nz have no setters of their own and always follow
        // nGrid. For example, setnGrid(128) gives a 128 x 128 x 128 grid.
        this.nGrid = nGrid;
        nx = ny = nz = this.nGrid;
    }

    /**
     * @return the nvar
     */
    public int getNvar() {
        return nvar;
    }

    /**
     * @param nvar the nvar to set
     */
    public void setNvar(int nvar) {
        this.nvar = nvar;
    }

    /**
     * @return the nx
     */
    public int getNx() {
        return nx;
    }

    /**
     * @return the ny
     */
    public int getNy() {
        return ny;
    }

    /**
     * @return the nz
     */
    public int getNz() {
        return nz;
    }

    /**
     * @return the CP
     */
    public double getCP() {
        return CP;
    }

    /**
     * @param CP the CP to set
     */
    public void setCP(double CP) {
        this.CP = CP;
    }

    /**
     * @return the GAM
     */
    public double getGAM() {
        return GAM;
    }

    /**
     * @param GAM the GAM to set
     */
    public void setGAM(double GAM) {
        this.GAM = GAM;
    }

    /**
     * @return the endTStep
     */
    public int getEndTStep() {
        return endTStep;
    }

    /**
     * @param endTStep the endTStep to set
     */
    public void setEndTStep(int endTStep) {
        this.endTStep = endTStep;
    }

    /**
     * @return the nOut
     */
    public int getnOut() {
        return nOut;
    }

    /**
     * @param nOut the nOut to set
     */
    public void setnOut(int nOut) {
        this.nOut = nOut;
    }

    /**
     * @return the nVis
     */
    public int getnVis() {
        return nVis;
    }

    /**
     * @param nVis the nVis to set
     */
    public void setnVis(int nVis) {
        this.nVis = nVis;
    }

    /**
     * @return the ENDT
     */
    public double getENDT() {
        return ENDT;
    }

    /**
     * @param ENDT the ENDT to set
     */
    public void setENDT(double ENDT) {
        this.ENDT = ENDT;
    }

    /**
     * @return the jitter
     */
    public double getJitter() {
        return jitter;
    }

    /**
     * @param jitter the jitter to set
     */
    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    /**
     * @return the doJitter
     */
    public boolean isDoJitter() {
        return doJitter;
    }

    /**
     * @param doJitter the doJitter to set
     */
    public void setDoJitter(boolean doJitter) {
        this.doJitter = doJitter;
    }

    /**
     * @return the dnp
     */
    public int getDnp() {
        return dnp;
    }

    /**
     * @param dnp the dnp to set
     */
    public void setDnp(int dnp) {
        this.dnp = dnp;
    }

    /**
     * @param bounds the bounds to set
     */
    public void setBounds(int[] bounds) {
        // The array is stored without copying, so later writes by the caller show up here.
        // getBounds expects six entries, one code per side.
        this.bounds = bounds;
    }

    /**
     * @return the bounds
     */
    public int[] getBounds() {
        // A null array, from setBounds(null) or from deserialization, is replaced by six zeros,
        // meaning every side is OUTFLOW. The array is returned uncopied, so writes into it change
        // these settings directly.
        if (bounds == null) {
            bounds = new int[6];
        }

        return bounds;
    }

    /**
     * @return the cooling
     */
    public boolean isCooling() {
        return cooling;
    }

    /**
     * @param cooling the cooling to set
     */
    public void setCooling(boolean cooling) {
        this.cooling = cooling;
    }

    /**
     * @return the coolFactor
     */
    public double getCoolFactor() {
        return coolFactor;
    }

    /**
     * @param coolFactor the coolFactor to set
     */
    public void setCoolFactor(double coolFactor) {
        this.coolFactor = coolFactor;
    }

    /**
     * @return the hllc
     */
    public boolean isHLLC() {
        return hllc;
    }

    /**
     * @param hllc the hllc to set
     */
    public void setHLLC(boolean hllc) {
        this.hllc = hllc;
    }

    /**
     * @return the diffusion
     */
    public double getDiffusion() {
        return diffusion;
    }

    /**
     * @param diffusion the diffusion to set
     */
    public void setDiffusion(double diffusion) {
        this.diffusion = diffusion;
    }

    /**
     * @return the resume
     */
    public boolean isResume() {
        return resume;
    }

    /**
     * @param r new resume value
     */
    public void setResume(boolean r) {
        this.resume = r;
    }

    /**
     * @return the renderVar
     */
    public int getRenderVar() {
        return renderVar;
    }

    /**
     * @param renderVar the renderVar to set
     */
    public void setRenderVar(int renderVar) {
        this.renderVar = renderVar;
    }

    /**
     * @return the animate
     */
    public boolean isAnimate() {
        return animate;
    }

    /**
     * @param animate the animate to set
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * @param nJitter the nJitter to set
     */
    public void setnJitter(int nJitter) {
        this.nJitter = nJitter;
    }

    /**
     * @return the nJitter
     */
    public int getnJitter() {
        return nJitter;
    }

    /**
     * @return the normalize
     */
    public float getNormalize() {
        return normalize;
    }

    /**
     * @param normalize the normalize to set
     */
    public void setNormalize(float normalize) {
        this.normalize = normalize;
    }

    /**
     * @return the ortho
     */
    public boolean isOrtho() {
        return ortho;
    }

    /**
     * @param ortho the ortho to set
     */
    public void setOrtho(boolean ortho) {
        this.ortho = ortho;
    }

    /**
     * @return the reApply
     */
    public boolean isReApply() {
        return reApply;
    }

    /**
     * @param reApply the reApply to set
     */
    public void setReApply(boolean reApply) {
        this.reApply = reApply;
    }

    /**
     * @return the autoNormalize
     */
    public boolean isAutoNormalize() {
        return autoNormalize;
    }

    /**
     * @param autoNormalize the autoNormalize to set
     */
    public void setAutoNormalize(boolean autoNormalize) {
        this.autoNormalize = autoNormalize;
    }

    /**
     * @return the xMinBoundaryType
     */
    public String getxMinBoundaryType() {
        return xMinBoundaryType;
    }

    /**
     * @param xMinBoundaryType the xMinBoundaryType to set
     */
    public void setxMinBoundaryType(String xMinBoundaryType) {
        this.xMinBoundaryType = xMinBoundaryType;
    }

    /**
     * @return the xMaxBoundaryType
     */
    public String getxMaxBoundaryType() {
        return xMaxBoundaryType;
    }

    /**
     * @param xMaxBoundaryType the xMaxBoundaryType to set
     */
    public void setxMaxBoundaryType(String xMaxBoundaryType) {
        this.xMaxBoundaryType = xMaxBoundaryType;
    }

    /**
     * @return the yMinBoundaryType
     */
    public String getyMinBoundaryType() {
        return yMinBoundaryType;
    }

    /**
     * @param yMinBoundaryType the yMinBoundaryType to set
     */
    public void setyMinBoundaryType(String yMinBoundaryType) {
        this.yMinBoundaryType = yMinBoundaryType;
    }

    /**
     * @return the yMaxBoundaryType
     */
    public String getyMaxBoundaryType() {
        return yMaxBoundaryType;
    }

    /**
     * @param yMaxBoundaryType the yMaxBoundaryType to set
     */
    public void setyMaxBoundaryType(String yMaxBoundaryType) {
        this.yMaxBoundaryType = yMaxBoundaryType;
    }

    /**
     * @return the zMinBoundaryType
     */
    public String getzMinBoundaryType() {
        return zMinBoundaryType;
    }

    /**
     * @param zMinBoundaryType the zMinBoundaryType to set
     */
    public void setzMinBoundaryType(String zMinBoundaryType) {
        this.zMinBoundaryType = zMinBoundaryType;
    }

    /**
     * @return the zMaxBoundaryType
     */
    public String getzMaxBoundaryType() {
        return zMaxBoundaryType;
    }

    /**
     * @param zMaxBoundaryType the zMaxBoundaryType to set
     */
    public void setzMaxBoundaryType(String zMaxBoundaryType) {
        this.zMaxBoundaryType = zMaxBoundaryType;
    }

    /**
     * @return the filters
     */
    public ArrayList<Filter> getFilters() {
        // This returns the live list. After copy, it may be the same list object held by another
        // instance.
        return shapeFilters;
    }

    /**
     * @return the solver
     */
    public String getSolver() {
        return solver;
    }

    /**
     * @param solver the solver to set
     */
    public void setSolver(String solver) {
        this.solver = solver;
    }

    /**
     * @return the renderOutput
     */
    public RenderOutput getRenderOutput() {
        return renderOutput;
    }

    /**
     * @param renderOutput the renderOutput to set
     */
    public void setRenderOutput(RenderOutput renderOutput) {
        this.renderOutput = renderOutput;
    }

    /**
     * @return the tMin
     */
    public double gettMin() {
        return tMin;
    }

    /**
     * @param tMin the tMin to set
     */
    public void settMin(double tMin) {
        this.tMin = tMin;
    }

    /**
     * @return the renderParams
     */
    public ArrayList<HydroRenderParameters> getRenderParams() {
        // This returns the live list. setDefault and copy refill it in place, so the reference
        // stays valid.
        return renderParams;
    }

    /**
     * @return the paused
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * @param paused the paused to set
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * @return the animationTimeStep
     */
    public int getAnimationTimeStep() {
        return animationTimeStep;
    }

    /**
     * @param animationTimeStep the animationTimeStep to set
     */
    public void setAnimationTimeStep(int animationTimeStep) {
        this.animationTimeStep = animationTimeStep;
    }

    /**
     * @return the frameName
     */
    public String getFrameName() {
        return frameName;
    }

    /**
     * @param frameName the frameName to set
     */
    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    /**
     * @return the frameDir
     */
    public String getFrameDir() {
        return frameDir;
    }

    /**
     * @param frameDir the frameDir to set
     */
    public void setFrameDir(String frameDir) {
        this.frameDir = frameDir;
    }

    /**
     * @return the useFrameOutput
     */
    public boolean isUseFrameOutput() {
        return useFrameOutput;
    }

    /**
     * @param useFrameOutput the useFrameOutput to set
     */
    public void setUseFrameOutput(boolean useFrameOutput) {
        this.useFrameOutput = useFrameOutput;
    }
}
