/*
 * Appends the filter given through setFilter to the current project's filter list and then calls
 * update on those parameters. Any exception raised on the way goes to ErrorHandler.display and is
 * not thrown.
 */
package fenviza.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import fenviza.filters.Filter;

import telnoro.project.Project;
import telnoro.project.parameters.FiltersParameters;

@SuppressWarnings("serial")
public class AddFilterCommand extends Command {
			
	private Filter filter;
	
	public AddFilterCommand() {
		
	}
	
	public AddFilterCommand(String text) {
		super(text);
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	public void execute() {
		try {
			FiltersParameters param = Project.instance().getParameters().filtersParameters;
			param.filters.add(filter);
			param.update();
		}
		catch (Exception e) {
			ErrorHandler.display(e);
		}
	}
	
}
