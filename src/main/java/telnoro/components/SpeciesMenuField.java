/*
 * A menu field where the user ticks several species of the current project and sees their names
 * separated by commas. The choice is kept as a list of species identifiers. Each time the popup
 * opens, the menu is rebuilt from the project's physics parameters with the listed ids ticked, and
 * toggling a box adds or removes its id and refreshes the text. setSpeciesIDList keeps the
 * caller's list itself, so changes made here show in that list.
 */
package telnoro.components;

import iras.components.MenuField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.event.PopupMenuEvent;

import telnoro.project.Project;

import valrenex.species.Species;

public class SpeciesMenuField extends MenuField
{
	private static final long serialVersionUID = 1L;
	protected ArrayList<Long> speciesIDList = new ArrayList<Long>();
	
	public SpeciesMenuField()
	{
		super();
	}
	
	public void dispose()
	{
	}
	
	protected void updateText()
	{
		String text = "";
		
		// Ids that no longer resolve are dropped as they are met, and i-- makes the loop revisit
		// the index that now holds the next id; for ids [4, 7, 9] with 7 gone, the text names 4
		// and 9 and the list becomes [4, 9].
		for(int i=0;i<speciesIDList.size();i++)
		{
			Species s = Project.instance().getParameters().physicsParam.getSpecies(speciesIDList.get(i));
			if(s == null)
			{
				speciesIDList.remove(i--);
				continue;
			}
			text += s.toString();
			
			if(i < speciesIDList.size()-1)
			{
				text += ", ";
			}
		}

		setText(text);
	}

	private void createMenu()
	{
		ArrayList<Species> master = Project.instance().getParameters().physicsParam.species;

		clearMenu();
		
		for(int i=0;i<master.size();i++)
		{
			Species s = master.get(i);
			SpeciesCheckBoxItem item = new SpeciesCheckBoxItem(s);
			if(isSelected(s))
				item.setSelected(true);
			addMenuItem(item);
		}
	}
	
	private boolean isSelected(Species s)
	{
		long id = s.getIdentifier();
		if(speciesIDList.contains(id))
			return true;
		else
			return false;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		SpeciesCheckBoxItem item = (SpeciesCheckBoxItem)evt.getSource();
		
		long id = item.getSpecies().getIdentifier();
		if(item.isSelected())
		{
			// Adding does not check for duplicates; the remove below takes out one occurrence, and
			// Long.valueOf makes it remove by value rather than by index.
			speciesIDList.add(id);
		}
		else
		{
			speciesIDList.remove(Long.valueOf(id));
		}
		
		updateText();
	}
	
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
    	createMenu();
	}

	/**
	 * The text is not refreshed here; it changes only on the next toggle.
	 */
	public void setSpeciesIDList(ArrayList<Long> speciesIDList)
	{
		this.speciesIDList = speciesIDList;
	}
	
	private class SpeciesCheckBoxItem extends MenuField.MenuFieldCheckBoxItem
	{
		private Species species = null;
		
		public SpeciesCheckBoxItem(Species s)
		{
			super(SpeciesMenuField.this);

			species = s;
			setText(s.toString());
		}
		
		public Species getSpecies()
		{
			return species;
		}
	}
}
