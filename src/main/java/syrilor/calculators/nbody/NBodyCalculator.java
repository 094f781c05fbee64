package syrilor.calculators.nbody;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.misc.Range;
import iras.units.SI;
import iras.units.time.Seconds;
import iras.units.time.TimeUnits;
import iras.units.time.Years;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.system.TranslationCommand;

import syrilor.calculators.DynamicsCalculator;

import dorroria.modifiers.GFieldModifier;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Gravitational N-body calculator. The bodies are the particle systems with an enabled
 * gravitational field modifier: its mass (kg) is the body's mass, the system origin (placed by the
 * system's transform) is the body's position, and the initial velocity (km/s) is entered per body
 * in the panel. calculate(t) integrates the mutual gravity with a fixed step velocity Verlet
 * (kick-drift-kick leapfrog) scheme from the stored state to t, or from the initial state when t
 * is earlier, and moves every system to its body's new position.
 */
public class NBodyCalculator extends DynamicsCalculator {

    private static final long serialVersionUID = 1L;

    /** Seconds in a year. */
    private static final double YEAR = TimeUnits.convert(1.0, new Years(), new Seconds());

    /** Integration step (years). */
    private double dt = 1.0e5;

    /** Softening length (world units), keeps the force finite when bodies come close. */
    private double softening = 0.0;

    /** Initial velocity (km/s) of each body, by system identifier. */
    private HashMap<Long, Vector3d> velocities = new HashMap<Long, Vector3d>();

    // State of the integration (SI units), captured from the systems at t = 0.
    private long[] ids = null;
    private double[] mass = null;
    private double[][] x0 = null;
    private double[][] v0 = null;
    private double[][] x = null;
    private double[][] v = null;
    /** Time (years) of the current state. */
    private double time = 0;
    /** The initial velocities, the step or the softening changed: integrate again from t = 0. */
    private boolean dirty = false;

    /**
     * Needs the project's image parameters. Example: a range width of 200 world units gives a
     * softening of 2.
     */
    public NBodyCalculator() {
        // 1% of the image range width, as the motion module softens its gravity.
        Range range = Project.instance().getParameters().imageParam.getRange();
        softening = 0.01 * range.getWidth();
    }

    @Override
    public String getName() {
        return "N-Body";
    }

