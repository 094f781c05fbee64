package talriro.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.components.IrasFileChooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import talriro.ProgramParameters;

/**
 * Contains functions that are shared among classes in the talriro.commands package.
 *
 */
public abstract class ShapeCommand extends Command {

	public ShapeCommand() {
		super();
	}
	
	public ShapeCommand(UndoStack stack) {
		super(stack);
	}
	
	public ShapeCommand(String description) {
		super(description);
	}
	
	/** Gets the filename to open from a file chooser. */
	protected String getOpenFilename(FileFilter filter) {
		IrasFileChooser chooser = new IrasFileChooser();
		String dir = ProgramParameters.instance().getHomeDirectory();
		if (dir != null && !dir.isEmpty()) {
			return chooser.getOpenFilename(filter, new File(dir));
		} else {
			return chooser.getOpenFilename(filter, null);
		}
	}

	/** Gets the filename to save to from a file chooser. */
	protected String getSaveFilename() {
		IrasFileChooser chooser = new IrasFileChooser();
		String dir = ProgramParameters.instance().getHomeDirectory();
		if (dir != null && !dir.isEmpty()) {
			return chooser.getSaveFilename(new File(dir));
		} else {
			return chooser.getSaveFilename();
		}
	}
	
}
