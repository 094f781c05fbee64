package syrilor.calculators;

import java.io.Serializable;

import javax.swing.JPanel;

/**
 * A calculator of the dynamics module. It brings the dynamical state of the project to a given
 * time (years) and writes the result into the project; reset() goes back to the initial state.
 * Calculators are kept in the project's DynamicsParameters and saved with it.
 */
public abstract class DynamicsCalculator implements Serializable {

    /**
     * The calculator is saved with the project; the editor is left out (transient).
     */
    private static final long serialVersionUID = 1L;

    /** Editor of this calculator; built on first use, not saved. */
    private transient JPanel panel = null;

    public DynamicsCalculator() {
    }

    /**
     * Brings the state to the absolute time timeYrs (years) and writes it into the project.
     * @param timeYrs Time in years.
     */
    public abstract void calculate(double timeYrs);

    /**
     * Restores the initial (t = 0) state.
     */
    public abstract void reset();

    /**
     * Name of this calculator.
     */
    public abstract String getName();

    /**
     * Creates the editor of this calculator.
     */
    protected abstract JPanel createPanel();

    /**
     * The editor of this calculator (created on first use).
     */
    public JPanel getPanel() {
        // Also null after loading, since the field is transient, so the editor is rebuilt then.
        if (panel == null) {
            panel = createPanel();
        }
        return panel;
    }

    @Override
    public String toString() {
        // The name is what lists and combo boxes show for a calculator.
        return getName();
    }
}
