/*
 * Computes per-band emission (J) and absorption (K) coefficients for a plasma at one volume point,
 * from the magnetic field interpolated at the point's position and from the point's velocity,
 * temperature and density. calculateCoefficients allocates the arrays according to the emits and
 * absorbs flags. It returns early when no field is found; otherwise each enabled process adds into
 * the arrays, so cyclotron and synchrotron emission sum in the same J array. The particle code
 * picks the electron or proton mass used in every formula, and the cyclotron type picks a thermal
 * or a thermal-plus-bulk line profile.
 */
package valrenex.species;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.misc.Interpolator;
import iras.units.SI;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

import dorroria.grid.BFieldGrid;
import dorroria.grid.FieldPoint;

import valrenex.species.panels.PlasmaPanel;

/**
 * Implements various algorithms for plasmas.
 */
public class PlasmaSpecies extends Species
{
    private static final long serialVersionUID             = 1L;
    
    //The flags
    private boolean cyclotron             = false;
    /**
     * Together with cyclotron above, these flags alone decide emits() and absorbs(), and so which
     * arrays calculateCoefficients allocates.
     */
    protected boolean synchrotronEmission = false;
    protected boolean synchrotronAbsorption = false;

    /**
     * Fixed viewing direction along +z, used by the thermal-bulk profile and by interpolate; the
     * thermal profile asks the Renderer for its current camera instead.
     */
    private final Vector3d camera = new Vector3d(0.0, 0.0, 1.0);
    
    //Options
    //Cyclotron types
    public static final int THERMAL = 0;
    public static final int THERMAL_BULK = 1;
    public static final int BULK = 2;
    
    //Particles
    public static final int ELECTRON = 0;
    public static final int PROTON = 1;
    
    /**
     * Defaults are the thermal profile and the electron mass.
     */
    private int cycloType = THERMAL;
    private int particle = ELECTRON;
    
    @Override
    public String getTypeName()
    {
        return "Plasma";
    }

    @Override
    public Species newInstance()
    {
        PlasmaSpecies s = new PlasmaSpecies();
        return s;
    }

    @Override
    public PlasmaPanel createPanel()
    {
        return new PlasmaPanel(this);
    }

