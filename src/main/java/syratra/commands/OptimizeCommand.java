/*
 * Undoable command that runs the project's configured optimizer over a list of optimizable
 * parameters. setOptimizableParameters must be called before execute. execute saves each
 * parameter's parent, id and value into oldParams, then gives TaskManager a task marked not
 * visible, which passes the list to the optimizer and calls optimize. undo writes the saved values
 * back into the live parameters and tells their parents to update.
 */
package syratra.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import telnoro.project.Project;

import syratra.OptimizableParameter;
import syratra.Optimizer;

import brirato.VariableParameter;

/**
 * 
 * Command to perform optimization to find the best parameters for a given
 * problem.
 * 
 */

public class OptimizeCommand extends Command
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private ArrayList<OptimizableParameter> params = null;
	/**
	 * Saved values from execute time; the list is reused and cleared on each later execute.
	 */
	private ArrayList<OptimizableParameter> oldParams = null;

	// CONSTRUCTOR ///////////////////////////////////////////////////////////////////////////
	public OptimizeCommand()
	{
		super();
	}

	public OptimizeCommand(UndoStack stack)
	{
		super(stack);
	}

	public OptimizeCommand(String text)
	{
		super(text);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void setOptimizableParameters(ArrayList<OptimizableParameter> params)
	{
		this.params = params;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void execute()
	{
		// The values are saved before the task starts, so they hold the state from before the
		// optimizer changes them.
		makeCopy(params);

		class OptimizeTask extends Task
		{
			public OptimizeTask()
			{
				setVisible(false);
			}

			public void task()
			{
				try
					{
						setName("Optimizing!");

						Optimizer optimizer = Project.instance().getParameters().optimizerParam.optimizer;
						// With no optimizer configured, the task ends without doing or reporting
						// anything.
						if ( optimizer == null )
							return;

						optimizer.setParameterList(params);
						optimizer.optimize();
					}
				catch ( Exception e )
					{
						// Any failure during optimization is shown to the user instead of leaving
						// the task.
						ErrorHandler.display(e);
					}
			}
		}

		TaskManager.run(new OptimizeTask());
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	private void makeCopy(ArrayList<OptimizableParameter> params)
	{
		if ( params == null )
			return;

		if ( oldParams != null )
			oldParams.clear();
		else
			oldParams = new ArrayList<OptimizableParameter>();

		for ( int i = 0; i < params.size(); i++ )
			{
				OptimizableParameter param = params.get(i);
				OptimizableParameter oldParam = new OptimizableParameter(param.getParent(), param.getId(), param.getValue());

				oldParams.add(oldParam);
			}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void undo()
	{
		if ( oldParams == null )
			return;

		for ( int i = 0; i < params.size(); i++ )
			{
				VariableParameter param = params.get(i);
				// The saved list holds new objects built from parent, id and value, not the same
				// instances, so matching relies on OptimizableParameter.equals.
				int index = oldParams.indexOf(param);
				if ( index >= 0 )
					{
						VariableParameter oldParam = oldParams.get(index);
						param.setValue(oldParam.getValue());
						param.updateParent();
					}
			}
	}
}
