/*
 * Keeps a 3D scene in step with project data. build clears the scene, and refresh adds a node for
 * each particle system, emitter, path and background, the two field systems, the axis settings and
 * the lights. When constructed with a project, it listens for new projects and data changes, and
 * dataChanged maps each numeric status to adding or removing one object's node, or to a rebuild.
 * Picking walks up from the nearest hit to the enclosing particle-system node.
 */
package shape3d;

import com.sun.j3d.utils.picking.PickResult;

import iras.commands.UndoStack;
import iras.j3d.IrasUniverse;
import iras.particlesystem.ParticleSystemNode;

import java.awt.Point;
import java.util.ArrayList;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;

import shape3d.cameras.Shape3DCamera;
import shape3d.lights.ShapeLight;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.Shape3DParameters;

public class Shape3DUniverse extends IrasUniverse implements NewProjectListener,
														     ProjectClosedListener,
														     DataChangedListener {
	/**
	 * One undo history per universe, handed out to callers through getUndoStack.
	 */
	private UndoStack undoStack = new UndoStack();
	
	public Shape3DUniverse() {
		
	}
	
	public Shape3DUniverse(Project project) {
		this();
		// Only new-project and data-change listeners are registered here.
		project.addNewProjectListener(this);
		project.getData().addChangedListener(this);
	}
	
	public UndoStack getUndoStack() {
		return undoStack;
	}
	
	public void build(Project project) {
		// refresh only adds nodes and never removes them, so build clears the scene first.
		clear();
		refresh(project);
	}
	
	/**
	 * Nodes go in a fixed order: particle systems, emitters, paths, backgrounds, then the systems
	 * from getBFieldSystem and getGFieldSystem, then axis parameters and each light's node.
	 */
	public void refresh(Project project) {
		Shape3DParameters param = project.getParameters().shape3dParam;
		ArrayList<ShapeParticleSystem> list = project.getData().getParticleSystems();
		
		for (int i = 0; i < list.size(); i++) {
			addParticleSystem(list.get(i));
		}
		
		ArrayList<Emitter> eList = project.getData().getEmitters();
		for (int i = 0; i < eList.size(); i++) {
			addEmitter(eList.get(i));
		}
		
		ArrayList<ShapePath> pList = project.getData().getPaths();
		for (int i = 0; i < pList.size(); i++) {
			addPath(pList.get(i));
		}
		
		ArrayList<ShapeBackground> bList = project.getData().getBackgrounds();
		for (int i = 0; i < bList.size(); i++) {
			addBackground(bList.get(i));
		}
		
		addParticleSystem(project.getData().getBFieldSystem());
		addParticleSystem(project.getData().getGFieldSystem());
		
		axis.setParameters(param.axisParam);
		
		ArrayList<ShapeLight> lights = param.getLights();
		for (int i = 0; i < lights.size(); i++) {
			addLight(lights.get(i).getNode());
		}
	}
	
	/**
	 * Each add/remove pair passes the object's scene node to the node branch. Cameras use the view
	 * branch instead.
	 */
	public void addParticleSystem(ShapeParticleSystem p) {
		addToNodeBranch(p.getNode());
	}
	
	public void removeParticleSystem(ShapeParticleSystem p) {
		removeFromNodeBranch(p.getNode());
	}
	
	public void addEmitter(Emitter p) {
		addToNodeBranch(p.getNode());
	}
	
	public void removeEmitter(Emitter p) {
		removeFromNodeBranch(p.getNode());
	}
	
	public void addPath(ShapePath path) {
		addToNodeBranch(path.getNode());
	}
	
	public void removePath(ShapePath path) {
		removeFromNodeBranch(path.getNode());
	}
	
	public void addBackground(ShapeBackground bg) {
		addToNodeBranch(bg.getNode());
	}
	
	public void removeBackground(ShapeBackground bg) {
		removeFromNodeBranch(bg.getNode());
	}
	
	public void addCamera(Shape3DCamera camera) {
		addToViewBranch(camera);
	}
	
	public void removeCamera(Shape3DCamera camera) {
		removeFromViewBranch(camera);
	}
	
	/**
	 * Returns the particle system that owns the first pick hit at the canvas point, or null if
	 * nothing is hit or no ancestor is a ParticleSystemNode.
	 */
	public ShapeParticleSystem pickSystem(Canvas3D canvas, Point p) {
		ArrayList<PickResult> nodes = pickNodes(p, canvas);
		if (nodes.size() <= 0) {
			return null;
		}
		
		Node node = nodes.get(0).getObject();
		// Walking parent links lets a hit on nested geometry still resolve to its system. The loop
		// ends at the root, where getParent returns null.
		while (node != null) {
			if (node instanceof ParticleSystemNode) {
				ParticleSystemNode pNode = (ParticleSystemNode)node;
				// The cast assumes the node holds a ShapeParticleSystem; any other system type
				// throws ClassCastException.
				return (ShapeParticleSystem)pNode.getSystem();
			}
			
			node = node.getParent();
		}
		
		return null;
	}
	
	@Override
	public void newProject(NewProjectEvent evt) {
		build(evt.getProject());
	}
	
	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		clear();
	}
	
	@Override
	public void dataChanged(DataChangedEvent evt) {		
		// Status codes: 4 rebuilds from the shared project instance, 3/2 add or remove an emitter,
		// 11/10 a path, 14/13 a background, and 1/0 a particle system. Any other code is ignored.
		// A mismatched event object throws ClassCastException at the cast.
		if (evt.getStatus() == 4) {
			build(Project.instance());
		} else if (evt.getStatus() == 3) {
			addEmitter((Emitter)evt.getObject());
		} else if (evt.getStatus() == 2) {
			removeEmitter((Emitter)evt.getObject());
		} else if (evt.getStatus() == 11) {
			addPath((ShapePath)evt.getObject());
		} else if (evt.getStatus() == 10) {
			removePath((ShapePath)evt.getObject());
		} else if (evt.getStatus() == 14) {
			addBackground((ShapeBackground)evt.getObject());
		} else if (evt.getStatus() == 13) {
			removeBackground((ShapeBackground)evt.getObject());
		} else if (evt.getStatus() == 1) {
			addParticleSystem((ShapeParticleSystem)evt.getObject());
		} else if (evt.getStatus() == 0) {
			removeParticleSystem((ShapeParticleSystem)evt.getObject());
		}
	}
}