    /**
     * Labels are in constant order, so a chosen list position can be stored directly: 0 is THERMAL
     * and 1 is THERMAL_BULK.
     */
    public static ArrayList<String> getCyclotronTypes()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Thermal");
        list.add("Thermal + Bulk");
        return list;
    }
    
    /**
     * Position 0 is ELECTRON and 1 is PROTON, matching the particle constants.
     */
    public static ArrayList<String> getParticleTypes()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Electron");
        list.add("Proton");
        return list;
    }

    /**
     * Add the J and K for all bands
     * of all supported processes
     */
    @Override
    protected double[][] calculateCoefficients(Beam template, VolumePoint p,
            double n, double ne, double np)
    {
        double[] jArray = null;
        double[] kArray = null;
        // The returned triple is {J, K, S}; this species never fills S, so the third entry is
        // always null.
        double[] sArray = null;
        
        //If emits, create the array
        if(emits()) jArray = new double[template.numBands()];
        
        //If absorbs, create the array
        if(absorbs()) kArray = new double[template.numBands()];
        
        // Without a field vector at this point no process contributes.
        if((emits() || absorbs()) && getBField(p) == null)
        {
            double[][] empty = {jArray, kArray, sArray};
            return empty;
        }
        
        // emits() is true exactly when cyclotron or synchrotron emission is on, and absorbs()
        // exactly when synchrotron absorption is on, so each routine below only runs when its
        // target array was allocated. The field check above also ensures the routines get a
        // non-null vector. Every routine adds with +=, so enabled emission processes accumulate
        // per band.
        if(isCyclotron()) calcCyclotronEmission(jArray, template, p);
        if(isSynchrotronEmission()) calcSynchrotronEmission(jArray, template, p);
        if(isSynchrotronAbsorption()) calcSynchrotronAbsorption(kArray,
                template, p);
        
        double[][] arrays = {jArray, kArray, sArray};
        return arrays;
    }

    private void calcCyclotronEmission(double[] jArray, Beam template,
            VolumePoint p)
    {
        double m = 0.0;
        
        // The same mass selection is repeated in both synchrotron routines: ELECTRON uses SI.me,
        // PROTON uses SI.mp.
        if(getParticle() == ELECTRON)
        {
            m = SI.me;
        }
        else if(getParticle() == PROTON)
        {
            m = SI.mp;
        }
        
        // The thermal branch measures the field angle against the renderer's camera; the
        // thermal-bulk branch also shifts the line by the bulk velocity along the field.
        if(getCycloType() == THERMAL)
        {
            calcThermalCyclotronEmission(jArray, template, p, m);
        }
        else if(getCycloType() == THERMAL_BULK)
        {
            calcThermalBulkCyclotronEmission(jArray, template, p, m);
        }

    }

    /**
     * Calculate the Synchrotron Emission Coefficient (J)
     * 
     * J(v) = ne*C*F(v/vc)
     * C = sqrt(3) * ec^3 / (4pi*me*c^2) *B*sin(alpha)
     * F(x) = 4pi/(sqrt(3)*gamma(1/3)) (x/2)^(1/3)  x < 1
     * F(x) = sqrt(pi/2)*sqrt(x)*e^-x  x >= 1
     * vc = 3*gamma^2*ec*B*sin(alpha)/(4pi*me*c)
     *      
     * @param jArray
     * @param template
     * @param p
     */
    private void calcSynchrotronEmission(double[] jArray, Beam template,
            VolumePoint p)
    {
        double m = 0.0;
        
        if(getParticle() == ELECTRON)
        {
            m = SI.me;
        }
        else if(getParticle() == PROTON)
        {
            m = SI.mp;
        }

        //Constants used in calculations
        Vector3d BVector = getBField(p);
        double B = BVector.length();
        // The velocity length is multiplied by 1e3 before dividing by SI.c, so it is treated as
        // km/s; e.g. 30000 km/s gives beta of about 0.1 and gamma of about 1.005.
        double beta = (p.getVelocity().length() * 1e3) / SI.c;
        double gamma = 1.0 / Math.sqrt(1.0 - beta * beta);
        double alpha = BVector.angle(p.getVelocity());
        // Vector3d.angle divides by both vector lengths, so a zero velocity or a zero field gives
        // NaN and the point adds nothing to J.
        if(Double.isNaN(alpha))
        {
            return;
        }
        double sinAlpha = Math.sin(alpha);
        
        //Temporary variables (2.67893853471 is gamma(1/3))
        double F_constants_less = 4.0*Math.PI / (Math.sqrt(3.0)*2.67893853471);
        double F_constants_greater = Math.sqrt(Math.PI/2.0);
        double vc = 3.0*gamma*gamma*SI.ec*B*sinAlpha / (4*Math.PI*m*SI.c);
        double ne = p.getN();
        double C = Math.sqrt(3)*Math.pow(SI.ec, 3.0)/(4*Math.PI*m*Math.pow(SI.c, 2)) *B*sinAlpha;
        
        //Handle each band
        Band[] bands = template.getBands();
        for(int i = 0; i < bands.length; i++)
        {
            Band band = bands[i];
            double v = band.getFrequency(); //Frequency in Hz

            //Calculate new J
            double x = v / vc;
            double F;
            // x = v/vc picks the branch: x = 2 gives sqrt(pi/2)*sqrt(2)*e^-2, about 0.240, while x
            // = 0.5 gives about 2.708*0.25^(1/3), about 1.706.
            if(x >= 1.0)
            {
                F = F_constants_greater * Math.sqrt(x) * Math.exp(-x);
            }
            else
            {
                F = F_constants_less * Math.pow((x / 2.0), 1.0/3.0);
            }
            double j = ne * C * F;
            jArray[i] += j;
        }
    }

    /**
     * Calculate the Synchrotron Absorption Coefficient (K)
     * 
     * @param kArray
     * @param template
     * @param p
     */
    private void calcSynchrotronAbsorption(double[] kArray, Beam template,
            VolumePoint p)
    {
        double m = 0.0;
        
        if(getParticle() == ELECTRON)
        {
            m = SI.me;
        }
        else if(getParticle() == PROTON)
        {
            m = SI.mp;
        }

        //Constants used in calculations
        Vector3d BVector = getBField(p);
        double B = BVector.length();
        double beta = (p.getVelocity().length() * 1e3) / SI.c;
        double gamma = 1.0 / Math.sqrt(1.0 - beta * beta);
        double alpha = BVector.angle(p.getVelocity());
        // This is the same NaN exit as in the emission routine: a zero field or a zero velocity
        // leaves K unchanged.
        if(Double.isNaN(alpha))
        {
            return;
        }
        double sinAlpha = Math.sin(alpha);

        //Temporary variables
        double vc = 3.0*gamma*gamma*SI.ec*B*sinAlpha / (4*Math.PI*m*SI.c);
        double ne = p.getN();
        double C1 = Math.sqrt(3)*Math.pow(SI.ec, 3.0)/(4*Math.PI*m*Math.pow(SI.c, 2));
        double C2 = C1 * (SI.c*SI.c) * Math.sqrt(3.0*SI.ec/(4*Math.PI*(m*m*m)*Math.pow(SI.c, 5)));
        double C3 = Math.pow(vc, -2.5);
        double C4 = Math.pow(B*sinAlpha, 1.5);
        // Everything that does not depend on frequency is folded into C5 once per point, so the
        // band loop only multiplies it by the frequency-dependent K.
        double C5 = ne*C2*C4*C3;
        
        //Handle each band
        Band[] bands = template.getBands();
        for(int i = 0; i < bands.length; i++)
        {
            Band band = bands[i];
            double v = band.getFrequency(); //Frequency in Hz

            //Calculate new K
            double x = v / vc;
            // K falls as x^(-5/3): x = 1 gives 1.43, and x = 8 gives 1.43/32, about 0.0447.
            double K = 1.43*Math.pow(x, -5.0/3.0);
            double ka = C5*K;
            kArray[i] += ka;
        }
    }

    /**
     * jnu=(1/(ro*pi))*summation of 1 to infinity
     *       (nu_n*Sl(ro_bar,b_bar)*P(ro,b)*H(nu-nu_n,b_bar)) 
     */
    private void calcThermalCyclotronEmission(double[] jArray, Beam template,
            VolumePoint p, double m)
    {
        Band[] bands = template.getBands(); //get bands
        // With maxL = 1 the harmonic sum has only the l = 1 term.
        int maxL = 1;   //largest l for summation
        
        //gamma
        double beta = (p.getVelocity().length() * 1e3) / SI.c;
        double gamma = 1.0 / Math.sqrt(1.0 - beta * beta);
        
        //B 
        Vector3d B = getBField(p);
        //camera
        Vector3d nCamera = Renderer.instance().getCamera();
        //theta
        double theta = B.angle(nCamera);
        if(Double.isNaN(theta))
        {
            return;
        }
        // Folding angles above 90 degrees keeps theta in [0, pi/2], so cos(theta) is non-negative;
        // e.g. 120 degrees becomes 60.
        if(theta > Math.PI / 2.0)
        {
            theta = Math.PI - theta;
        }

        //misc variables
        double T = p.getTemperature();
        double e0 = SI.e0;
        double n = p.getN();
        double e = SI.e;
        double pi = Math.PI;
        double Bmag = B.length();
        double omega = (e * Bmag) / (gamma * m);
        
        double costheta = Math.cos(theta);
        double sintheta = Math.sin(theta);
        double k = SI.k;
        double c = SI.c;
        
        // cos(theta) divides both a1 and b, so fields within about 0.57 degrees of perpendicular
        // to the camera (|cos| < 0.01) are skipped.
        if(Math.abs(costheta) < 0.01)
        {
            return;
        }

        //a1
        double a1 = ((e * e * n) * (costheta * costheta + 1)) / (8.0 * pi * pi
                * e0 * c * costheta)
                * Math.sqrt((m * c * c) / (2.0 * pi * k * T));

        for(int l = 1; l <= maxL; l++) //summation
        {
            //a2
            double a2 = (Math.pow(l, 2 * l)
                    * Math.pow(sintheta, 2.0 * (l - 1.0)) / factorial(l))
                    * Math.pow(((k * T) / (2.0 * m * c * c)), l);

            double wl = l * omega; //w_l
            //a = a1 * a2
            double wavelength = c / wl * (2.0 * pi);
            int index = template.getBandIndex(wavelength); //index of band which contains the delta spike
            double a = a1 * a2;
            double b = (m * c * c) / (2.0 * k * T * costheta * costheta);
            
            //Now compute profile
            for(int i = 0; i < bands.length; i++)
            {
                Band band = bands[i];
                double w = band.getFrequency() * (2.0 * pi);
                
                // The band containing the line is evaluated at wl itself. This makes the exponent
                // zero, so that band gets the peak a*wl even when its centre frequency misses the
                // narrow line.
                if(i == index)
                {
                    w = wl;
                }
                
                // The exponent is -b times the squared relative offset (w-wl)/w; b = mc^2/(2kT
                // cos^2 theta), so a higher T lowers b and widens the line, and a smaller
                // cos(theta) narrows it.
                double iv = a * w * Math.exp(-b * ((w - wl) * (w - wl)) / (w * w));
                
                jArray[i] += iv;
            }
        }
    }
    
    private void calcThermalBulkCyclotronEmission(double[] jArray, Beam template,
            VolumePoint p, double m)
    {
        Band[] bands = template.getBands(); //get bands
        
        //gamma
        double beta = (p.getVelocity().length() * 1e3) / SI.c;
        double gamma = 1.0 / Math.sqrt(1.0 - beta * beta);
        
        //B 
        Vector3d B = getBField(p);
        //velocity
        Vector3d vel = p.getVelocity();
        
        // This profile uses the fixed +z camera field rather than the renderer's camera, and theta
        // is not folded into [0, pi/2] here.
        double theta = B.angle(camera);
        if(Double.isNaN(theta))
        {
            return;
        }

        //physical constants
        double T = p.getTemperature();
        double e0 = SI.e0;
        double n = p.getN();
        double e = SI.e;
        double pi = Math.PI;
        double Bmag = B.length();
        
        //Advanced variables
        double omega = (e * Bmag) / (gamma * m);
        double costheta = Math.cos(theta);
        double k = SI.k;
        double c = SI.c;
        
        // This is the same near-perpendicular cutoff as in the thermal profile, since a1 also
        // divides by cos(theta).
        if(Math.abs(costheta) < 0.01)
        {
            return;
        }

        double wavelength = c / omega;
        
        // Bmag and omega are read before this normalize, so they keep the true field strength.
        // After it, B is a unit vector, and vel.dot(B) is the signed speed along the field. The
        // vector returned by getBField is changed in place.
        B.normalize();
        Vector3d vPar = new Vector3d(B);
        vPar.scale(vel.dot(B));
        
        Vector3d vPerp = new Vector3d();
        // vPerp is what remains of the velocity after removing the along-field part; e.g. vel
        // (3,4,0) with B along x gives vPar (3,0,0) and vPerp (0,4,0).
        vPerp.sub(vel, vPar);
        
        // Both bulk components become fractions of c, using the same 1e3 scaling as beta.
        double b0Par = (vPar.length() * 1e3) / c;
        double b0Perp = (vPerp.length() * 1e3) / c;
        
        double a = (m * c * c) / (2.0 * k * T);
        double a1 = (e * e * c * c * (costheta * costheta + 1.0) * n * Math.pow(m / (2.0 * pi * k * T), 1.5)) / (2.0 * pi * e0 * 8.0 * costheta);
        double a2 = 1.0 / (2.0 * a * a) + (0.75 * b0Perp * Math.sqrt(pi / (a * a * a))) + (1.5 * b0Perp / a) + (b0Perp * b0Perp * b0Perp / 2.0) * Math.sqrt(pi / a);
        
        template.getBandIndex(wavelength * (2.0 * pi));

        //Now compute profile
        for(int i = 0; i < bands.length; i++)
        {
            Band band = bands[i];
            //frequency of band in rads
            double w = band.getFrequency() * (2.0 * pi);
            
            // The exponent vanishes where w - omega = b0Par*w*cos(theta), that is w = omega/(1 -
            // b0Par*cos(theta)), so the peak moves up with bulk speed along the field; e.g.
            // b0Par*cos(theta) = 0.1 moves it to about 1.11*omega.
            double a3 = w * Math.exp(-(m * c * c) / (2.0 * k * T * w * w * costheta * costheta) * Math.pow((w - omega - b0Par * w * costheta), 2.0));
            double v = a1 * a2 * a3;
            
            jArray[i] += v;
        }
    }
    
    /**
     * This returns null when there is no grid or the position falls outside it. calculateCoefficients
     * then skips every process for that point.
     */
    private Vector3d getBField(VolumePoint p)
    {
        // The grid is fetched from the project on every call, and calculateCoefficients and each
        // enabled routine call this again for the same point. The raw position is used, without
        // the metersToWorld conversion done in angle.
        BFieldGrid grid = (BFieldGrid)Project.instance().getData().getBFieldSystem().getField().getGrid();
        if(grid == null)
        {
            return null;
        }
        
        Point3i index = new Point3i();
        // getIndex fills index in place; isValid then rejects cells outside the grid before
        // interpolation.
        grid.getIndex(index, p.getPosition());
        if(index == null || !grid.isValid(index))
        {
            return null;
        }
        
        //Get the B vector
        Vector3d B = grid.interpolate(p.getPosition());
        return B;
    }
    
    /**
     * Multiplies v down to 1, e.g. factorial(4) = 4*3*2*1 = 24; the double result avoids int
     * overflow from 13! on.
     */
    private double factorial(int v)
    {
        double value = v;
        for(int i = v - 1; i >= 1; i--) //v! = v*(v-1)*(v-2)...
        {
            value *= i;
        }
        return value;
    }

    @Override
    public boolean absorbs()
    {
        if(isSynchrotronAbsorption()) return true;
        return false;
    }

    @Override
    public boolean emits()
    {
        // True when either emission process is on; this is what makes calculateCoefficients
        // allocate J.
        if(!isCyclotron() && !isSynchrotronEmission())
        {
            return false;
        }
        
        return true;
    }

    /**
     * Converts the position from meters to world coordinates before locating its grid cell, and
     * returns 0.0 when there is no grid or the cell is invalid; otherwise the field-to-camera
     * angle is interpolated at the world position.
     */
    private double angle(VolumePoint p, Vector3d camera)
    {
        BFieldGrid grid = (BFieldGrid)Project.instance().getData().getBFieldSystem().getField().getGrid();
        if(grid == null)
        {
            return 0.0;
        }
        
        Point3d world = new Point3d(p.getPosition());
        world = Project.instance().metersToWorld(world.x, world.y, world.z);
        
        Point3i index = new Point3i();
        grid.getIndex(index, world);
        if(index == null || !grid.isValid(index))
        {
            return 0.0;
        }
        
        //Now interpolate
        double a = interpolate(world);
        return a;
    }
    
    private double interpolate(Point3d pos)
    {
        BFieldGrid grid = (BFieldGrid)Project.instance().getData().getBFieldSystem().getField().getGrid();
        if(grid == null)
        {
            return 0.0;
        }
        
        Point3i index = new Point3i();
        grid.getIndex(index, pos);
        if(!grid.isValid(index))
        {
            return 0.0;
        }
        
        // The eight corners sit one index either side of the containing cell, so they span two
        // cells per axis. In p1 to p8, z changes fastest and x slowest, which is the order passed
        // to triLerp; p1 and p8 are opposite corners and supply the bounds.
        int xc = index.x;
        int yc = index.y;
        int zc = index.z;

        int level = 1;
        
        int x0 = xc - level;
        int x1 = xc + level;
        int y0 = yc - level;
        int y1 = yc + level;
        int z0 = zc - level;
        int z1 = zc + level;
        
        //Get the Field Points
        FieldPoint p1 = grid.get(x0, y0, z0);
        FieldPoint p2 = grid.get(x0, y0, z1);
        FieldPoint p3 = grid.get(x0, y1, z0);
        FieldPoint p4 = grid.get(x0, y1, z1);
        FieldPoint p5 = grid.get(x1, y0, z0);
        FieldPoint p6 = grid.get(x1, y0, z1);
        FieldPoint p7 = grid.get(x1, y1, z0);
        FieldPoint p8 = grid.get(x1, y1, z1);
        
        //Get the value at each point
        double a1 = p1.getVector().angle(camera);
        double a2 = p2.getVector().angle(camera);
        double a3 = p3.getVector().angle(camera);
        double a4 = p4.getVector().angle(camera);
        double a5 = p5.getVector().angle(camera);
        double a6 = p6.getVector().angle(camera);
        double a7 = p7.getVector().angle(camera);
        double a8 = p8.getVector().angle(camera);
        
        //Do the interpolation
        double angle = Interpolator.triLerp(pos.x, pos.y, pos.z, 
                a1, a2, a3, a4, a5, a6, a7, a8, 
                p1.x, p8.x, p1.y, p8.y, p1.z, p8.z);
        
        return angle;
    }
    
    //Getters and setters
    public boolean isCyclotron()
    {
        // Setters store values without checks; changes take effect on the next
        // calculateCoefficients call.
        return cyclotron;
    }

    public void setCyclotron(boolean cyclotron)
    {
        this.cyclotron = cyclotron;
    }

    public int getCycloType()
    {
        return cycloType;
    }

    public void setCycloType(int cycloType)
    {
        this.cycloType = cycloType;
    }

    public int getParticle()
    {
        return particle;
    }

    public void setParticle(int particle)
    {
        this.particle = particle;
    }

    public boolean isSynchrotronEmission()
    {
        return synchrotronEmission;
    }

    public void setSynchrotronEmission(boolean synchrotron)
    {
        this.synchrotronEmission = synchrotron;
    }

    public boolean isSynchrotronAbsorption()
    {
        return synchrotronAbsorption;
    }

    public void setSynchrotronAbsorption(boolean synchrotronAbsorption)
    {
        this.synchrotronAbsorption = synchrotronAbsorption;
    }

}
