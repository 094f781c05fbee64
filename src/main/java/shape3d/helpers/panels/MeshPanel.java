/*
 * Swing editor for a J3DMesh with three controls. Two spinners set its grid size and threshold,
 * and a Generate button builds the mesh from the particle positions of the one selected particle
 * system. An embedded DefaultShapePanel holds the common shape controls. Spinner edits flow
 * through updateShape into the mesh and reset it, while updatePanel copies the mesh's values back
 * into the spinners. Both methods share the update flag, so values written by one side do not echo
 * back through the other's listeners.
 */
package shape3d.helpers.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.j3d.shapes.J3DMesh;
import iras.j3d.shapes.panels.DefaultShapePanel;
import iras.j3d.shapes.panels.ShapePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

public class MeshPanel extends ShapePanel<J3DMesh>
{
    /**
     * Reentrancy guard that is true while values are being copied in either direction. While it is
     * set, the other copy method returns at once.
     */
    private boolean update = false;
    /**
     * Shows the controls every shape has. The constructor places it into defaultContainer.
     */
    private DefaultShapePanel defaultPanel =
            new DefaultShapePanel();
    private ButtonGroup buttonGroup1;
    private JPanel defaultContainer;
    private JButton generateButton;
    private IrasJSpinner gridSizeSpinner;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private IrasJSpinner thresholdSpinner;
    
    /**
     * Expects a non-null mesh, since updatePanel reads it immediately.
     */
    public MeshPanel(J3DMesh shape)
    {
        // The components must exist before updatePanel writes the mesh's values into the spinners,
        // so initComponents runs first.
        initComponents();
        setShape(shape);
        defaultPanel.setShape(shape);
        defaultContainer.add(defaultPanel);
        updatePanel();
    }

    protected void updatePanel()
    {
        if(update)
            return;
        update = true;
        try
        {
            // Setting a spinner fires its change listener, which calls updateShape. The flag set
            // above makes that call return without writing the values back to the mesh.
            gridSizeSpinner.setValue(getShape().getGridSize());
            thresholdSpinner.setValue(getShape().getThreshold());
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
        // Cleared after the catch as well, so a failed read still leaves later updates enabled.
        update = false;
    }

    private void updateShape()
    {
        if(update)
            return;
        update = true;
        try
        {
            // Both spinner values are stored as ints before reset runs, so reset runs once with
            // the new grid size and threshold together.
            getShape().setGridSize((int)gridSizeSpinner.getValue());
            getShape().setThreshold((int)thresholdSpinner.getValue());
            getShape().reset();
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
        update = false;
    }
    
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        defaultContainer = new JPanel();
        generateButton = new JButton();
        jLabel8 = new JLabel();
        gridSizeSpinner = new IrasJSpinner();
        jLabel9 = new JLabel();
        thresholdSpinner = new IrasJSpinner();
        
        // Rows used are grid size on 2, threshold on 3, Generate on 6 and the default panel on 8.
        // The empty rows between them take no space.
        setLayout(new GridBagLayout());
        
        defaultContainer.setLayout(new BoxLayout(defaultContainer, BoxLayout.LINE_AXIS));
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // This is the only component with weights, so it takes all the extra width and height of
        // the panel.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(defaultContainer, gridBagConstraints);
        
        generateButton.setText("Generate");
        generateButton.setFocusPainted(false);
        generateButton.setMaximumSize(new Dimension(100, 20));
        generateButton.setMinimumSize(new Dimension(100, 20));
        generateButton.setPreferredSize(new Dimension(100, 20));
        generateButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                generateButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // Spans both the label column and the spinner column.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(generateButton, gridBagConstraints);
        
        jLabel8.setText("Threshold:");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel8, gridBagConstraints);
        
        gridSizeSpinner.setMaximumSize(new Dimension(100, 20));
        gridSizeSpinner.setMinimumSize(new Dimension(100, 20));
        gridSizeSpinner.setPreferredSize(new Dimension(100, 20));
        // Every spinner change writes both spinners to the mesh and resets it, unless updatePanel
        // is running.
        gridSizeSpinner.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                gridSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(gridSizeSpinner, gridBagConstraints);
        
        jLabel9.setText("Grid Size:");
        jLabel9.setMaximumSize(new Dimension(100, 20));
        jLabel9.setMinimumSize(new Dimension(100, 20));
        jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel9, gridBagConstraints);
        
        thresholdSpinner.setMaximumSize(new Dimension(100, 20));
        thresholdSpinner.setMinimumSize(new Dimension(100, 20));
        thresholdSpinner.setPreferredSize(new Dimension(100, 20));
        thresholdSpinner.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                thresholdSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(thresholdSpinner, gridBagConstraints);
    }

    /**
     * Either spinner leads to the same full update, so the order of spinner changes does not
     * matter.
     */
    private void gridSizeSpinnerStateChanged(ChangeEvent evt)
    {
        updateShape();
    }

    private void generateButtonActionPerformed(ActionEvent evt)
    {
        // Does nothing unless exactly one system is selected. With zero or several selected, there
        // is no single source of points.
        ArrayList<ShapeParticleSystem> systems =
                Project.instance().getData().getSelectedSystems();
        if(systems.size() != 1)
            return;
        ShapeParticleSystem system = systems.get(0);
        ArrayList<Point3d> particles = new ArrayList <Point3d>();
        for(int i=0;i<system.size();i++)
        {
            // A fresh ShapeParticle is filled for each index, so each stored position is taken
            // from its own particle object rather than from one reused instance.
            ShapeParticle p = new ShapeParticle();
            system.getParticle(i, p);
            particles.add(p.getPosition());
        }
        // Hands all the positions to the mesh at once. For an empty system, the list passed is
        // empty.
        getShape().create(particles);        
    }

    private void thresholdSpinnerStateChanged(ChangeEvent evt)
    {
        updateShape();
    }
    
}
