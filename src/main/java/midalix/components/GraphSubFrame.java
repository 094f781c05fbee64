/*
 * Internal frame that displays one graph's chart in a container filling its content area, titled
 * with the chart's name. It listens for chart changes and resets the title from the name on each
 * one. clear() removes that listener and drops the graph reference before the base class clears.
 */
package midalix.components;

import iras.chart.components.ChartContainer;
import iras.chart.events.ChartChangedEvent;
import iras.chart.events.ChartChangedListener;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

import telnoro.components.ShapeSubFrame;

import midalix.graphs.MidaLix;

public class GraphSubFrame extends ShapeSubFrame implements ChartChangedListener{

    private static final long serialVersionUID = 1L;
    private MidaLix graph;
    private ChartContainer chartContainer;

    public GraphSubFrame(MidaLix g) {
        // The title is set from the chart name before initialize builds the rest of the frame; the
        // graph must be non-null here because initialize reads its chart.
        graph = g;
        updateFrame();
        initialize();
    }

    private void initialize() {
        setFrameIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/chart_16.png")));
        graph.getChart().addChangedListener(this);

        setIconifiable(false);
        setMaximizable(true);
        setClosable(true);
        setResizable(true);

        chartContainer = new ChartContainer();
        chartContainer.setChart(graph.getChart());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(chartContainer, BorderLayout.CENTER);
    }

    @Override
    public void clear() {
        if (graph != null) {
            graph.getChart().removeChangedListener(this);
        }
        graph = null;
        super.clear();
    }

    private void updateFrame(){
        // Guards against calls after clear(), when graph is null.
        if (graph == null) return;

        setTitle(graph.getChart().getParameters().getName());
    }

    @Override
    public String toString() {
        return graph.getChart().getParameters().getName();
    }

    public void plotChanged(ChartChangedEvent evt) {
        updateFrame();

    }

    public MidaLix getGraph() {
        return graph;
    }

    public ChartContainer getChartContainer() {
        return chartContainer;
    }

}
