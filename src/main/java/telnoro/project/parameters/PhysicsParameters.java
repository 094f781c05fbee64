/*
 * Holds a project's species and molecular transitions plus a molecular data directory. copy
 * replaces the list contents with the source's element objects, shared rather than duplicated, and
 * calls update. getSpecies resolves an identifier against the species list, falling back to the
 * DefaultSpecies instance.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import valrenex.species.DefaultSpecies;
import valrenex.species.Species;
import valrenex.species.molecular.Transition;

public class PhysicsParameters extends ShapeParameters{
	private static final long serialVersionUID = 1L;
	
	public ArrayList<Species> species = new ArrayList<Species>();
	
	private ArrayList<Transition> transitions = new ArrayList<Transition>();
	
	private String molDataDir = "";
	
	public PhysicsParameters(){
		setDefault();
	}
	
	public void setDefault(){
		// Clears both lists in place but leaves molDataDir unchanged.
		species.clear();
		transitions.clear();
	}
	
	public void copy(Parameters p){
		if(!(p instanceof PhysicsParameters))
			return;
		
		PhysicsParameters c = (PhysicsParameters) p;
		species.clear();
		species.addAll(c.species);
		transitions.clear();
		transitions.addAll(c.transitions);
		setMolDataDir(c.getMolDataDir());
		
		update();
	}
	
	public Species getSpecies(long identifier){
		// A linear scan that returns the first match, so with duplicate identifiers the earliest
		// entry wins. The default species is checked only when nothing in the list matches, and
		// null is returned when neither does.
		for(int i=0; i<species.size(); i++){
			Species s = species.get(i);
			if(s.getIdentifier()==identifier)
				return s;
		}
		if(DefaultSpecies.instance().getIdentifier() == identifier)
			return DefaultSpecies.instance();
		
		return null;
	}
	
	@Override
	protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
		// Stored data without this field reads back as null, so an empty list is put in its place.
		if(transitions == null)
			transitions = new ArrayList<Transition>();
		return this;
	}
	public String getMolDataDir() {
		return molDataDir;
	}
	public void setMolDataDir(String molDataDir) {
		this.molDataDir = molDataDir;
	}
	public ArrayList<Transition> getTransitions(){
		return transitions;
	}
}
