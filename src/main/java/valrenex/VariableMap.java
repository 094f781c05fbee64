package valrenex;

import iras.mathparser.Variable;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

/** 
 * Allows you to map a given value to a newly defined variable. Used
 * to define the equations.
 */
public class VariableMap implements Serializable {
	private static final long serialVersionUID = 1;

	/**
	 * Mapping keys compared by equals in map; getTypes lists them in this order.
	 */
	public static final String DENSITY_MAP = "Density";
	public static final String PRESSURE_MAP = "Pressure";
	public static final String TEMPERATURE_MAP = "Temperature";
	public static final String VX_MAP = "Vx";
	public static final String VY_MAP = "Vy";
	public static final String VZ_MAP = "Vz";
	
	/**
	 * The variable mapping to use.
	 */	
	private String mapping = DENSITY_MAP;
	
	/**
	 * The variable name to set.
	 */	
	private String name = "n";
	
	
	/**
	 * Creates a variable map with the given name and mapping.
	 */
	public VariableMap(final String name, final String type) {
		// Runs the default constructor first so initialize is applied before name and mapping are
		// set.
		this();
		this.name = name;
		this.mapping = type;
	}
		
	/**
	 * Creates a default variable map.
	 */
	public VariableMap() { initialize(); }
	
	private void initialize() {
	}
	
	/**
	 * Cleans up stuff. Not used.
	 */
	public void dispose() {
		
	}
	
	/**
	 * @return The allowable types.
	 */
	public static ArrayList<String> getTypes() {
		final ArrayList<String> types = new ArrayList<String>();
		types.add(DENSITY_MAP);
		types.add(PRESSURE_MAP);
		types.add(TEMPERATURE_MAP);
		types.add(VX_MAP);
		types.add(VY_MAP);
		types.add(VZ_MAP);
		return types;
	}
	
	/**
	 * Maps a volume point to a solution variable.
	 * @param p the volume point to map.
	 * @return The variable based on the mapped values.
	 */
	public Variable map(final VolumePoint p) {
		// An unknown mapping gives a value of 0 instead of throwing.
		double value = 0;
		if(getMapping().equals(DENSITY_MAP)) value = p.getN();
		else if(getMapping().equals(PRESSURE_MAP)) value = p.getPressure();
		else if(getMapping().equals(TEMPERATURE_MAP)) value = p.getTemperature();
		else if(getMapping().equals(VX_MAP)) value = Math.abs(p.getVelocity().x);
		else if(getMapping().equals(VY_MAP)) value = Math.abs(p.getVelocity().y);
		else if(getMapping().equals(VZ_MAP)) value = Math.abs(p.getVelocity().z);
		final Variable v = new Variable(name, value);		
		
		return v;		
	}
	
	public String toString() {
		return name + " : " + getMapping();
	}
	
	public boolean equals(Object o) {
		if(o == null) return false;
		// Any non-null object that is not a VariableMap throws ClassCastException here. hashCode
		// is not overridden to match.
		VariableMap map = (VariableMap)o;
		if(!name.equals(map.getName())) return false;
		if(!mapping.equals(map.getMapping())) return false;
		return true;
	}

	/**
	 * @return The type.
	 */	
	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
