package dramedex.parameters;

import iras.units.time.Time;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;

import dramedex.components.parameters.AnimatedParameterSpeciesPanel;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 *
 * Animated parameter that contains a list of species
 *
 */
public class AnimatedSpeciesParameter extends AnimatedParameter{

	// Serial version
	private static final long serialVersionUID = 0L;

	// The list of species
	private ArrayList<Species> species = new ArrayList<Species>();

	// The current species
	private Species currentSpecies = null;

	/**
	 * Constructor
	 */
	public AnimatedSpeciesParameter(VariableObject parent, String id){
		super(parent, id);
	}

	/**
	 * Copies the parameter
	 */
	public void copy(VariableParameter param){
		super.copy(param);

		if(!(param instanceof AnimatedSpeciesParameter))
			return;

		// Copies the species
		AnimatedSpeciesParameter aParam = (AnimatedSpeciesParameter)param;
		species.clear();
		species.addAll(aParam.species);

		// Set the current species
		currentSpecies = aParam.currentSpecies;
	}

	/**
	 * Returns a copy of this parameter
	 */
	public AnimatedSpeciesParameter copy(){
		AnimatedSpeciesParameter param = new AnimatedSpeciesParameter(getParent(), getId());
		param.copy(this);
		return param;
	}

	/**
	 * Returns the current species
	 */
	public Species getCurrentSpecies(){
		return currentSpecies;
	}

	/**
	 * Sets the current species
	 */
	public void setTime(Time time){
        if(!isEnabled())
            return;

		AnimationParameters aParam = Project.instance().getParameters().animationParameters;
		int step = aParam.currentStep();

		// Selects species by the animation's current step rather than the time. Steps outside the
		// list leave the current species and the parent unchanged.
		if(step < species.size() && step >= 0){
			currentSpecies = species.get(step);
			updateParent();
		}
	}

	/**
	 * Returns a list of species
	 */
	public ArrayList<Species> getSpecies(){
		// Returns the live list, so changes made by callers alter the parameter.
		return species;
	}

	/**
	 * Creates the panel corresponding to this parameter
	 */
	protected JPanel createPanel(){
		return new AnimatedParameterSpeciesPanel(this);
	}


	/**
	 * Replaces the read object instance
	 */
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();

		// Objects deserialized without the list get an empty one.
		if(species == null)
			species = new ArrayList<Species>();

		return this;
	}
}
