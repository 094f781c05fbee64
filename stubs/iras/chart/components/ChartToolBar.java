// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.components;

import iras.chart.Chart;
import iras.chart.mouse.ChartMouse;
import iras.chart.tools.ChartTool;
import iras.chart.tools.MoveTool;
import iras.chart.tools.SelectionTool;
import iras.chart.tools.ZoomTool;

import java.util.function.Supplier;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar of a chart container. Its mutually exclusive tool buttons (move, zoom, selection)
 * switch the tool of the container's ChartMouse. Subclasses replace the buttons with their own.
 */
public class ChartToolBar extends JToolBar {

    private static final long serialVersionUID = 1L;

    /** Groups the mutually exclusive tool buttons. */
    protected ButtonGroup buttonGroup = new ButtonGroup();
    /** The mouse whose tool the buttons set (set by setMouse). */
    protected ChartMouse mouse = null;
    protected JToggleButton moveButton;
    private final JToggleButton zoomButton;
    private final JToggleButton selectButton;

    private Chart chart = null;

    public ChartToolBar() {
        setFloatable(false);
        moveButton = createToolButton("Move", "Move the view (Shift: x only, Ctrl: y only)", MoveTool::new);
        zoomButton = createToolButton("Zoom", "Zoom with the wheel or a dragged rectangle", ZoomTool::new);
        selectButton = createToolButton("Select", "Select the points in a dragged rectangle", SelectionTool::new);
        int index = 0;
        addButton(moveButton, index++);
        addButton(zoomButton, index++);
        addButton(selectButton, index++);
    }

    private JToggleButton createToolButton(String text, String tip, Supplier<ChartTool> tool) {
        JToggleButton b = new JToggleButton(text);
        b.setToolTipText(tip);
        b.setFocusPainted(false);
        b.addActionListener(e -> {
            if (mouse != null) mouse.setTool(tool.get());
        });
        buttonGroup.add(b);
        return b;
    }

    /** Stores the mouse and starts it with the move tool. */
    public void setMouse(ChartMouse m) {
        mouse = m;
        if (mouse != null) {
            moveButton.setSelected(true);
            mouse.setTool(new MoveTool());
        }
    }

    /** The chart of the container. */
    public Chart getChart() {
        return chart;
    }

    /** Called by ChartContainer.setChart. */
    public void setChart(Chart chart) {
        this.chart = chart;
        updateToolBar();
    }

    /** Brings the buttons in line with the chart; called whenever the chart changes. */
    protected void updateToolBar() {
        boolean enabled = chart != null;
        moveButton.setEnabled(enabled);
        zoomButton.setEnabled(enabled);
        selectButton.setEnabled(enabled);
    }

    /** Takes every component off the toolbar (the buttons stay in their groups). */
    public void removeAllButtons() {
        removeAll();
        revalidate();
        repaint();
    }

    /** Puts c on the toolbar at index (clamped to the current component count). */
    public void addButton(JComponent c, int index) {
        add(c, Math.max(0, Math.min(index, getComponentCount())));
        revalidate();
    }

    public JComponent createSeparator() {
        return new JToolBar.Separator();
    }
}
