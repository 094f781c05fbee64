package shape3d.components;

import iras.components.IrasTabbedPane;
import iras.events.ToolSelectedEvent;
import iras.events.ToolSelectedListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import shape3d.cameras.components.CameraPanel;
import shape3d.components.panels.ObjectsPanel;
import shape3d.components.panels.ToolPanel;

import telnoro.ShapeConstants;

/**
 * The side panel of the 3D module: the project's objects with the editor of the selected ones
 * (ObjectsPanel), and the settings of the selected camera tool (ToolPanel).
 */
public class PropertiesPanel extends JPanel implements ToolSelectedListener {

    private static final long serialVersionUID = 1L;

    private IrasTabbedPane tabbedPane;
    private ObjectsPanel objectsPanel;
    private ToolPanel toolPanel;

    /**
     * Builds the components only; listeners are registered by initialize().
     */
    public PropertiesPanel() {
        initComponents();
    }

    /**
     * Must run once, after the project exists.
     */
    public void initialize() {
        // Deferred to initialize() because the object tree needs the project. Calling initialize()
        // twice would register this panel with the mouse twice.
        objectsPanel.initialize();

        // The current tool is set now because toolSelected only reports later changes. Without
        // this, the Tool tab stays empty until the next selection.
        CameraPanel.getMouse().addSelectedListener(this);
        toolPanel.setTool(CameraPanel.getMouse().getSelectedTool());
    }

    /**
     * Rebuilds the object tree.
     */
    public void refresh() {
        objectsPanel.refresh();
    }

    /**
     * Shows the settings of the tool just selected in the camera views.
     */
    public void toolSelected(ToolSelectedEvent evt) {
        toolPanel.setTool(evt.getTool());
    }

    private void initComponents() {
        tabbedPane = new IrasTabbedPane();
        objectsPanel = new ObjectsPanel();
        toolPanel = new ToolPanel();

        setLayout(new BorderLayout());

        tabbedPane.addTab(objectsPanel, "Objects", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(toolPanel, "Tool", ShapeConstants.Menu_Color_2);

        add(tabbedPane, BorderLayout.CENTER);
    }
}
