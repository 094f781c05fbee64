// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.data;

import iras.chart.events.DataChangedEvent;
import iras.chart.events.DataChangedListener;
import iras.chart.parameters.ChartDataParameters;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of one plotted series of a Chart. It owns its parameters and tells its listeners (the
 * chart, other data) when it or its parameters change.
 */
public abstract class ChartData implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChartDataParameters parameters = new ChartDataParameters();

    private transient ArrayList<DataChangedListener> listeners;
    private transient ParametersChangedListener parametersListener;

    public ChartData() {
        listenToParameters();
    }

    private void listenToParameters() {
        parametersListener = new ParametersChangedListener() {
            public void parametersChanged(ParametersChangedEvent evt) {
                fireChangedEvent();
            }
        };
        parameters.addChangedListener(parametersListener);
    }

    /** The series settings; never null. */
    public ChartDataParameters getParameters() {
        return parameters;
    }

    public void addChangedListener(DataChangedListener l) {
        if (listeners == null) listeners = new ArrayList<DataChangedListener>();
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeChangedListener(DataChangedListener l) {
        if (listeners != null) listeners.remove(l);
    }

    /** Notifies every listener that this series changed. */
    public void fireChangedEvent() {
        if (listeners == null || listeners.isEmpty()) return;
        DataChangedEvent evt = new DataChangedEvent();
        for (DataChangedListener l : new ArrayList<DataChangedListener>(listeners)) {
            l.dataChanged(evt);
        }
    }

    /** Drops the listeners. */
    public void dispose() {
        if (listeners != null) listeners.clear();
        parameters.removeChangedListener(parametersListener);
    }

    /** Recreates the transient listener list after deserialization. */
    public Object readResolve() {
        if (listeners == null) listeners = new ArrayList<DataChangedListener>();
        if (parameters == null) parameters = new ChartDataParameters();
        listenToParameters();
        return this;
    }
}
