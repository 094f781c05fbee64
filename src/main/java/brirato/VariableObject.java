package brirato;

import java.util.ArrayList;

/**
 * This interface is used to mark a class as having variable parameters that can
 * be modified.
 */
public interface VariableObject {
    /**
     * Applies the parameter to this object.
     * @param param The parameter to apply
     * @return True if the parameter was applied,
     * false otherwise.
     */
    public boolean setVariableParameter(VariableParameter param);
    /**
     * Gets the variable parameters from this object.
     * @return ArrayList of variable parameters. 
     */
    public ArrayList<VariableParameter> getVariableParameters();
}
