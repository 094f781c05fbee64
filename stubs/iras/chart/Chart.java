// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart;

import iras.chart.components.ChartContainer;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.chart.events.ChartChangedEvent;
import iras.chart.events.ChartChangedListener;
import iras.chart.events.DataChangedEvent;
import iras.chart.events.DataChangedListener;
import iras.chart.parameters.ChartParameters;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * A chart model: a list of data series and the ChartParameters (axis range, labels, colours,
 * title). It listens to its data and parameters and fires a ChartChangedEvent when either
 * changes. A ChartContainer displays it.
 */
public class Chart implements ParametersChangedListener, Serializable {

    private static final long serialVersionUID = 1L;

    private ChartParameters parameters = new ChartParameters();
    private ArrayList<ChartData> data = new ArrayList<ChartData>();

    private transient ArrayList<ChartChangedListener> listeners;
    private transient DataChangedListener dataListener;
    private transient ChartContainer container;

    public Chart() {
        parameters.addChangedListener(this);
    }

    /** The chart settings; never null. */
    public ChartParameters getParameters() {
        return parameters;
    }

    /**
     * Copies the values of p into this chart's own parameters (which keeps their listeners),
     * then updates them.
     */
    public void setParameters(ChartParameters p) {
        if (p == null || p == parameters) return;
        parameters.copy(p);
        parameters.update();
    }

    /** The live list of data series. */
    public ArrayList<ChartData> getData() {
        return data;
    }

    /** The first series whose name matches (ignoring case), or null. */
    public ChartData getData(String name) {
        for (ChartData d : data) {
            if (d.getParameters().getName().equalsIgnoreCase(name)) return d;
        }
        return null;
    }

    /** Appends a series, listens to it and fires a chart change. */
    public void addData(ChartData d) {
        data.add(d);
        d.addChangedListener(getDataListener());
        fireChangedEvent();
    }

    /** Removes a series (without disposing it) and fires a chart change. */
    public void removeData(ChartData d) {
        if (data.remove(d)) {
            d.removeChangedListener(getDataListener());
            fireChangedEvent();
        }
    }

    /** Removes and disposes every series. */
    public void clear() {
        for (ChartData d : new ArrayList<ChartData>(data)) {
            d.removeChangedListener(getDataListener());
            d.dispose();
        }
        data.clear();
        fireChangedEvent();
    }

    /**
     * Sets the axis range to the bounds of the points of the visible point series (non-finite
     * values skipped), then updates the parameters. A flat axis is widened to a unit span around
     * its value. Without points nothing changes.
     */
    public void autoRange() {
        double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
        for (ChartData d : data) {
            if (!(d instanceof PointData) || !d.getParameters().isVisible()) continue;
            for (Point3d p : ((PointData) d).getDrawablePoints()) {
                if (!Double.isFinite(p.x) || !Double.isFinite(p.y)) continue;
                xMin = Math.min(xMin, p.x);
                xMax = Math.max(xMax, p.x);
                yMin = Math.min(yMin, p.y);
                yMax = Math.max(yMax, p.y);
            }
        }
        if (xMin > xMax) return;
        if (xMin == xMax) {
            xMin -= 0.5;
            xMax += 0.5;
        }
        if (yMin == yMax) {
            yMin -= 0.5;
            yMax += 0.5;
        }
        parameters.setRange(xMin, yMin, xMax, yMax);
        parameters.update();
    }

    /** Drops every listener and disposes the data. */
    public void dispose() {
        parameters.removeChangedListener(this);
        for (ChartData d : data) {
            d.removeChangedListener(getDataListener());
            d.dispose();
        }
        if (listeners != null) listeners.clear();
    }

    public void addChangedListener(ChartChangedListener l) {
        if (listeners == null) listeners = new ArrayList<ChartChangedListener>();
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeChangedListener(ChartChangedListener l) {
        if (listeners != null) listeners.remove(l);
    }

    /** Tells every listener that the chart changed. */
    public void fireChangedEvent() {
        if (listeners == null || listeners.isEmpty()) return;
        ChartChangedEvent evt = new ChartChangedEvent();
        for (ChartChangedListener l : new ArrayList<ChartChangedListener>(listeners)) {
            l.plotChanged(evt);
        }
    }

    /** A change of the chart parameters is passed on as a chart change. */
    public void parametersChanged(ParametersChangedEvent evt) {
        fireChangedEvent();
    }

    /** Rebuilds the transient listeners after deserialization. */
    public Object readResolve() {
        if (listeners == null) listeners = new ArrayList<ChartChangedListener>();
        if (parameters == null) parameters = new ChartParameters();
        if (data == null) data = new ArrayList<ChartData>();
        parameters.addChangedListener(this);
        for (ChartData d : data) d.addChangedListener(getDataListener());
        return this;
    }

    /** The container showing this chart, or null while it is not shown. */
    public ChartContainer getContainer() {
        return container;
    }

    /** Set by ChartContainer.setChart. */
    public void setContainer(ChartContainer container) {
        this.container = container;
    }

    private DataChangedListener getDataListener() {
        if (dataListener == null) {
            dataListener = new DataChangedListener() {
                public void dataChanged(DataChangedEvent evt) {
                    fireChangedEvent();
                }
            };
        }
        return dataListener;
    }
}
