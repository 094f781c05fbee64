/*
 * Swing form that edits a ShapeProjectionModifier's target particle system and thickness, and
 * keeps its list of systems in step with the project's data. The constructor builds the widgets,
 * registers for project data-change events, fills the combo box and then shows the modifier's
 * values; each later data change refills the combo box. User edits in the combo box or spinner go
 * through updateModifier, which writes both values to the modifier and fires its changed event.
 * The shared update flag makes updateComboBox, updatePanel and updateModifier return at once while
 * another of them is running, so widget events raised by programmatic changes are not written back
 * to the modifier.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.modifiers.geometrymodifiers.ShapeProjectionModifier;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class ProjectionPanel extends ModifierPanel implements DataChangedListener {

    /**
     * Modifier being edited; set once in the constructor and read by updatePanel, updateModifier
     * and the Edit button.
     */
    protected ShapeProjectionModifier modifier = null;
    /**
     * Re-entrance guard shared by the three update methods: while it is true each of them returns
     * at once, so a combo or spinner action event caused by a programmatic set reaches
     * updateModifier and does nothing.
     */
    protected boolean update = false;
    
    /** Creates new form ProjectionPanel */
    public ProjectionPanel(ShapeProjectionModifier m) {
        initComponents();
        // Registering as a listener makes every later project data change refill the system list
        // through dataChanged.
        Project.instance().getData().addChangedListener(this);
        // The list is filled before setModifier so that the modifier's system is already an item
        // when updatePanel selects it.
        updateComboBox();
        setModifier(m);
        // The embedded DefaultModifierPanel is handed the same modifier object as this panel.
        defaultModifierPanel1.setModifier(m);
    }
    
    private void setModifier(ShapeProjectionModifier modifier){
        this.modifier = modifier;
        updatePanel();
    }
    
    private void updateComboBox(){
        if(update) return;
        update = true;
        try{
            // The rebuild keeps the user's choice: the old selection is saved, the list is cleared
            // and reloaded from the project, and the saved object is selected again; because
            // update is set, combo events raised here never reach the modifier, so the modifier
            // keeps its system even if that object is no longer listed.
            Object selected = systemComboBox.getSelectedItem();
            systemComboBox.removeAllItems();
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            for(int i=0;i<systems.size();i++){
                systemComboBox.addItem(systems.get(i));
            }
            systemComboBox.setSelectedItem(selected);
        }finally{
            update = false;
        }
    }
    
    public final void updatePanel(){
        if(update) return;
        update = true;        
        try{
            // Widgets are set from the modifier's current values; any exception is reported
            // through ErrorHandler.writeError and swallowed, so the flag is still cleared
            // afterwards.
            systemComboBox.setSelectedItem(modifier.getSystem());
            thicknessSpinner.setValue(modifier.getThickness());
        }catch(Exception e){
            ErrorHandler.writeError(e);
        }
        update = false;
    }
    
    public void updateModifier(){
        if(update) return;
        update = true;
        try{
            // The cast holds for every listed item because updateComboBox adds only
            // ShapeParticleSystem objects; a null selection is passed on as null.
            modifier.setSystem((ShapeParticleSystem)systemComboBox.getSelectedItem());
            modifier.setThickness(thicknessSpinner.getValue());
            // The changed event is fired once, after both values are set, so listeners see the new
            // system and thickness together.
            modifier.fireChangedEvent();
        }catch(Exception e){
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    @Override
    public void dataChanged(DataChangedEvent evt) {
        // Any project data change rebuilds the system list only; the modifier itself is not
        // touched here.
        updateComboBox();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel5 = new JLabel();
        defaultModifierPanel1 = new DefaultModifierPanel();
        childPanel = new JPanel();
        systemComboBox = new IrasJComboBox();
        commonPanel = new JPanel();
        widgetButton = new JButton();
        jLabel7 = new JLabel();
        jLabel4 = new JLabel();
        thicknessSpinner = new IrasJSpinner();

        // Grid rows: 0 holds the shared modifier panel across all columns, 1 the system label and
        // combo box, 2 the thickness label and spinner, 3 the widget label and Edit button, and 7
        // childPanel, whose weights of 1.0 give it the spare space.
        setLayout(new GridBagLayout());

        jLabel5.setText("System:");
        jLabel5.setToolTipText("The system that we project onto the surface of");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel5, gridBagConstraints);

        // Passing null clears the explicit sizes so the embedded panel's own layout decides them.
        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        childPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(childPanel, gridBagConstraints);

        systemComboBox.setToolTipText("The system that we project onto the surface of");
        systemComboBox.setMaximumSize(new Dimension(100, 20));
        systemComboBox.setMinimumSize(new Dimension(100, 20));
        systemComboBox.setPreferredSize(new Dimension(100, 20));
        // Picking a system pushes both widget values into the modifier through updateModifier, the
        // same path the thickness spinner uses.
        systemComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                systemComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(systemComboBox, gridBagConstraints);

        commonPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(commonPanel, gridBagConstraints);

        widgetButton.setText("Edit");
        widgetButton.setMaximumSize(new Dimension(100, 23));
        widgetButton.setMinimumSize(new Dimension(100, 23));
        widgetButton.setPreferredSize(new Dimension(100, 23));
        widgetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                widgetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(widgetButton, gridBagConstraints);

        jLabel7.setText("Widget:");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel7, gridBagConstraints);

        jLabel4.setText("Thickness:");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel4, gridBagConstraints);

        thicknessSpinner.setMaximumSize(new Dimension(100, 20));
        thicknessSpinner.setMinimumSize(new Dimension(100, 20));
        thicknessSpinner.setPreferredSize(new Dimension(100, 20));
        thicknessSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                thicknessSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(thicknessSpinner, gridBagConstraints);
    }

    private void systemComboBoxActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void widgetButtonActionPerformed(ActionEvent evt) {
        // The Edit button passes the current modifier to the inherited showWidgetDialog.
        showWidgetDialog(modifier);
    }

    private void thicknessSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    // Variables declaration
    protected JPanel childPanel;
    private JPanel commonPanel;
    private DefaultModifierPanel defaultModifierPanel1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private IrasJComboBox systemComboBox;
    private IrasJSpinner thicknessSpinner;
    private JButton widgetButton;
    // End of variables declaration

}
