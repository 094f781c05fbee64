/*
 * Defines the quantities that can be read from a VolumePoint. Each subclass names one quantity and
 * returns it as an array of doubles. getTypes builds the full set in a fixed order, and toString
 * returns the name, so an entry prints as its label.
 */
package shape_renderer.grid.io.entries;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.Species;

public abstract class PointEntry implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public PointEntry() {
		initialize();
	}

	private void initialize() {
	}
	
	public void dispose(){
	}

	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Returns fresh instances on each call in a fixed order: position, velocity, density,
	 * temperature and pressure, then the three per-band arrays.
	 */
	public static ArrayList<PointEntry> getTypes(){
		ArrayList<PointEntry> types = new ArrayList<PointEntry>();
		
		types.add(new XEntry());
		types.add(new YEntry());
		types.add(new ZEntry());
		
		types.add(new VxEntry());
		types.add(new VyEntry());
		types.add(new VzEntry());
		
		types.add(new DensityEntry());
		types.add(new TemperatureEntry());
		types.add(new PressureEntry());
		
		types.add(new JEntry());
		types.add(new KaEntry());
		types.add(new KsEntry());
		
		return types;
	}
	
	public abstract String getName();
	
	/**
	 * Builds a label from the point's system and species. System Gas with species H2 gives "Gas,
	 * H2", a species alone gives a result starting with ", ", and neither gives an empty string.
	 */
	public static String getName(VolumePoint p){
		ShapeParticleSystem system = p.getParent();
		Species species = p.getSpecies();
		
		String n = "";
		
		if(system != null)
			n = system.getName();
		if(species != null)
			n += ", " + species.toString();

		return n;
	}
	
	/**
	 * Scalar entries return one element, and band entries return one element per band.
	 */
	public abstract double[] getValue(VolumePoint p);
}
