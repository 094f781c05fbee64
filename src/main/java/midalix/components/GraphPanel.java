/*
 * Chart container that shows a graph's chart and carries a selected state. Selection is drawn as a
 * red border and announced to registered listeners. A mouse handler receives mouse and motion
 * events from the inner panel.
 */
package midalix.components;

import iras.chart.components.ChartContainer;
import iras.events.Selectable;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;

import java.awt.Color;

import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import midalix.graphs.MidaLix;
import midalix.mouse.GraphPanelMouse;

public class GraphPanel extends ChartContainer implements Selectable {

    private MidaLix graph = null;
    private boolean selected = false;
    private SelectedEvent selEvt = new SelectedEvent();
    private GraphPanelMouse mouse = null;

    public GraphPanel() {
        mouse = new GraphPanelMouse(this);
        mainPanel.addMouseListener(mouse);
        mainPanel.addMouseMotionListener(mouse);
    
    }

    public GraphPanel(MidaLix graph) {
        this();
        setGraph(graph);
    }

    public void addSelectedListener(SelectedListener l) {
        selEvt.addEventListener(l);
    }

    public void removeSelectedListener(SelectedListener l) {
        selEvt.removeEventListener(l);
    }

    protected void updatePanel() {
        colorBorder();
        repaint();
    }

    public void setGraph(MidaLix graph) {
        this.graph = graph;
        // A null graph is stored, but the previously shown chart and border are left as they are.
        if (graph == null) {
            return;
        }
        setChart(graph.getChart());
        updatePanel();
    }

    public MidaLix getGraph() {
        return graph;
    }

    @Override
    public void setSelected(boolean sel) {
        // Returning early when the state is unchanged means listeners fire only on real changes;
        // the border is set before the event fires.
        if (selected == sel) {
            return;
        }

        selected = sel;

        updatePanel();

        selEvt.fireEvent(this);
    }

    public boolean isSelected() {
        return selected;
    }

    private void colorBorder() {
        if (isSelected()) {
            setBorder(new LineBorder(Color.RED));
        } else {
            // A 1-pixel empty border matches the 1-pixel line border, so the chart does not shift
            // when selection toggles.
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

    }
}
