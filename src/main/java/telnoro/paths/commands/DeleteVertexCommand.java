/*
 * Removes a list of vertices from a path as an undoable command. Execute stores a copy of each
 * vertex in a parallel list, then removes the vertices. Undo writes each copy back into the same
 * vertex object and reinserts it, so references to those vertices held elsewhere stay valid.
 */
package telnoro.paths.commands;

import java.util.ArrayList;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;

public class DeleteVertexCommand extends PathCommand {

	private static final long serialVersionUID = 1L;

	private ArrayList<PathVertex> vertices;
	
	private ArrayList<PathVertex> copyList = new ArrayList<PathVertex>();
	
	public DeleteVertexCommand(ShapePath path, ArrayList<PathVertex> vertices) {
		super(path);
		this.vertices = vertices;
		initialize();
	}
	
	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();
		if (vertices != null) vertices.clear();
		vertices = null;
		if (copyList != null) {
			for (int i=0; i<copyList.size(); i++) {
				copyList.get(i).clear();
			}
			copyList.clear();
		}
		copyList = null;
	}

	@Override
	public void execute() {
		if (path == null || vertices == null || vertices.isEmpty()) return;
		// Cleared so a repeated execute takes a fresh snapshot. Copies are made before any
		// removal, while every vertex still holds its state.
		copyList.clear();
		for (int i=0; i<vertices.size(); i++) {
			PathVertex copyVertex = vertices.get(i).copy();
			copyList.add(copyVertex);
		}
		for (int i=0; i<vertices.size(); i++) {
			path.remove(vertices.get(i));
		}
		path.update();
	}

	@Override
	public void undo() {
		if (path == null) return;
		// The sizes differ before execute has stored copies, so undo then does nothing. Index i in
		// both lists refers to the same vertex.
		if (copyList.size() != vertices.size()) return;
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			PathVertex copyVertex = copyList.get(i);
			v.copy(copyVertex);
			path.insert(v);
		}
		path.update();
	}

}
