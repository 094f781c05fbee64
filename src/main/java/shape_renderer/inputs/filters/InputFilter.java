/*
 * Base type for point filters: each subclass decides in filter whether a VolumePoint is kept.
 * reset, dispose, getPanel and the variable-parameter hooks default to doing nothing or returning
 * empty results. Every filter carries an enabled flag and a name, and getTypes supplies one
 * instance of each built-in kind.
 */
package shape_renderer.inputs.filters;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.points.VolumePoint;

import brirato.VariableObject;
import brirato.VariableParameter;

public abstract class InputFilter implements Serializable, VariableObject {

    private static final long serialVersionUID = 1L;
    private boolean enabled = true;
    private String name = "";

    public InputFilter() {
        initialize();
    }

    private void initialize() {
    }

    public void dispose() {
    }

    public abstract boolean filter(VolumePoint p);

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o.getClass() == getClass()) {
            return true;
        }
        return false;
    }

    public void reset() {
    }

    @Override
    public String toString() {
        return getName() + "[ " + getType() + " ]";
    }

    public abstract String getType();

    public JPanel getPanel() {
        return new JPanel();
    }

    /**
     * Builds new instances on each call, so callers can use them without sharing state.
     */
    public static ArrayList<InputFilter> getTypes() {
        ArrayList<InputFilter> types = new ArrayList();
        types.add(new PositionFilter());
        types.add(new DensityFilter());
        types.add(new TemperatureFilter());
        types.add(new PressureFilter());
        types.add(new SpeedFilter());
        types.add(new GridFilter());
        return types;
    }

    /**
     * By default any parameter is accepted and true is reported without changing anything.
     */
    public boolean setVariableParameter(VariableParameter param) {
        return true;
    }

    public ArrayList<VariableParameter> getVariableParameters() {
        ArrayList<VariableParameter> vList = new ArrayList();
        return vList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
