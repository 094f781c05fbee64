/*
 * Provides a Swing panel that edits one vertex of a shape path: its position in three text fields,
 * and each of its two control points in three rows that pair a slider with a text field. setPath
 * picks the first selected vertex, and updatePanel copies that vertex's coordinates into the
 * controls. Position field actions and slider changes call updateVertex, which writes all nine
 * values back to the vertex and then calls path.update(). The shared update flag keeps the two
 * directions from feeding each other while the panel sets its own controls. Slider ranges come
 * from the project's image range and are set again whenever the image parameters report a change;
 * two Reset buttons put a control point back on the vertex position.
 */
package telnoro.paths.panels;

import iras.components.ContainerFactory;
import iras.components.DoubleTextField;
import iras.components.IrasDoubleSlider;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.project.Project;

/**
 * A panel for editing a shape path vertex.
 */
public class PathVertexPanel extends javax.swing.JPanel
        implements ParametersChangedListener {

    /**
     * Null when the path has no selected vertex. In that case updateVertex and updatePanel change
     * nothing except disabling the controls, and the reset handlers must not be reached.
     */
    private PathVertex vertex;      // The vertex currently being edited
    private ShapePath path;         // The path being edited
    /**
     * Re-entrancy guard shared by updateVertex and updatePanel. While either one runs, the other
     * returns at once, so control events raised by the panel's own writes are not sent back into
     * the vertex.
     */
    private boolean update = false; // Flag indicating we're updating the gui

    /**
     * Constructor.
     */
    public PathVertexPanel() {
        // initComponents must run first, because initialize and initializeSliders call methods on
        // the sliders and fields it creates; in the other order those fields would still be null.
        initComponents();
        initialize();
    }

    private void initialize() {
        // Listens for image parameter changes so that parametersChanged can set the slider ranges
        // again. The parameters object is looked up once here, so the listener is attached to the
        // one current at construction.
        Project.instance().getParameters().imageParam.addChangedListener(this);
        // Pairs each control-point slider with the text field for the same axis and the same
        // point. updatePanel writes the sliders but updateVertex reads the fields, and this
        // pairing is the only link between the two that the panel sets up.
        x1Slider.setTextField(cx1Field);
        y1Slider.setTextField(cy1Field);
        z1Slider.setTextField(cz1Field);
        x2Slider.setTextField(cx2Field);
        y2Slider.setTextField(cy2Field);
        z2Slider.setTextField(cz2Field);
        // Gives the sliders their first range from the image extent before any vertex is shown.
        initializeSliders();
    }

    /**
     * Set the shape path whose selected vertices are to be edited.
     * Only one vertex at a time will be edited. If multiple are selected,
     * the first is chosen.
     */
    public final void setPath(ShapePath path) {
        // The path is kept even when nothing is selected, so a later updatePanel still has it.
        // With an empty selection, vertex becomes null and the panel is disabled.
        this.path = path;
        // With several vertices selected, only index 0 is edited; the others stay unchanged
        // whatever the controls show.
        if (path.getSelectedVertices().isEmpty())
            vertex = null;
        else
            vertex = path.getSelectedVertices().get(0);
        // Runs even when vertex is null, because updatePanel is also what enables or disables the
        // controls.
        updatePanel();
    }

    /**
     * Update the vertex according to the current state of the GUI
     */
    protected void updateVertex() {
        // Returns when the panel itself is filling the controls, or when there is no path or
        // vertex to write to. Slider change events raised inside updatePanel therefore stop here.
        if (update || path == null || vertex == null)
            return;
        // Set before the first write, so that any event raised by path.update() or by the vertex
        // setters cannot start updatePanel and overwrite fields that are still being read.
        update = true;
        try {
            // The position is read from the three text fields, which have no sliders. For example,
            // fields showing 10, 20 and 5 move the vertex to (10, 20, 5).
            vertex.set(xField.getValue(), yField.getValue(), zField.getValue());
            // Both control points are rebuilt from their text fields, not from the sliders, so a
            // slider move only reaches the vertex through the text field paired with it in
            // initialize.
            vertex.setControlPoint1(new Point3d(cx1Field.getValue(),
                    cy1Field.getValue(), cz1Field.getValue()));
            vertex.setControlPoint2(new Point3d(cx2Field.getValue(),
                    cy2Field.getValue(), cz2Field.getValue()));
            // Called once, after the position and both control points are written, so the path is
            // recomputed from a vertex that is fully updated rather than half updated.
            path.update();
        } finally {
            // In a finally block so that an exception from a setter or from path.update() cannot
            // leave the flag stuck at true, which would block every later edit.
            update = false;
        }
    }

    /**
     * Update the panel from the vertex being edited.
     */
    protected void updatePanel() {
        // Placed before the guard, so a null vertex still greys out the controls even though
        // nothing is copied into them.
        ContainerFactory.enableContainer(vertexPanel, vertex != null);
        if (update || path == null || vertex == null)
            return;
        update = true;
        try {
            // Position values go straight into the text fields, since no sliders exist for them.
            xField.setValue(vertex.x);
            yField.setValue(vertex.y);
            zField.setValue(vertex.z);
            // Control points are set through the sliders, and each slider then passes the value to
            // its paired field. If a slider fires a change event on setValue, the event calls
            // updateVertex, which sees the flag and returns. Without the flag, setting x1 first
            // would write the vertex from cy1 and cz1 fields that still hold the previous vertex's
            // values.
            x1Slider.setValue(vertex.getControlPoint1().x);
            y1Slider.setValue(vertex.getControlPoint1().y);
            z1Slider.setValue(vertex.getControlPoint1().z);
            x2Slider.setValue(vertex.getControlPoint2().x);
            y2Slider.setValue(vertex.getControlPoint2().y);
            z2Slider.setValue(vertex.getControlPoint2().z);
        } finally {
            update = false;
        }
    }

    /**
     * Gives both control points the same per-axis limits. If the image spans x from 0 to 512, for
     * example, x1Slider and x2Slider both accept only 0 to 512, and likewise for y and z.
     */
    private void initializeSliders() {
        // The range is fetched again on every call, so each re-range uses the parameters as they
        // are at that moment.
        Range range = Project.instance().getParameters().getImageRange();
        x1Slider.setMinimum(range.xMin());
        x1Slider.setMaximum(range.xMax());
        x2Slider.setMinimum(range.xMin());
        x2Slider.setMaximum(range.xMax());
        y1Slider.setMinimum(range.yMin());
        y1Slider.setMaximum(range.yMax());
        y2Slider.setMinimum(range.yMin());
        y2Slider.setMaximum(range.yMax());
        z1Slider.setMinimum(range.zMin());
        z1Slider.setMaximum(range.zMax());
        z2Slider.setMinimum(range.zMin());
        z2Slider.setMaximum(range.zMax());
    }

    /**
     * Any image parameter event, whatever it changed, re-ranges all six sliders. The vertex itself
     * is not written here.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        initializeSliders();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All components are created before any of them is configured, because the later layout
        // code adds each one to a parent panel that must already exist.
        vertexPanel = new JPanel();
        jLabel13 = new JLabel();
        jLabel17 = new JLabel();
        jLabel21 = new JLabel();
        jPanel3 = new JPanel();
        xField = new DoubleTextField();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        zField = new DoubleTextField();
        jLabel23 = new JLabel();
        yField = new DoubleTextField();
        jPanel4 = new JPanel();
        jLabel16 = new JLabel();
        cx1Field = new DoubleTextField();
        x1Slider = new IrasDoubleSlider();
        jPanel5 = new JPanel();
        jLabel19 = new JLabel();
        cy1Field = new DoubleTextField();
        y1Slider = new IrasDoubleSlider();
        jPanel6 = new JPanel();
        jLabel12 = new JLabel();
        cz1Field = new DoubleTextField();
        z1Slider = new IrasDoubleSlider();
        jPanel7 = new JPanel();
        jLabel14 = new JLabel();
        cx2Field = new DoubleTextField();
        x2Slider = new IrasDoubleSlider();
        jPanel8 = new JPanel();
        jLabel20 = new JLabel();
        cy2Field = new DoubleTextField();
        y2Slider = new IrasDoubleSlider();
        jPanel9 = new JPanel();
        jLabel15 = new JLabel();
        cz2Field = new DoubleTextField();
        z2Slider = new IrasDoubleSlider();
        c1ResetButton = new JButton();
        c2ResetButton = new JButton();

        // Preferred size of the whole panel. vertexPanel fills it through the weights set at the
        // end of this method.
        setPreferredSize(new Dimension(100, 500));
        setLayout(new GridBagLayout());

        // vertexPanel is laid out as rows: position label at row 1 and its fields at row 2,
        // control point 1 label at row 3 with its axes at rows 4 to 6 and Reset at row 7, control
        // point 2 label at row 8 with its axes at rows 9 to 11 and Reset at row 13.
        vertexPanel.setLayout(new GridBagLayout());

        jLabel13.setText("Control Point 1:");
        jLabel13.setToolTipText("Size of the node points");
        jLabel13.setMaximumSize(new Dimension(100, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vertexPanel.add(jLabel13, gridBagConstraints);

        jLabel17.setText("Control Point 2:");
        jLabel17.setToolTipText("Size of the node points");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vertexPanel.add(jLabel17, gridBagConstraints);

        jLabel21.setText("Position:");
        jLabel21.setToolTipText("Size of the node points");
        jLabel21.setMaximumSize(new Dimension(100, 20));
        jLabel21.setMinimumSize(new Dimension(100, 20));
        jLabel21.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vertexPanel.add(jLabel21, gridBagConstraints);

        // The position row uses six columns in this order: x label, xField, y label, yField, z
        // label, zField. Each field has weightx 1, so the three fields share any extra width.
        jPanel3.setLayout(new GridBagLayout());

        xField.setMinimumSize(new Dimension(50, 20));
        xField.setPreferredSize(new Dimension(50, 20));
        // Action events on the position fields go straight to updateVertex, which writes every
        // control value, not only x.
        xField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(xField, gridBagConstraints);

        jLabel22.setText("x:");
        jLabel22.setToolTipText("Size of the node points");
        jLabel22.setMaximumSize(new Dimension(20, 20));
        jLabel22.setMinimumSize(new Dimension(20, 20));
        jLabel22.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel22, gridBagConstraints);

        jLabel24.setText("z:");
        jLabel24.setToolTipText("Size of the node points");
        jLabel24.setMaximumSize(new Dimension(20, 20));
        jLabel24.setMinimumSize(new Dimension(20, 20));
        jLabel24.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        // The left inset of 7 separates the z label from yField. The y label gets the same inset.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 7, 5, 0);
        jPanel3.add(jLabel24, gridBagConstraints);

        zField.setMinimumSize(new Dimension(50, 20));
        zField.setPreferredSize(new Dimension(50, 20));
        zField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        // Only zField has a vertical weight in this row, so any extra height inside jPanel3 goes
        // to its column.
        gridBagConstraints.weighty = 1.0;
        jPanel3.add(zField, gridBagConstraints);

        jLabel23.setText("y:");
        jLabel23.setToolTipText("Size of the node points");
        jLabel23.setMaximumSize(new Dimension(20, 20));
        jLabel23.setMinimumSize(new Dimension(20, 20));
        jLabel23.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        // The y label is added after the z label but still appears between x and z, because
        // GridBagLayout places components by gridx and gridy, not by the order they are added.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 7, 5, 0);
        jPanel3.add(jLabel23, gridBagConstraints);

        yField.setMinimumSize(new Dimension(50, 20));
        yField.setPreferredSize(new Dimension(50, 20));
        yField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                yFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(yField, gridBagConstraints);

        // The position row spans all remaining columns of vertexPanel at row 2. Its bottom inset
        // of 10 separates it from the control point 1 section.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        vertexPanel.add(jPanel3, gridBagConstraints);

        // Each control-point axis row (jPanel4 to jPanel9) uses the same three columns: axis label
        // at 0, slider at 1, text field at 2.
        jPanel4.setLayout(new GridBagLayout());

        jLabel16.setText("x:");
        jLabel16.setToolTipText("Size of the node points");
        jLabel16.setMaximumSize(new Dimension(20, 20));
        jLabel16.setMinimumSize(new Dimension(20, 20));
        jLabel16.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel4.add(jLabel16, gridBagConstraints);

        // Control-point fields are 75 pixels wide, wider than the 50-pixel position fields.
        cx1Field.setMinimumSize(new Dimension(75, 20));
        cx1Field.setPreferredSize(new Dimension(75, 20));
        cx1Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cx1FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(cx1Field, gridBagConstraints);

        x1Slider.setMinimumSize(new Dimension(100, 20));
        // Every control-point slider change calls updateVertex, which rewrites the position and
        // both control points from the current field values.
        x1Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                x1SliderStateChanged(evt);
            }
        });
        // Only the slider has weightx 1 in its row, so it takes all spare width while the label
        // and field keep their set widths.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel4.add(x1Slider, gridBagConstraints);

        // Rows 4, 5 and 6 hold the x, y and z rows of control point 1; rows 9, 10 and 11 hold the
        // same for control point 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vertexPanel.add(jPanel4, gridBagConstraints);

        jPanel5.setLayout(new GridBagLayout());

        jLabel19.setText("y:");
        jLabel19.setToolTipText("Size of the node points");
        jLabel19.setMaximumSize(new Dimension(20, 20));
        jLabel19.setMinimumSize(new Dimension(20, 20));
        jLabel19.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel5.add(jLabel19, gridBagConstraints);

        cy1Field.setMinimumSize(new Dimension(75, 20));
        cy1Field.setPreferredSize(new Dimension(75, 20));
        cy1Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cy1FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel5.add(cy1Field, gridBagConstraints);

        y1Slider.setMinimumSize(new Dimension(100, 20));
        y1Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                y1SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel5.add(y1Slider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vertexPanel.add(jPanel5, gridBagConstraints);

        jPanel6.setLayout(new GridBagLayout());

        jLabel12.setText("z:");
        jLabel12.setToolTipText("Size of the node points");
        jLabel12.setMaximumSize(new Dimension(20, 20));
        jLabel12.setMinimumSize(new Dimension(20, 20));
        jLabel12.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel6.add(jLabel12, gridBagConstraints);

        cz1Field.setMinimumSize(new Dimension(75, 20));
        cz1Field.setPreferredSize(new Dimension(75, 20));
        cz1Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cz1FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel6.add(cz1Field, gridBagConstraints);

        z1Slider.setMinimumSize(new Dimension(100, 20));
        z1Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                z1SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel6.add(z1Slider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vertexPanel.add(jPanel6, gridBagConstraints);

        jPanel7.setLayout(new GridBagLayout());

        jLabel14.setText("x:");
        jLabel14.setToolTipText("Size of the node points");
        jLabel14.setMaximumSize(new Dimension(20, 20));
        jLabel14.setMinimumSize(new Dimension(20, 20));
        jLabel14.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel7.add(jLabel14, gridBagConstraints);

        cx2Field.setMinimumSize(new Dimension(75, 20));
        cx2Field.setPreferredSize(new Dimension(75, 20));
        cx2Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cx2FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel7.add(cx2Field, gridBagConstraints);

        x2Slider.setMinimumSize(new Dimension(100, 20));
        x2Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                x2SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel7.add(x2Slider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vertexPanel.add(jPanel7, gridBagConstraints);

        jPanel8.setLayout(new GridBagLayout());

        jLabel20.setText("y:");
        jLabel20.setToolTipText("Size of the node points");
        jLabel20.setMaximumSize(new Dimension(20, 20));
        jLabel20.setMinimumSize(new Dimension(20, 20));
        jLabel20.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel8.add(jLabel20, gridBagConstraints);

        cy2Field.setMinimumSize(new Dimension(75, 20));
        cy2Field.setPreferredSize(new Dimension(75, 20));
        cy2Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cy2FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel8.add(cy2Field, gridBagConstraints);

        y2Slider.setMinimumSize(new Dimension(100, 20));
        y2Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                y2SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel8.add(y2Slider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vertexPanel.add(jPanel8, gridBagConstraints);

        jPanel9.setLayout(new GridBagLayout());

        jLabel15.setText("z:");
        jLabel15.setToolTipText("Size of the node points");
        jLabel15.setMaximumSize(new Dimension(20, 20));
        jLabel15.setMinimumSize(new Dimension(20, 20));
        jLabel15.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel9.add(jLabel15, gridBagConstraints);

        cz2Field.setMinimumSize(new Dimension(75, 20));
        cz2Field.setPreferredSize(new Dimension(75, 20));
        cz2Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cz2FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel9.add(cz2Field, gridBagConstraints);

        z2Slider.setMinimumSize(new Dimension(100, 20));
        z2Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                z2SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel9.add(z2Slider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The last axis row also carries weightx 1, which gives vertexPanel's columns a horizontal
        // weight so the spanning rows can widen.
        gridBagConstraints.weightx = 1.0;
        vertexPanel.add(jPanel9, gridBagConstraints);

        // Pressing Reset moves control point 1 onto the vertex's own position.
        c1ResetButton.setText("Reset");
        c1ResetButton.setToolTipText("Reset control point 1");
        c1ResetButton.setMinimumSize(new Dimension(75, 23));
        c1ResetButton.setPreferredSize(new Dimension(75, 23));
        c1ResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                c1ResetButtonActionPerformed(evt);
            }
        });
        // The Reset buttons are the only components placed in column 1 of vertexPanel; the axis
        // rows span from column 0 across all columns, so the buttons line up with their right
        // edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        vertexPanel.add(c1ResetButton, gridBagConstraints);

        c2ResetButton.setText("Reset");
        c2ResetButton.setToolTipText("Reset control point 2");
        c2ResetButton.setMinimumSize(new Dimension(75, 23));
        c2ResetButton.setPreferredSize(new Dimension(75, 23));
        c2ResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                c2ResetButtonActionPerformed(evt);
            }
        });
        // Row 12 is left empty. Because this button has weighty 1, it takes all spare vertical
        // space, so the rows above stay packed toward the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        vertexPanel.add(c2ResetButton, gridBagConstraints);

        // vertexPanel fills the outer panel in both directions, so the outer panel's preferred
        // size determines how much room the rows get.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(vertexPanel, gridBagConstraints);
    }//GEN-END:initComponents

    private void xFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xFieldActionPerformed
        // An action on the x field writes all nine values through updateVertex, not only x.
        updateVertex();
    }//GEN-LAST:event_xFieldActionPerformed

    private void yFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yFieldActionPerformed
        updateVertex();
    }//GEN-LAST:event_yFieldActionPerformed

    private void zFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zFieldActionPerformed
        updateVertex();
    }//GEN-LAST:event_zFieldActionPerformed

    private void cx1FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cx1FieldActionPerformed
    }//GEN-LAST:event_cx1FieldActionPerformed

    private void cy1FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cy1FieldActionPerformed
    }//GEN-LAST:event_cy1FieldActionPerformed

    private void cz1FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cz1FieldActionPerformed
    }//GEN-LAST:event_cz1FieldActionPerformed

    private void cx2FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cx2FieldActionPerformed
    }//GEN-LAST:event_cx2FieldActionPerformed

    private void cy2FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cy2FieldActionPerformed
    }//GEN-LAST:event_cy2FieldActionPerformed

    private void cz2FieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cz2FieldActionPerformed
    }//GEN-LAST:event_cz2FieldActionPerformed

    private void c1ResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_c1ResetButtonActionPerformed
        // A vertex whose getParent() returns null is left unchanged and the panel is not
        // refreshed.
        if (vertex.getParent() == null)
            return;
        // Copies the vertex position into a new control point. For a vertex at (2, 3, 4), control
        // point 1 becomes (2, 3, 4).
        vertex.setControlPoint1(new Point3d(vertex));
        // The path is recomputed first, and then updatePanel moves the sliders and fields to the
        // reset values. updatePanel raises the update flag, so those slider changes are not
        // written back.
        path.update();
        updatePanel();
    }//GEN-LAST:event_c1ResetButtonActionPerformed

    private void c2ResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_c2ResetButtonActionPerformed
        // Same parent check as the first Reset, here for control point 2.
        if (vertex.getParent() == null)
            return;
        // Control point 2 moves onto the vertex's own coordinates, the same way control point 1
        // does.
        vertex.setControlPoint2(new Point3d(vertex));
        path.update();
        updatePanel();
    }//GEN-LAST:event_c2ResetButtonActionPerformed

    private void x1SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_x1SliderStateChanged
        // Slider changes for control point 1 go through updateVertex. That method returns early
        // when the change comes from updatePanel, so only user moves reach the vertex.
        updateVertex();
    }//GEN-LAST:event_x1SliderStateChanged

    private void y1SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_y1SliderStateChanged
        updateVertex();
    }//GEN-LAST:event_y1SliderStateChanged

    private void z1SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_z1SliderStateChanged
        updateVertex();
    }//GEN-LAST:event_z1SliderStateChanged

    /**
     * Slider changes for control point 2 follow the same path as those for control point 1.
     */
    private void x2SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_x2SliderStateChanged
        updateVertex();
    }//GEN-LAST:event_x2SliderStateChanged

    private void y2SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_y2SliderStateChanged
        updateVertex();
    }//GEN-LAST:event_y2SliderStateChanged

    private void z2SliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_z2SliderStateChanged
        updateVertex();
    }//GEN-LAST:event_z2SliderStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton c1ResetButton;
    private JButton c2ResetButton;
    /**
     * The six control-point fields are what updateVertex reads for both control points. Each one
     * is paired in initialize with the slider that has the same axis letter and the same point
     * number.
     */
    private DoubleTextField cx1Field;
    private DoubleTextField cx2Field;
    private DoubleTextField cy1Field;
    private DoubleTextField cy2Field;
    private DoubleTextField cz1Field;
    private DoubleTextField cz2Field;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    /**
     * jPanel3 holds the position row. jPanel4 to jPanel6 hold control point 1's x, y and z rows,
     * and jPanel7 to jPanel9 hold control point 2's.
     */
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * vertexPanel is the container that updatePanel enables or disables as a whole, depending on
     * whether a vertex is selected.
     */
    private JPanel vertexPanel;
    /**
     * The x, y and z slider pairs get their minimum and maximum from initializeSliders, at
     * construction and after each image parameter change.
     */
    private IrasDoubleSlider x1Slider;
    private IrasDoubleSlider x2Slider;
    /**
     * The position fields have no slider or range set in this panel; updatePanel writes them
     * directly and updateVertex reads them directly.
     */
    private DoubleTextField xField;
    private IrasDoubleSlider y1Slider;
    private IrasDoubleSlider y2Slider;
    private DoubleTextField yField;
    private IrasDoubleSlider z1Slider;
    private IrasDoubleSlider z2Slider;
    private DoubleTextField zField;
    // End of variables declaration//GEN-END:variables
}
