/*
 * Stores volume points in a binary file as a sequence of serialized double arrays, and reads them
 * back in batches. export takes all points from another input and writes them on a background
 * task. reset opens the file with a stream that accepts only double[] objects, and
 * getNextVolumePoints then reads up to getdNum() arrays per call. Both directions rely on the same
 * nine-slot layout: position, velocity, density, temperature and pressure.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.inputs.panels.BinaryInputPanel;
import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

public class BinaryInput extends ExternalInput {
    private static final long serialVersionUID = 1L;

    // file reading stream
    private transient ObjectInputStream iis;

    public void cleanUp() {
        super.cleanUp();

        try {
            if (iis != null) {
                iis.close();
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Returns immediately. The file is written later by TaskManager, and any error is only logged.
     */
    public void export(final RenderInput input, final String filename) {

        class ExportTask extends Task {
            public void task() {
                setName("Exporting to binary file");

                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filename));) {

                    ArrayList<VolumePoint> points = input.getAllVolumePoints();

                    for (int i = 0; i < points.size(); i++) {
                        double[] array = BinaryInput.this.get(points.get(i));
                        oos.writeObject(array);
                    }

                    oos.close();
                } catch (Exception e) {
                    ErrorHandler.writeError(e);
                }
            }
        }

        TaskManager.run(new ExportTask());
    }

    /**
     * Slot order: x, y, z, vx, vy, vz, n, T, P. get(double[]) reads the same order, so the two
     * methods must change together.
     */
    private double[] get(VolumePoint p) {
        double[] array = new double[9];
        array[0] = p.getX();
        array[1] = p.getY();
        array[2] = p.getZ();

        array[3] = p.getVelocity().x;
        array[4] = p.getVelocity().y;
        array[5] = p.getVelocity().z;

        array[6] = p.getN();
        array[7] = p.getTemperature();
        array[8] = p.getPressure();

        return array;
    }

    private VolumePoint get(double[] array) {
        VolumePoint p = new VolumePoint();
        p.setPosition(array[0], array[1], array[2]);

        p.getVelocity().set(array[3], array[4], array[5]);

        p.setN(array[6]);
        p.setTemperature(array[7]);
        p.setPressure(array[8]);

        return p;
    }

    /**
     * Any exception, including end of stream, ends reading: the points of a partial last batch
     * are returned, and null once none are left.
     */
    public ArrayList<VolumePoint> getNextVolumePoints() {
        ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

        try {
            for (int n = 0; n < getdNum(); n++) {

                double[] array = (double[]) iis.readObject();
                VolumePoint p = get(array);
                points.add(p);
            }
        } catch (Exception e) {
            return points.isEmpty() ? null : points; // done reading
        }

        return points;
    }

    public void reset(ShapeParticleSystem system) {
        super.reset(system);

        try {
            if (iis != null) {
                iis.close();
            }

            // resolveClass rejects every class except double[], so any other object in the file
            // raises InvalidClassException, which ends reading in getNextVolumePoints.
            iis = new ObjectInputStream(new FileInputStream(filename)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!double[].class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in binary input file");
                    }
                    return super.resolveClass(desc);
                }
            };

        } catch (Exception e) {
            // On failure the error is only logged and iis is not replaced, so a later read fails
            // and returns null.
            ErrorHandler.writeError(e);
        }
    }

    public Object readResolve() {
        super.readResolve();
        return this;
    }

    public JPanel getPanel() {
        return new BinaryInputPanel(this);
    }

    public String getName() {
        return "Binary";
    }
}
