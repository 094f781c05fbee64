/*
 * Reads particle data from a delimited text file, one entry per one or more lines. Each entry is
 * turned into VolumePoint objects for rendering, or ShapeParticle objects for the particle
 * scenario. The format string names the column order. Entries are built by joining lpe lines,
 * skipping comment lines and keeping every n-th entry, then mapping columns to position, velocity,
 * density, temperature and pressure with optional cgs scaling and an offset. reset must open the
 * shared reader before getNextVolumePoints or getParticles is called. detectExtents uses its own
 * reader to estimate the grid spacing from consecutive positions.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.io.IrasFile;
import iras.io.IrasFileReader;
import iras.misc.Dimension3d;
import iras.misc.IrasString;
import iras.misc.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.panels.AsciiInputPanel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.Species;

public class AsciiInput extends ExternalInput {

    private static final long serialVersionUID = 1L;

    // file parameters
    private String format = "px,py,pz,n,vx,vy,vz,T,P";
    /**
     * Split with Pattern.quote, so characters such as "|" or "." are matched literally and not as
     * regular expressions.
     */
    private String separator = ",";
    /**
     * Sampling stride. With n = 3, the non-comment entries at index 0, 3, 6 … are kept and the
     * rest skipped.
     */
    private int n = 1;
    /**
     * Lines per entry. Values of zero or below are raised to 1 before reading.
     */
    private int lpe = 1;

    // point modifiers
    private transient IrasFileReader reader = new IrasFileReader();

    private double dx = 0;
    private double dy = 0;
    private double dz = 0;

    /**
     * Subtracted from px, py and pz in file units, before any cgs scaling.
     */
    private Point3d offset = new Point3d();

    private boolean cgs = false;

    public AsciiInput() {
        super();
    }

    public void cleanUp() {
        super.cleanUp();
        if (reader != null) {
            reader.close();
        }
    }

    /**
     * Returns the entry count by integer division. For example, 10 lines with lpe 3 give 3
     * entries. The result is -1 when no filename is set.
     */
    public int getSteps() {
        if (filename != null && !filename.isEmpty()) {
            int lines = IrasFile.numTextLines(new File(filename));
            int entries = lines / lpe;

            return entries;
        } else return -1;
    }

    /**
     * num counts every entry read, including comments and entries skipped or filtered out, so
     * fewer than num points can come back. Returns null for an invalid reader or on any exception.
     * At end of file it returns the points gathered so far, which may be an empty list.
     */
    public ArrayList<VolumePoint> getNextVolumePoints(int num, IrasFileReader reader) {
        ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

        if (!reader.valid()) {
            return null;
        }
        String f = this.format.trim();
        String[] headers = f.split(",");
        int index = 0;

        try {
            if (lpe <= 0) {
                lpe = 1;
            }
            // The loop variable shadows the field n, so the stride below is referenced as this.n.
            for (int n = 0; n < num; n++) {

                String entry = "";

                // Lines of one entry are joined with the separator, so the last field of one line
                // and the first of the next stay apart.
                for (int i = 0; i < lpe; i++) {

                    String buffer = reader.nextLine();
                    if (buffer == null) {
                        entry = null;
                        break;
                    }

                    entry += (i > 0 ? separator : "") + buffer;
                }

                if (entry == null) {
                    return points;
                } // we are done

                entry = IrasString.replaceMultipleSpaces(entry);

                if (entry.startsWith("#")) {
                    continue;
                } // skip commented lines

                // index counts only non-comment entries. With this.n = 2, entries 0 and 2 are kept
                // and entry 1 is skipped.
                if (index++ % this.n != 0) {
                    continue;
                } // keep only every (n)th line

                // build volume point
                VolumePoint p = getVolumePoint(headers, entry);
                if (p == null) {
                    // filtered or problem
                    continue;
                }

                // spread the point over all species of the system
                if (system != null) {
                    // Each kept entry becomes one copy per species, so two species double the list
                    // size. An empty species list drops the entry entirely.
                    ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
                    for (int i = 0; i < sList.size(); i++) {
                        VolumePoint nP = new VolumePoint();
                        nP.copy(p);
                        // set species

                        nP.setSpecies(sList.get(i));
                        points.add(nP);
                    }
                    // The template point is no longer needed once its copies carry its data.
                    p.dispose();
                } else {
                    points.add(p);
                }


            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }

        return points;
    }

    /**
     * Batch size comes from getdNum(). currentCount accumulates the points returned and backs
     * getCurrentStep().
     */
    public ArrayList<VolumePoint> getNextVolumePoints() {

        if (reader.isEof()) {
            return null;
        }
        ArrayList<VolumePoint> points = getNextVolumePoints(getdNum(), reader);
        if (points != null) {
            currentCount += points.size();
        }

        return points;
    }

    private VolumePoint getVolumePoint(String[] headers, String buffer) throws Exception {

        ShapeParticle particle = getParticle(headers, buffer);
        if (particle == null) {
            return null;
        }

        // getParticle stores the position in world units, so it is converted back to meters for
        // the VolumePoint.
        Point3d pos = ShapeUnits.worldToMeters(particle.getPosition().x, particle.getPosition().y, particle.getPosition().z);

        VolumePoint p = new VolumePoint(particle);
        p.setPosition(pos);

        p.setDxyz(new Dimension3d(dx, dy, dz));

        // Only points that pass the filter reach updateStats, so the statistics describe what is
        // actually rendered.
        if (!filter(p)) {
            return null;
        }

        updateStats(p);
        return p;
    }

    private ShapeParticle getParticle(String[] headers, String buffer) throws Exception {

        ShapeParticle particle = new ShapeParticle();

        // Values are paired with headers by position. Extra values or headers are ignored, unknown
        // header names are skipped, and any field that is not present stays 0.
        String[] values = buffer.split(Pattern.quote(separator));

        Point3d pos = new Point3d();
        Vector3d vel = new Vector3d();

        double xcgs = 1;
        double pcgs = 1;
        double dcgs = 1;

        // With cgs set, positions and velocities are multiplied by 1e-2, pressure by 1e-1 and
        // density by 1e3, while temperature is left as is. For example, px = 150 with offset.x =
        // 50 gives (150 - 50) * 0.01 = 1.0.
        if (isCgs()) {
            xcgs = 1e-2;
            pcgs = 1e-1;
            dcgs = 1e3;
        }
        for (int i = 0; i < values.length && i < headers.length; i++) {
            String header = headers[i];
            double value = NumberUtils.getDoubleValue(values[i]);

            if (header.equals("px")) {
                pos.x = (value - offset.x) * xcgs;
            } else if (header.equals("py")) {
                pos.y = (value - offset.y) * xcgs;
            } else if (header.equals("pz")) {
                pos.z = (value - offset.z) * xcgs;
            } else if (header.equals("vx")) {
                vel.x = value * xcgs;
            } else if (header.equals("vy")) {
                vel.y = value * xcgs;
            } else if (header.equals("vz")) {
                vel.z = value * xcgs;
            } else if (header.equals("n")) {
                particle.setDensity(value * dcgs);
            } else if (header.equals("T")) {
                particle.setTemperature(value);
            } else if (header.equals("P")) {
                particle.setPressure(value * pcgs);
            }

        }

        vel.scale(1e-3); // convert to  km/s

        Point3d wPoint = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
        particle.setPosition(wPoint.x, wPoint.y, wPoint.z);
        particle.setVelocity(vel.x, vel.y, vel.z);

        // When a system is attached, the finished particle is passed to it before being returned.
        if (system != null) {
            system.getParticle(particle);
        }

        return particle;
    }

    public void reset(ShapeParticleSystem system) {
        super.reset(system);
        if (reader == null) {
            reader = new IrasFileReader();
        }

        // Spaces are stripped so that a format such as "px, py" still yields the header "py" and
        // not " py".
        this.format = this.format.replaceAll(" ", ""); // remove spaces to prevent header mismatches

        // reader is transient, so it is recreated above after deserialization and then reopened at
        // the file start on every reset.
        reader.open(filename);
    }

    /**
     * Spacing is found by comparing each point with the previous one. Any axis whose coordinate
     * changes records the absolute difference, and the last such difference wins. For example,
     * (0,0,0) followed by (0.5,0,0) sets dx to 0.5. Copies of one entry made for different species
     * share a position, so they change nothing.
     */
    public void detectExtents() {

        dx = 0;
        dy = 0;
        dz = 0;

        // open file reader
        IrasFileReader reader = new IrasFileReader();

        try {
            reader.open(filename);

            while (true) {

                // The scan stops once all three spacings are non-zero, when a batch returns null,
                // or when any exception occurs. The exception is swallowed and the reader is
                // closed in finally.
                if (dx != 0 && dy != 0 && dz != 0) {
                    break;
                }

                ArrayList<VolumePoint> points = getNextVolumePoints(100000, reader);
                if (points == null) {
                    break;
                }

                VolumePoint lastPoint = points.get(0);
                for (int i = 1; i < points.size(); i++) {
                    VolumePoint p = points.get(i);

                    Point3d lP = lastPoint.getPosition();
                    Point3d cP = p.getPosition();

                    if (lP.x != cP.x) {
                        dx = Math.abs(lP.x - cP.x);
                    }
                    if (lP.y != cP.y) {
                        dy = Math.abs(lP.y - cP.y);
                    }
                    if (lP.z != cP.z) {
                        dz = Math.abs(lP.z - cP.z);
                    }

                    lastPoint = p;
                }

            }
        } catch (Exception e) {
        } finally {
            reader.close();
        }
    }

    public Object readResolve() {
        super.readResolve();

        // An instance deserialized from a stream that held no offset gets a zero offset, so that
        // getParticle can subtract it.
        if (offset == null) {
            offset = new Point3d();
        }

        return this;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the separator
     */
    public String getSeparator() {
        return separator;
    }

    /**
     * @param separator the separator to set
     */
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * @return the n
     */
    public int getN() {
        return n;
    }

    /**
     * @param n the n to set
     */
    public void setN(int n) {
        this.n = n;
    }

    /**
     * @return the lpe
     */
    public int getLpe() {
        return lpe;
    }

    /**
     * @param lpe the lpe to set
     */
    public void setLpe(int lpe) {
        this.lpe = lpe;
    }

    /**
     * @return the dx
     */
    public double getDx() {
        return dx;
    }

    /**
     * @param dx the dx to set
     */
    public void setDx(double dx) {
        this.dx = dx;
    }

    /**
     * @return the dy
     */
    public double getDy() {
        return dy;
    }

    /**
     * @param dy the dy to set
     */
    public void setDy(double dy) {
        this.dy = dy;
    }

    /**
     * @return the dz
     */
    public double getDz() {
        return dz;
    }

    /**
     * @param dz the dz to set
     */
    public void setDz(double dz) {
        this.dz = dz;
    }

    public JPanel getPanel() {
        return new AsciiInputPanel(this);
    }

    /*
     * Methods for the particle scenario
     */

    public ArrayList<ShapeParticle> getParticles() {
        if (reader.isEof()) {
            return null;
        }
        // Reads every remaining entry in one pass rather than a batch. It uses the same joining,
        // comment and stride rules, but without species copies, filtering or statistics.
        ArrayList<ShapeParticle> points = getParticles(reader);

        return points;
    }

    private ArrayList<ShapeParticle> getParticles(IrasFileReader reader) {
        ArrayList<ShapeParticle> points = new ArrayList<ShapeParticle>();

        if (!reader.valid()) {
            return null;
        }
        String f = this.format.trim();
        String[] headers = f.split(",");
        int index = 0;

        try {
            if (lpe <= 0) {
                lpe = 1;
            }

            while (true) {

                String entry = "";

                for (int i = 0; i < lpe; i++) {

                    String buffer = reader.nextLine();
                    if (buffer == null) {
                        entry = null;
                        break;
                    }

                    entry += (i > 0 ? separator : "") + buffer;
                }

                if (entry == null) {
                    return points;
                } // we are done

                entry = IrasString.replaceMultipleSpaces(entry);

                if (entry.startsWith("#")) {
                    continue;
                } // skip commented lines

                if (index++ % n != 0) {
                    continue;
                } // keep only every (n)th line

                // build particle
                ShapeParticle p = getParticle(headers, entry);
                if (p == null) {
                    continue;
                }

                points.add(p);

            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }

    }

    /**
     * @return cgs
     */
    public boolean isCgs() {
        return cgs;
    }

    /**
     * @param cgs the cgs to set
     */
    public void setCgs(boolean cgs) {
        this.cgs = cgs;
    }

    /**
     * @return offset
     */
    public Point3d getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(Point3d offset) {
        // Copies the coordinates into the existing point, so later changes to the argument have no
        // effect. getOffset, by contrast, returns the live object.
        this.offset.set(offset);
    }

    public String getName() {
        return "Ascii";
    }
}
