/*
 * Edits one or more selected paths in five tabs: the General and Render tabs receive the whole
 * list, while Builder, Vertex and Modifiers work on its first path only. Two header icons rebuild
 * or clear every held path. The panel listens for changes on the first path only and answers each
 * change by running setPaths again on its own list, which refreshes all tabs.
 */
package shape3d.components.panels;

import iras.components.IrasTabbedPane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import telnoro.ShapeConstants;
import telnoro.events.PathChangedEvent;
import telnoro.events.PathChangedListener;
import telnoro.paths.ShapePath;
import telnoro.paths.panels.PathBuilderPanel;
import telnoro.paths.panels.PathGeneralPanel;
import telnoro.paths.panels.PathModifierPanel;
import telnoro.paths.panels.PathRenderPanel;
import telnoro.paths.panels.PathVertexPanel;

/**
 * Tabbed panel for editing the selected paths
 */
public class PathPanel extends IrasTabbedPane implements PathChangedListener
{

    private static final long serialVersionUID = 1L;
    /**
     * The panel's own copy of the caller's list; setPaths fills it, and the icons and pathChanged
     * read it.
     */
    private ArrayList<ShapePath> paths = new ArrayList<ShapePath>();
    private PathGeneralPanel generalPanel = new PathGeneralPanel();
    private PathRenderPanel renderPanel = new PathRenderPanel();
    private PathBuilderPanel builderPanel = new PathBuilderPanel();
    private PathVertexPanel vertexPanel = new PathVertexPanel();
    private PathModifierPanel modifierPanel = new PathModifierPanel();
    private JButton buildButton;
    private JButton clearButton;

    public PathPanel()
    {
        initialize();
    }

    public final void initialize()
    {
        this.addTab(generalPanel, "General", ShapeConstants.Menu_Color_1);
        this.addTab(this.builderPanel, "Builder", ShapeConstants.Menu_Color_2);
        this.addTab(this.modifierPanel, "Modifiers", ShapeConstants.Menu_Color_3);
        this.addTab(this.renderPanel, "Render", ShapeConstants.Menu_Color_4);
        this.addTab(this.vertexPanel, "Vertex", ShapeConstants.Menu_Color_5);

        // Both header icons share this 20x20 size.
        Dimension d = new Dimension(20, 20);

        buildButton = new JButton();
        buildButton.setPreferredSize(d);
        buildButton.setMinimumSize(d);
        buildButton.setContentAreaFilled(false);
        buildButton.setBorderPainted(false);
        buildButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/build_16.png")));
        buildButton.setToolTipText("Re-build the path");


        clearButton = new JButton();
        clearButton.setPreferredSize(d);
        clearButton.setMinimumSize(d);
        clearButton.setContentAreaFilled(false);
        clearButton.setBorderPainted(false);
        clearButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/clear_16.png")));
        clearButton.setToolTipText("Clears the selected path");

        buildButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                onBuild();
            }
        });

        clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                onClear();
            }
        });


        this.addIcon(buildButton);
        this.addIcon(clearButton);


    }

    public void dispose()
    {
    }

    /**
     * Before switching, the listener is removed from every held path, so at most the new first
     * path keeps one. An empty list detaches from all paths and leaves the tabs showing their
     * previous paths.
     */
    protected void setPaths(ArrayList<ShapePath> paths)
    {

        for (int i = 0; i < this.paths.size(); i++)
        {
            this.paths.get(i).getChangedEvent().removeEventListener(this);
        }

        // The identity check matters when pathChanged passes this.paths back in: clearing it first
        // would empty the very list about to be copied.
        if (this.paths != paths)
        {
            this.paths.clear();
            this.paths.addAll(paths);
        }

        if (!this.paths.isEmpty())
        {

            ShapePath path = this.paths.get(0);
            path.getChangedEvent().addEventListener(this);

            generalPanel.setPaths(paths);
            builderPanel.setPath(path);
            renderPanel.setPaths(paths);
            vertexPanel.setPath(path);
            modifierPanel.setPath(path);

        }

    }

    private void onClear()
    {

        // showConfirmDialog offers Yes, No and Cancel; OK_OPTION has the same value as YES_OPTION,
        // so only Yes clears.
        int value = JOptionPane.showConfirmDialog(null, "Clear all path segments?");

        if (value == JOptionPane.OK_OPTION)
        {
            for (int i = 0; i < this.paths.size(); i++)
            {
                // update runs after each clear so each emptied path is refreshed.
                this.paths.get(i).clear();
                this.paths.get(i).update();
            }

        }
    }

    private void onBuild()
    {
        // Builds each held path in list order.
        for (int i = 0; i < this.paths.size(); i++)
        {
            this.paths.get(i).build();
        }
    }

    @Override
    public void pathChanged(PathChangedEvent evt)
    {
        setPaths(paths);
    }
}