    /**
     * The particle systems taking part: those with an enabled gravitational field modifier.
     */
    private static ArrayList<ShapeParticleSystem> getBodies() {
        ArrayList<ShapeParticleSystem> bodies = new ArrayList<ShapeParticleSystem>();
        // Bodies follow the project's system order; sameBodies compares in this order, so a
        // reordering counts as other bodies.
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i = 0; i < systems.size(); i++) {
            GFieldModifier m = getModifier(systems.get(i));
            if (m != null && m.isEnabled()) {
                bodies.add(systems.get(i));
            }
        }
        return bodies;
    }

    private static GFieldModifier getModifier(ShapeParticleSystem system) {
        return (GFieldModifier) system.getFieldModifierList().getModifier(GFieldModifier.class);
    }

    /**
     * World position of the system origin.
     */
    private static Point3d getWorldPosition(ShapeParticleSystem system) {
        Point3d p = new Point3d();
        Transform3D t = system.getTransform();
        // Transforming the origin yields the translation part of the system's transform.
        t.transform(p);
        return p;
    }

    /**
     * The initial velocity (km/s) of a body, created as zero when missing.
     */
    private Vector3d getVelocity(long id) {
        Vector3d vel = velocities.get(id);
        // Reading a missing velocity stores a zero entry, so showing the panel adds one per body.
        if (vel == null) {
            vel = new Vector3d();
            velocities.put(id, vel);
        }
        return vel;
    }

    /**
     * Takes the current positions of the bodies and their initial velocities as the state at
     * t = 0.
     */
    private void capture(ArrayList<ShapeParticleSystem> bodies) {
        int n = bodies.size();
        ids = new long[n];
        mass = new double[n];
        x0 = new double[n][3];
        v0 = new double[n][3];
        for (int i = 0; i < n; i++) {
            ShapeParticleSystem system = bodies.get(i);
            ids[i] = system.getIdentifier();
            mass[i] = getModifier(system).getMass();
            Point3d p = getWorldPosition(system);
            x0[i][0] = ShapeUnits.worldToMeters(p.x);
            x0[i][1] = ShapeUnits.worldToMeters(p.y);
            x0[i][2] = ShapeUnits.worldToMeters(p.z);
        }
        // Must follow the filling of ids, which setInitialVelocities walks.
        setInitialVelocities();
        restart();
    }

    /**
     * Initial velocities of the state from the entered ones (km/s to m/s).
     */
    private void setInitialVelocities() {
        for (int i = 0; i < ids.length; i++) {
            Vector3d vel = getVelocity(ids[i]);
            // km/s to m/s: 30 km/s becomes 30000 m/s.
            v0[i][0] = vel.x * 1000.0;
            v0[i][1] = vel.y * 1000.0;
            v0[i][2] = vel.z * 1000.0;
        }
    }

    /**
     * Sets the state back to the initial one.
     */
    private void restart() {
        int n = ids.length;
        x = new double[n][3];
        v = new double[n][3];
        for (int i = 0; i < n; i++) {
            // Copied element by element, so integrating never changes the initial state.
            System.arraycopy(x0[i], 0, x[i], 0, 3);
            System.arraycopy(v0[i], 0, v[i], 0, 3);
        }
        time = 0;
        // The entered velocities have just been taken over, so the state is current.
        dirty = false;
    }

    /**
     * Whether the bodies are the ones of the stored state.
     */
    private boolean sameBodies(ArrayList<ShapeParticleSystem> bodies) {
        // No state yet (first calculation or after reset), or a different count of bodies.
        if (ids == null || ids.length != bodies.size()) {
            return false;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != bodies.get(i).getIdentifier()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void calculate(double timeYrs) {
        try {
            ArrayList<ShapeParticleSystem> bodies = getBodies();
            if (!sameBodies(bodies)) {
                // Other bodies: the old ones go back to their start, then the present
                // positions become the initial state.
                reset();
                capture(bodies);
            }
            // Back towards (or past) t = 0: integrate again from the initial state.
            if (dirty || Math.signum(timeYrs) != Math.signum(time) || Math.abs(timeYrs) < Math.abs(time)) {
                // Takes over velocities edited since the last capture.
                setInitialVelocities();
                restart();
            }

            integrate(timeYrs);
            place();
        } catch (Exception e) {
            // Logged, not shown: the systems stay where last placed.
            ErrorHandler.writeError(e);
        }
    }

    @Override
    public void reset() {
        // No state captured: nothing to put back.
        if (ids == null) {
            return;
        }
        restart();
        place();
        // The next calculation takes the positions of that moment as its initial state, so
        // systems moved by hand meanwhile start from where they are.
        ids = null;
    }

    /**
     * Integrates the state from its time to timeYrs with steps of dt (the last one shorter);
     * backwards in time for an earlier timeYrs (the scheme is time reversible).
     */
    private void integrate(double timeYrs) {
        int n = ids.length;
        // No bodies: only the time moves.
        if (n == 0) {
            time = timeYrs;
            return;
        }
        double eps = ShapeUnits.worldToMeters(softening);
        double eps2 = eps * eps;
        double remaining = (timeYrs - time) * YEAR;
        // h has the sign of remaining. Example: dt = 1e5 yrs over -2.5e5 yrs gives steps of -1e5,
        // -1e5 and -0.5e5 yrs.
        double h = Math.copySign(dt * YEAR, remaining);

        double[][] a = new double[n][3];
        // Accelerations at the start positions, needed by the first half kick.
        acceleration(x, a, eps2);
        // Ends exactly at zero: the last step equals remaining, and x - x is exactly 0. A rounding
        // residue after full steps just becomes a short final step.
        while (remaining != 0) {
            double step = Math.abs(remaining) < Math.abs(h) ? remaining : h;
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < 3; k++) {
                    // Half kick, then drift with the updated velocity.
                    v[i][k] += 0.5 * step * a[i][k];
                    x[i][k] += step * v[i][k];
                }
            }
            // Accelerations at the new positions, kept for the second half kick and the next
            // step's first.
            acceleration(x, a, eps2);
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < 3; k++) {
                    v[i][k] += 0.5 * step * a[i][k];
                }
            }
            remaining -= step;
        }
        // Set to the exact target, not to a sum of steps.
        time = timeYrs;
    }

    /**
     * a_i = sum over j of G m_j (r_j - r_i) / (|r_j - r_i|^2 + eps^2)^(3/2).
     */
    private void acceleration(double[][] pos, double[][] a, double eps2) {
        int n = pos.length;
        for (int i = 0; i < n; i++) {
            // Zeroed because the pair loop only adds.
            a[i][0] = a[i][1] = a[i][2] = 0;
        }
        for (int i = 0; i < n; i++) {
            // Each pair once, with opposite signs on the two bodies (Newton's third law).
            for (int j = i + 1; j < n; j++) {
                double dx = pos[j][0] - pos[i][0];
                double dy = pos[j][1] - pos[i][1];
                double dz = pos[j][2] - pos[i][2];
                double r2 = dx * dx + dy * dy + dz * dz + eps2;
                // Only when the softening is zero and two bodies coincide; that pair is skipped
                // instead of dividing by zero.
                if (r2 == 0) {
                    continue;
                }
                double inv3 = 1.0 / (r2 * Math.sqrt(r2));
                // SI units: G in SI, mass in kg and distance in m give m/s^2.
                double fi = SI.G * mass[j] * inv3;
                double fj = SI.G * mass[i] * inv3;
                a[i][0] += fi * dx;
                a[i][1] += fi * dy;
                a[i][2] += fi * dz;
                a[j][0] -= fj * dx;
                a[j][1] -= fj * dy;
                a[j][2] -= fj * dz;
            }
        }
    }

    /**
     * Moves every system to its body's position (through its translation modifier, which
     * refreshes the scene).
     */
    private void place() {
        for (int i = 0; i < ids.length; i++) {
            // Looked up by identifier; systems deleted since the capture are skipped.
            ShapeParticleSystem system = Project.instance().getData().getParticleSystem(ids[i]);
            if (system == null) {
                continue;
            }
            // The translation is the target minus the present origin, so earlier moves need no
            // tracking.
            Point3d p = getWorldPosition(system);
            Vector3d delta = new Vector3d(
                ShapeUnits.metersToWorld(x[i][0]) - p.x,
                ShapeUnits.metersToWorld(x[i][1]) - p.y,
                ShapeUnits.metersToWorld(x[i][2]) - p.z);
            // Unmoved systems get no command and no scene refresh.
            if (delta.lengthSquared() == 0) {
                continue;
            }
            TranslationCommand command = new TranslationCommand();
            command.setSystem(system);
            command.addTranslation(delta);
            command.execute();
        }
    }

    @Override
    protected JPanel createPanel() {
        return new NBodyPanel();
    }

    /**
     * Editor of the step, the softening and the initial velocities of the bodies.
     */
    private class NBodyPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        private boolean update = false;
        private IrasJSpinner dtSpinner = new IrasJSpinner();
        private IrasJSpinner softeningSpinner = new IrasJSpinner();
        private DefaultTableModel model = new DefaultTableModel(
            new Object[] { "System", "Mass (kg)", "Vx (km/s)", "Vy (km/s)", "Vz (km/s)" }, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the velocity columns; name and mass come from the project.
                return column >= 2;
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // Double columns get the table's numeric editor, so edited cells stay Numbers for
                // updateCalculator.
                return column == 0 ? String.class : Double.class;
            }
        };
        private JTable table = new JTable(model);
        /**
         * Identifier of each table row, so edits map back to their body.
         */
        private ArrayList<Long> rows = new ArrayList<Long>();

        NBodyPanel() {
            initComponents();
            updatePanel();
        }

        /**
         * The body list is read again whenever the panel is shown.
         */
        @Override
        public void addNotify() {
            super.addNotify();
            // Also on each showing, so added or removed bodies appear without Refresh.
            updatePanel();
        }

        private void updatePanel() {
            if (update) {
                return;
            }
            update = true;
            try {
                dtSpinner.setValue(dt);
                softeningSpinner.setValue(softening);
                // Clearing and adding rows fire DELETE and INSERT events, which the table listener
                // ignores. The update flag guards as well.
                model.setRowCount(0);
                rows.clear();
                ArrayList<ShapeParticleSystem> bodies = getBodies();
                for (int i = 0; i < bodies.size(); i++) {
                    ShapeParticleSystem system = bodies.get(i);
                    Vector3d vel = getVelocity(system.getIdentifier());
                    rows.add(system.getIdentifier());
                    model.addRow(new Object[] { system.getName(), getModifier(system).getMass(),
                        vel.x, vel.y, vel.z });
                }
            } catch (Exception e) {
                ErrorHandler.writeError(e);
            }
            update = false;
        }

        private void updateCalculator() {
            if (update) {
                return;
            }
            update = true;
            try {
                dt = dtSpinner.getValue();
                softening = softeningSpinner.getValue();
                for (int i = 0; i < rows.size(); i++) {
                    Vector3d vel = getVelocity(rows.get(i));
                    vel.x = ((Number) model.getValueAt(i, 2)).doubleValue();
                    vel.y = ((Number) model.getValueAt(i, 3)).doubleValue();
                    vel.z = ((Number) model.getValueAt(i, 4)).doubleValue();
                }
                // The next calculate integrates again from t = 0 with the new values.
                dirty = true;
            } catch (Exception e) {
                ErrorHandler.display(e);
            }
            update = false;
        }

        private void initComponents() {
            setLayout(new GridBagLayout());

            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updateCalculator();
                }
            };

            JPanel parametersPanel = new JPanel(new GridBagLayout());
            parametersPanel.setBorder(BorderFactory.createTitledBorder("N-Body"));

            // dt must stay positive: a zero step would never shrink the remaining time.
            dtSpinner.setMin(1.0e-6);
            dtSpinner.addActionListener(listener);
            addRow(parametersPanel, 0, "dt (yrs):", dtSpinner, "Integration step (years)");

            softeningSpinner.setMin(0.0);
            softeningSpinner.addActionListener(listener);
            addRow(parametersPanel, 1, "Softening:", softeningSpinner,
                "Softening length (world units): keeps the force finite when bodies come close");

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 0);
            add(parametersPanel, c);

            JPanel bodiesPanel = new JPanel(new BorderLayout());
            bodiesPanel.setBorder(BorderFactory.createTitledBorder("Bodies (systems with a gravitational field)"));
            model.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent evt) {
                    // Only cell edits write back into the calculator.
                    if (evt.getType() == TableModelEvent.UPDATE) {
                        updateCalculator();
                    }
                }
            });
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setPreferredSize(new Dimension(300, 120));
            bodiesPanel.add(scrollPane, BorderLayout.CENTER);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
            JButton refreshButton = new JButton("Refresh");
            refreshButton.setToolTipText("Read the bodies from the project again");
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updatePanel();
                }
            });
            buttonPanel.add(refreshButton);
            bodiesPanel.add(buttonPanel, BorderLayout.SOUTH);

            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            c.weighty = 1.0;
            add(bodiesPanel, c);
        }

        private void addRow(JPanel panel, int row, String text, IrasJSpinner spinner, String tip) {
            JLabel label = new JLabel(text);
            label.setToolTipText(tip);
            label.setPreferredSize(new Dimension(100, 20));
            label.setMinimumSize(new Dimension(100, 20));
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(0, 5, 5, 0);
            panel.add(label, c);

            spinner.setToolTipText(tip);
            spinner.setPreferredSize(new Dimension(100, 20));
            spinner.setMinimumSize(new Dimension(100, 20));
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = row;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 5);
            panel.add(spinner, c);
        }
    }
}
