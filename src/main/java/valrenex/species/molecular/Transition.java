/*
 * Describes one molecular line (molecule, transition label, frequency) plus beam width, height and
 * position angle, and is serializable for saving. MoleculeFactory builds instances from
 * database.dat, and the molecule and transition strings select table files and header columns.
 * toString shows a custom name when one is set, and otherwise a summary built from the molecule,
 * transition and frequency.
 */
package valrenex.species.molecular;

import iras.misc.ScientificFormat;

import java.io.Serializable;

import javax.swing.JPanel;

import valrenex.species.panels.TransitionPanel;

public class Transition implements Serializable {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////
	private static final long serialVersionUID = -2631583315052160516L;

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////
	private String nameString = "";
	private String molecule = "";
	private String transition = "";
	private double frequency = 0.0;
	private double beamWidth = 0.0;
	private double beamHeight = 0.0;
	private double pa = 0.0;

	/**
	 * Static, so it is shared by all instances and is not written when a Transition is serialized.
	 */
	private static ScientificFormat format = new ScientificFormat("0.000");

	// //////////////////////////////////////////////
	// //////////// STATIC
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// OVERRIDE
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////
	public String toString() {
		if (nameString != null && nameString.isEmpty() == false)
			return nameString;
		return getTypeString();
	}

	public String getTypeString() {
		// Frequency is divided by 1.0e6 for the MHz label, so a frequency of 2.0e9 becomes 2000
		// before formatting.
		String n = molecule + ", J=" + transition + " ( "
				+ format.format(frequency / 1.0e6) + " MHz )";
		return n;
	}

	public Transition copy() {
		// Every field except the custom name is copied, so the copy's toString falls back to
		// getTypeString.
		Transition t = new Transition();
		t.molecule = molecule;
		t.transition = transition;
		t.frequency = frequency;
		t.beamWidth = beamWidth;
		t.beamHeight = beamHeight;
		t.pa = pa;
		return t;
	}

	public JPanel getPanel() {
		return new TransitionPanel(this);
	}

	// //////////////////////////////////////////////
	// //////////// LOAD / SAVE
	// //////////////////////////////////////////////
	public Object readResolve() {
		// Called by Java serialization after reading. A null molecule or name is replaced with an
		// empty string, so toString and string building on these fields do not meet null.
		if (molecule == null)
			molecule = "";
		if (nameString == null)
			nameString = "";
		return this;
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////

	public String getMolecule() {
		return molecule;
	}

	public void setMolecule(String name) {
		this.molecule = name;
	}

	public String getTransition() {
		return transition;
	}

	public void setTransition(String transition) {
		this.transition = transition;
	}

	public double getFrequency() {
		return frequency;
	}

	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}

	public double getBeamWidth() {
		return beamWidth;
	}

	public void setBeamWidth(double beamWidth) {
		this.beamWidth = beamWidth;
	}

	public double getBeamHeight() {
		return beamHeight;
	}

	public void setBeamHeight(double beamHeight) {
		this.beamHeight = beamHeight;
	}

	public String getName() {
		return nameString;
	}

	public void setName(String nameString) {
		this.nameString = nameString;
	}

	public double getPa() {
		return pa;
	}

	public void setPa(double pa) {
		this.pa = pa;
	}

}
