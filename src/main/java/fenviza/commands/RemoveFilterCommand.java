/*
 * Removes the filter given through setFilter from the current project's filter list and then calls
 * update on those parameters. List removal drops the first equal entry, or nothing if none is
 * equal, and any exception goes to ErrorHandler.display.
 */
package fenviza.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import fenviza.filters.Filter;

import telnoro.project.Project;
import telnoro.project.parameters.FiltersParameters;

@SuppressWarnings("serial")
public class RemoveFilterCommand extends Command {
			
	private Filter filter;
	
	public RemoveFilterCommand() {
		
	}
	
	public RemoveFilterCommand(String text) {
		super(text);
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	public void execute() {
		try {
			FiltersParameters param = Project.instance().getParameters().filtersParameters;
			param.filters.remove(filter);
			param.update();
		}
		catch (Exception e) {
			ErrorHandler.display(e);
		}
	}
	
}
