/*
 * Stores a copy of a hand-edited path and restores it into the builder's target path on demand.
 * save() snapshots the current path by deep copy. build() replaces the target's contents with a
 * fresh deep copy of that snapshot, so the snapshot itself is never altered and can be rebuilt any
 * number of times. build() does nothing until save() has run at least once.
 */
package telnoro.paths.builders;

import iras.serialization.ObjectSerializer;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.builders.panels.CustomBuilderPanel;
import telnoro.paths.builders.panels.PathBuilderPanel;

public class CustomBuilder
	extends PathBuilder
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until save() succeeds; while null, build() leaves the target path untouched.
	 */
	private ShapePath savedPath = null;

	/**
	 * Construct an CustomBuilder
	 */
	public CustomBuilder()
	{
		initialize();
	}

	private void initialize()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#dispose()
	 */
	public void dispose()
	{
		super.dispose();
	}

	public void save()
	{
		if (path == null)
			return;
		// A deep copy keeps later edits to the live path from leaking into the snapshot.
		savedPath = (ShapePath) ObjectSerializer.deepCopy(path);		
	}
	
	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#newInstance()
	 */
	public PathBuilder newInstance()
	{
		return new CustomBuilder();
	}

	public void build()
	{
		if (savedPath == null)
			return;
		path.clear();
		// Copying again here keeps the snapshot intact when the rebuilt path is later edited.
		ShapePath newPath = (ShapePath) ObjectSerializer.deepCopy(savedPath);
		for (int i = 0; i < newPath.getVertices().size(); i++)
		{
			PathVertex v = newPath.getVertices().get(i);
			// Each vertex is re-added with its own parent, so a branching layout is kept.
			path.add(v.getParent(), v);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#getName()
	 */
	protected String getName()
	{
		return "Custom";
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#createPanel()
	 */
	protected PathBuilderPanel createPanel()
	{
		return new CustomBuilderPanel(this);
	}

}
