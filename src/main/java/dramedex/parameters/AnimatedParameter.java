package dramedex.parameters;

import iras.error.ErrorHandler;
import iras.mathparser.functions.Function;
import iras.mathparser.functions.HybridFunction;
import iras.units.time.Time;
import iras.units.time.TimeUnits;
import iras.units.time.Years;

import java.io.ObjectStreamException;

import javax.swing.JPanel;

import dramedex.Animator;
import dramedex.components.parameters.AnimatedParameterFunctionPanel;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 *
 * Class that represents an animated parameter
 *
 */
public class AnimatedParameter extends VariableParameter{

	// Serial version
	private static final long serialVersionUID = 0L;

	// The animated function
	private Function function = null;

	// The hybrid function
	private HybridFunction hFunction = null;

	// The animated units
	private TimeUnits units = new Years();

    // Is the parameter disabled
    private boolean disabled = false;

	// The panel
	private transient JPanel panel = null;

    // The stamp string
    private String stamp = "";

    // The stamp format
    private String stampFormat = "0.00";

	/**
	 * Constructor
	 */
	public AnimatedParameter(VariableObject parent, String id, double value){
		super(parent, id, value);

		// New parameters start as a "Point" function whose text is the initial value, such as
		// "0.0".
		hFunction = new HybridFunction();
		hFunction.select("Point");
		try{
			hFunction.getAnalytic().setFunctionString(getValue() + "");
		}catch(Exception e){
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Constructor
	 */
	public AnimatedParameter(VariableObject parent, String id){
		this(parent, id, 0.0);
	}

	/**
	 * Returns the panel associated with this parameter
	 */
	public JPanel getPanel(){
		if(panel != null)
			return panel;

		panel = createPanel();
		return panel;
	}

	/**
	 * Creates the panel associated with this parameter
	 */
	protected JPanel createPanel(){
		return new AnimatedParameterFunctionPanel(this);
	}

    /**
	 * Sets the parameter as enabled
	 */
	public void setEnabled(boolean v){
		// Kept inverted as disabled, so objects deserialized without the field default to enabled.
		disabled = !v;
	}

	/**
	 * Determines if the parameter is enabled
	 */
	public boolean isEnabled(){
		return !disabled;
	}


	/**
	 * Copies the specified parameter
	 */
	public void copy(VariableParameter param){
		super.copy(param);

		if(!(param instanceof AnimatedParameter))
			return;

		AnimatedParameter aParam = (AnimatedParameter)param;

		// Copies over the function
		hFunction.copy(aParam.getFunction());

		// Copies over the units
		units = (TimeUnits)aParam.units.copy();
	}


	/**
	 * Returns a copy of this parameter
	 */
	public AnimatedParameter copy(){
		AnimatedParameter param = new AnimatedParameter(getParent(), getId(), getValue());
		param.copy(this);
		return param;
	}

	/**
	 * Returns the units
	 */
	public TimeUnits getUnits(){
		return units;
	}

	/**
	 * Returns the parent's current value
	 */
	public double getParentValue() {
		// Reads the parent's value by pulling it into this parameter, then restores the old value,
		// so the call leaves the parameter unchanged.
		double oV = getValue();
		updateParameters();
		double v = getValue();
		setValue(oV);

		return v;
	}

	/**
	 * Sets the time
	 */
	public void setTime(Time time){
        // A disabled parameter ignores time changes and keeps its last value.
        if(!isEnabled())
            return;

		double vTime = convert(time);
		double nValue = hFunction.getY(vTime);
        // The value is written to the field directly, then pushed to the parent.
        value = nValue;

		updateParent();
	}


	/**
	 * Convets the time to the animated units
	 */
	public double convert(Time time){
		double tTime = time.get();
		TimeUnits tUnits = time.getUnits();

		// Example: 2 years of animation time with units in years evaluates the function at 2.
		double vTime = TimeUnits.convert(tTime, tUnits, units);
		return vTime;
	}


	/**
	 * Sets the units to be used
	 */
	public void setUnits(TimeUnits units){
		// A copy is stored so that later changes to the caller's object do not affect this
		// parameter.
		this.units = (TimeUnits)units.copy();
	}

	/**
	 * Returns the function
	 */
	public HybridFunction getFunction(){
		return hFunction;
	}


	/**
	 * Returns the string representation of this parameter
	 */
	public String toString(){
		return super.toString();
	}

	/**
	 * Returns the parent name
	 */
	public String getParentName(){
		String sName = "";
		// The system prefix is left out when the parent belongs to no particle system.
		ShapeParticleSystem system = Animator.instance().getParentSystem(Project.instance(), getParent());
		if(system != null)
			sName = system.getName() + ".";

		String pName = getParent().toString();

		return sName + pName;
	}


    /**
	 * Replaces read object instance
	 */
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();

        // Older saved objects held only the plain function, so it is wrapped in a new hybrid
        // function.
        if(hFunction == null){
            hFunction = new HybridFunction();
            hFunction.copy(function);
        }

        if(units == null)
            units = new Years();

        if(stamp == null)
            stamp = "";

        if(stampFormat == null)
            stampFormat = "0.00";

        return this;
    }


    /**
     * Returns the stamp string
     */
    public String getStamp(){
        return stamp;
    }

    /**
     * Sets the stamp string
     */
    public void setStamp(String stamp){
        this.stamp = stamp;
    }

    /**
     * Returns the stamp format
     */
    public String getStampFormat(){
        return stampFormat;
    }

    /**
     * Sets the stamp format
     */
    public void setStampFormat(String format){
        stampFormat = format;
    }
}
