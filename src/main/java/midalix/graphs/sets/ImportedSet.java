/*
 * Defines a data set whose points are read from a GraphDataFile. importSet lets the user edit the
 * file settings in a dialog, then drops the cached data and fires update. createData re-imports
 * the file into a new GraphData that uses the set's parameters.
 */
package midalix.graphs.sets;

import iras.graph.data.GraphData;
import iras.graph.dialogs.ImportGraphDataDialog;
import iras.graph.io.GraphDataFile;

import midalix.graphs.sets.panels.ImportedPanel;

public class ImportedSet extends BlankSet
{
	private static final long	serialVersionUID	= 1L;

	private GraphDataFile		file				= new GraphDataFile();

	public ImportedSet()
	{
		getParameters().name = "Imported";
	}

	public void importSet()
	{
		ImportGraphDataDialog dialog = new ImportGraphDataDialog(null, true);
		GraphDataFile nFile = getFile();
		dialog.setFile(nFile);
		dialog.setVisible(true);
		
		// The cache is cleared unconditionally after the dialog returns, so the next getData
		// re-imports even if the file settings were left unchanged.
		data = null;
		update();
	}

	@Override
	protected GraphData createData()
	{
		GraphData d = new GraphData();
		file.importData(d);
		d.setParameters(getParameters());
		return d;
	}

	@Override
	public ImportedPanel getPanel()
	{
		return new ImportedPanel(this);
	}

	/**
	 * Swapping the file does not clear the cached data, which stays in use until importSet or
	 * another cache reset.
	 */
	public void setFile(GraphDataFile file)
	{
		this.file = file;
	}

	public GraphDataFile getFile()
	{
		return file;
	}
}
