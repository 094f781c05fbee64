package telnoro.paths;

import iras.commands.UndoStack;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.properties.FunctionProperty;
import iras.serialization.ObjectSerializer;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.events.PathChangedEvent;
import telnoro.paths.builders.CustomBuilder;
import telnoro.paths.builders.PathBuilder;
import telnoro.paths.modifiers.PathModifierList;
import telnoro.paths.segments.PathSegment;
import telnoro.paths.segments.PathSegmentFactory;
import telnoro.project.data.ShapeDataObject;

/**
 * ShapePath is a multi-vertex spline. The path includes basic properties such as name and color. It
 * also includes a ShapePathNode for 3D scene graph representation.
 * 
 */
public class ShapePath implements Serializable, ShapeDataObject
{
	private static final long serialVersionUID = 1L;

	public static final double EPS = 1E-20;

	public static final String OVERLAP_MAX = "Max";

	public static final String OVERLAP_MIN = "Min";

	public static final String OVERLAP_SUM = "Sum";

	public static final String OVERLAP_AVERAGE = "Average";

	/**
	 * Name of the path.
	 */
	private String name = "New Path";

	/**
	 * Color of the path/segments (overriden on a per segment level);
	 */
	private Color color = Color.white;

	/**
	 * Determines if the path is visible.
	 */
	private boolean visible = true;

	/**
	 * Preferred line width of rendered segments.
	 */
	private int lineWidth = 2;

	/**
	 * Preferred point size of rendered vertics.
	 */
	private int pointSize = 10;

	/**
	 * Preferred polygon overlap mode (when rendering tree).
	 */
	private String overlapMode = OVERLAP_MAX;

	/**
	 * Preferred polygon radius overlap scale (when rendering tree).
	 */
	private FunctionProperty overlapScale = new FunctionProperty(1d);

	/**
	 * Preferred initial factor to multiply path radius by when rendering as tree.
	 */
	private double renderTreeFactor = 0.25d;

	/**
	 * Radius of the path.
	 */
	private double radius = 1d;

	/**
	 * Length of the path (measured by summing the length of the segments).
	 */
	private transient double length = 0d;

	/**
	 * ID of the species we're modeling with this path.
	 */
	private long speciesID = 0;

	/**
	 * List of species this path applies to.
	 */
	private ArrayList<Long> speciesIDList = new ArrayList<Long>();

	/**
	 * Own the ShapePathNode that manages the scene-graph object for this path object.
	 */
	private transient ShapePathNode node = null;

	/**
	 * Indicates that the ShapePath has been changed and that updates are required.
	 */
	private transient PathChangedEvent changedEvent = new PathChangedEvent();

	/**
	 * All of the vertices that describe this path.
	 */
	private ArrayList<PathVertex> vertices = new ArrayList<PathVertex>();

	/**
	 * Determines how vertices are created from data.
	 */
	private PathBuilder builder;

	/**
	 * Flag designates if entire path is currently selected.
	 */
	private transient boolean selected = false;

	/**
	 * Local undo stack for commands registered with this path.
	 */
	private transient UndoStack undoStack = null;

	/**
	 * Segments aggregated by vertices (not persisted, can always be re-calculated).
	 */
	private transient ArrayList<PathSegment> segments;

	/** Modifiers for this path. */
	private PathModifierList modifiers = new PathModifierList();

	/** Starting phase angle property (starts measuring on diameter). */
	private FunctionProperty phase0 = new FunctionProperty(0.0d);

	/** Ending phase angle property (stops measuring on diameter). */
	private FunctionProperty phase1 = new FunctionProperty(1.0d);

	/** Fade in length property (start fading in by counting this many vertices). */
	private FunctionProperty fadeIn = new FunctionProperty(0.0d);

	/** Fade out length property (start fading out by counting this many vertices). */
	private FunctionProperty fadeOut = new FunctionProperty(1.0d);

	/** Fade out diameter length property (fade out when diameter falls bellow). */
	private FunctionProperty rFadeOut = new FunctionProperty(1.0d);

	/** Leaf tapering length property (at what point does the leaf start to taper). */
	private FunctionProperty leafTaper = new FunctionProperty(0.5d);

	/** Used to benignly identify the path across file loads and generations. */
	private long identifier = 0;

	/**
	 * Default constructor.
	 */
	public ShapePath()
	{
		// Runs before any field initializer depends on it, so the random color replaces the white
		// default and a default builder is always set.
		initialize();
	}

	/**
	 * Initialize the path.
	 */
	private void initialize()
	{
		// Create a few new random numbers
		IrasRandom random = new IrasRandom(System.nanoTime());

		// Assign random color.
		color = random.randomColor();

		// Assign default builder.
		setBuilder(new CustomBuilder());

		// Set identifier.
		identifier = System.nanoTime();

		// Set the modifier list to call the builder if we're in auto-build mode
		modifiers.addUpdateListener(new ModifierListUpdatedListener()
		{
			@Override
			public void modifierListUpdated(ModifierListUpdatedEvent evt)
			{
				// Only rebuilds when the current builder is in auto-build mode; otherwise changing
				// a modifier leaves the vertices as they are until build is called.
				if (getBuilder().isAutoBuild())
				{
					build();
				}
			}
		});
	}

	/**
	 * Call to dispose of memory used by the path.
	 */
	public void dispose()
	{
		// Clears vertices and segments and the undo stack. The node, the modifiers, overlapScale
		// and rFadeOut are not disposed here.
		if (builder != null)
		{
			builder.dispose();
		}
		clear();
		phase0.dispose();
		phase1.dispose();
		fadeIn.dispose();
		fadeOut.dispose();
		leafTaper.dispose();
	}

	/**
	 * Return the list of overlap modes.
	 * 
	 * @return Valid overlap modes.
	 */
	public static ArrayList<String> getOverlapTypes()
	{
		ArrayList<String> modes = new ArrayList<String>();
		modes.add(OVERLAP_MAX);
		modes.add(OVERLAP_MIN);
		modes.add(OVERLAP_SUM);
		modes.add(OVERLAP_AVERAGE);
		return modes;
	}

	/**
	 * Regenerate segments for this path and refresh node.
	 */
	private void refresh()
	{
		createSegments();
		// Marks the cached length as stale; getLength recomputes it whenever the stored value is
		// zero or below.
		length = -1;
		if (node != null)
		{
			// The node is created lazily by getNode, so a path that has never been displayed only
			// rebuilds its segments here.
			node.refresh();
		}
	}

	/**
	 * Returns the first vertex in the vertex list.
	 * 
	 * @return PathVertex object.
	 */
	public PathVertex getFirstVertex()
	{
		if (vertices.isEmpty())
		{
			return null;
		}
		return vertices.get(0);
	}

	/**
	 * Returns the last vertex in the vertex list.
	 * 
	 * @return PathVertex object.
	 */
	public PathVertex getLastVertex()
	{
		if (vertices.isEmpty())
		{
			return null;
		}
		return vertices.get(vertices.size() - 1);
	}

	/**
	 * Add a new vertex to the vertex list. Will automatically make the vertex a child of the last vertex.
	 * 
	 * @param v PathVertex object.
	 */
	public void add(PathVertex v)
	{
		// With no vertices the new vertex becomes the root and gets no parent; otherwise it is
		// chained onto the current last vertex.
		add(getLastVertex(), v);
	}

	/**
	 * Add a vertex at the end of the list, using optional parent.
	 * 
	 * @param parent PathVertex or null.
	 * @param v PathVertex object.
	 */
	public void add(PathVertex parent, PathVertex v)
	{
		if (vertices.isEmpty())
		{
			vertices.add(v);
			return;
		}

		// A null parent attaches the vertex to the root rather than to the last vertex.
		if (parent == null)
		{
			parent = getFirstVertex();
		}

		// Refuses to make a vertex its own parent; a different instance that compares equal is
		// also skipped.
		if (parent.equals(v))
		{
			return;
		}

		v.setParent(parent);
		vertices.add(v);
	}

	/**
	 * Insert a vertex after the vertex's parent.
	 * 
	 * @param v PathVertex object.
	 */
	public void insert(PathVertex v)
	{
		// Set this vertex's children's parents to this vertex
		ArrayList<PathVertex> children = v.getChildren();
		// The parent field of each child is pointed at v here; v.getChildren() is assumed to be
		// filled in already by the caller.
		for (int i = 0; i < children.size(); i++)
		{
			PathVertex child = children.get(i);
			child.setParent(v);
		}

		// Now set this vertex's parents child to this vertex.
		v.getParent().addChild(v);

		// Now add the vertex in the list index + 1 where this vertex's parent exists (found by
		// identity: vertices are points, so equals matches any vertex at the same position)
		int parentIndex = -1;
		for (int i = 0; i < vertices.size() && parentIndex < 0; i++)
			if (vertices.get(i) == v.getParent())
				parentIndex = i;
		// Places v right after its parent in the list. This assumes the parent is already in the
		// list: if it is not found, v goes to index 0 and becomes the first vertex.
		vertices.add(parentIndex + 1, v);
	}

	/**
	 * Remove the selected vertex, and reconnect child vertex. You cant delete the first vertex.
	 * 
	 * @param v PathVertex object.
	 */
	public void remove(PathVertex v)
	{
		// The root anchors the tree and has no parent to hand its children to, so removing it does
		// nothing.
		if (v == getFirstVertex())
		{
			return;
		}

		// Reassign this vertex's children to this vertex's parent
		PathVertex parent = v.getParent();

		// remove the vertex from the parent's children
		parent.removeChild(v);

		// Iterates over a copy, because setParent on a child may change v's own child list during
		// the loop.
		ArrayList<PathVertex> children = new ArrayList<PathVertex>();
		children.addAll(v.getChildren());
		for (int i = 0; i < children.size(); i++)
		{
			PathVertex child = children.get(i);
			child.setParent(parent);
		}

		for (int i = 0; i < vertices.size(); i++)
			if (vertices.get(i) == v)
			{
				vertices.remove(i);
				break;
			}
	}

	/**
	 * Clear all vertices, and clear undo stack.
	 */
	public void clear()
	{
		for (int i = 0; i < vertices.size(); i++)
		{
			PathVertex v = vertices.get(i);
			v.clear();
		}
		vertices.clear();
		clearSegments();
		// Clearing vertices also discards undo history, since commands in the stack may refer to
		// vertices that no longer exist.
		getUndoStack().clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Read Resolve method to do the following upon a read of a ShapePath object:
	 * 
	 * a) Resolve the changedEvent object (singular object that needs to persist for the duration of the object).
	 * 
	 * @return ShapeData as Object. This is read by Serializer schemes. Don't call directly.
	 */
	public Object readResolve()
	{
		// Always make a single instance changed event.
		changedEvent = new PathChangedEvent();

		// We're now using an overlapMode string, so verify/load previous version
		if (overlapMode == null)
		{
			overlapMode = OVERLAP_MAX;
		}

		if (overlapScale == null)
		{
			overlapScale = new FunctionProperty(1.0);
		}

		if (rFadeOut == null)
		{
			rFadeOut = new FunctionProperty(1.0);
		}

		// Set the identifier if doesnt exist yet
		if (identifier == 0)
		{
			identifier = System.nanoTime();
		}

		// Older streams only stored the single speciesID, so it becomes the only entry of the
		// list.
		if (speciesIDList == null)
		{
			speciesIDList = new ArrayList<Long>();
			speciesIDList.add(speciesID);
		}

		// The listener registered in initialize() is not restored by deserialization, so it is
		// added again here. The constructor is not run for a deserialized object.
		modifiers.addUpdateListener(new ModifierListUpdatedListener()
		{
			@Override
			public void modifierListUpdated(ModifierListUpdatedEvent evt)
			{
				if (getBuilder().isAutoBuild())
				{
					build();
				}
			}
		});

		return this;
	}

	/**
	 * Return this path's object node. This node contains the primary J3D scene graph object for the displayed path.
	 * 
	 * @return ShapePathNode that contains the scene graph object.
	 */
	public ShapePathNode getNode()
	{
		if (node == null)
		{
			node = new ShapePathNode(this);
		}
		// Refresh node shapes
		node.refresh();
		return node;
	}

	/**
	 * Upon path modification, update the 3D scene graph object and helper objects.
	 */
	public void update()
	{
		// Refresh path node to display.
		refresh();

		// Fire the path changed event.
		changedEvent.fireEvent(this);
	}

	/**
	 * Call this method to build path using any selected path builder.
	 */
	public void build()
	{
		// Build the vertices.
		builder.build();

		// Apply modifiers if any.
		modifiers.apply(this);

		// Now update the path.
		refresh();

		// Now fire change event to upddate our parent's listeners
		update();
	}

	/**
	 * Search for and return the closest PathVertex object to a specified point.
	 * 
	 * @param p Point3d object.
	 * @return PathVertex nearest to this point.
	 */
	public PathVertex getClosestVertex(Point3d p)
	{
		if (vertices.isEmpty())
		{
			return null;
		}

		// Squared distances are compared, which gives the same nearest vertex as true distances
		// without taking square roots. On a tie the earlier vertex wins.
		double minDistance = Double.MAX_VALUE;
		PathVertex minVertex = null;
		for (int i = 0; i < vertices.size(); i++)
		{
			PathVertex v = vertices.get(i);
			double d = v.distanceSquared(p);
			if (d < minDistance)
			{
				minDistance = d;
				minVertex = v;
			}
		}
		return minVertex;
	}

	/**
	 * Retrieve the root path's list of this select vertices.
	 * 
	 * @return ArrayList<PathVertex> containing list of currently selected vertices.
	 */
	public ArrayList<PathVertex> getSelectedVertices()
	{
		ArrayList<PathVertex> selectedList = new ArrayList<PathVertex>();
		for (int i = 0; i < vertices.size(); i++)
		{
			PathVertex v = vertices.get(i);
			if (v.isSelected())
			{
				selectedList.add(v);
			}
		}
		return selectedList;
	}

	/**
	 * Return the length of the path, measured to the end of the farthest leaf segment.
	 * 
	 * @return Length of the path.
	 */
	public double getLength()
	{
		// If length not yet determined, run through tree to get it.
		if (length <= 0)
		{
			// Segments are created on demand by getSegments() if they do not exist yet.
			ArrayList<PathSegment> segs = getSegments();
			for (int i = 0; i < segs.size(); i++)
			{
				PathSegment s = segs.get(i);
				if (s.isLeaf())
				{
					// A leaf segment ends the path, so its distance from the start plus its own
					// length gives one full length; the longest of these is the path length. For
					// example, a leaf at distance 3 with length 2 gives 5.
					double l = s.getDistanceAlongPath() + s.getLength();
					length = Math.max(length, l);
				}
			}
		}

		return length;
	}

	/**
	 * Returns a range (bounding box) that describes this path (also accounts for radius of the path).
	 * 
	 * @return Range object.
	 */
	public Range getRange()
	{
		Range range = new Range();
		// With no segments the range is returned empty and without the radius padding.
		if (segments == null)
		{
			return range;
		}

		for (int i = 0; i < segments.size(); i++)
		{
			PathSegment s = segments.get(i);
			range.include(s.getRange());
		}

		// Pads every axis by the radius, so a segment box from 0 to 10 with radius 1 becomes -1 to
		// 11.
		range.setxMin(range.xMin() - getRadius());
		range.setxMax(range.xMax() + getRadius());
		range.setyMin(range.yMin() - getRadius());
		range.setyMax(range.yMax() + getRadius());
		range.setzMin(range.zMin() - getRadius());
		range.setzMax(range.zMax() + getRadius());

		return range;
	}

	/**
	 * Get the list of segments for this path. This list is updated when the path is updated. Should be called infrequently to
	 * avoid additional overhead of generating segments (will exist in path node as well).
	 * 
	 * @return ArrayList of PathSegment objects which draw the path in two points.
	 */
	public ArrayList<PathSegment> getSegments()
	{
		if (segments == null)
		{
			createSegments();
		}

		return segments;
	}

	/**
	 * Create the list of segments that describe this path.
	 */
	private void createSegments()
	{
		// Disposes the old segments first so their resources are released before the list is
		// replaced by the factory result.
		clearSegments();
		if (segments == null)
		{
			segments = new ArrayList<PathSegment>();
		}
		PathSegmentFactory factory = new PathSegmentFactory();
		segments = factory.generate(this);
	}

	/**
	 * Clear the segment list and memory used by the segments.
	 */
	private void clearSegments()
	{
		if (segments == null)
		{
			return;
		}
		for (int i = 0; i < segments.size(); i++)
		{
			PathSegment s = segments.get(i);
			s.dispose();
		}
		segments.clear();
	}

	/**
	 * Return a deep copy of this particular path.
	 * 
	 * @return ShapePath object deep copied.
	 */
	public ShapePath copy()
	{
		// Deep copy goes through serialization, so the copy runs readResolve and gets its own
		// changedEvent and listener. Transient state such as the node, the segments and the undo
		// stack starts empty.
		return (ShapePath) ObjectSerializer.deepCopy(this);
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the color
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color)
	{
		this.color = color;
	}

	/**
	 * @return the visible
	 */
	@Override
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * @param visible the visible to set
	 */
	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		// Visibility alone triggers update(), because the node switches itself off when the path
		// is hidden. The other setters do not trigger an update.
		update();
	}

	/**
	 * @return the lineWidth
	 */
	public int getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * @param lineWidth the lineWidth to set
	 */
	public void setLineWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	/**
	 * @return the vertices
	 */
	public ArrayList<PathVertex> getVertices()
	{
		return vertices;
	}

	/**
	 * @return the changedEvent
	 */
	public PathChangedEvent getChangedEvent()
	{
		return changedEvent;
	}

	/**
	 * @return the builder
	 */
	public PathBuilder getBuilder()
	{
		return builder;
	}

	/**
	 * @param builder the builder to set
	 */
	public void setBuilder(PathBuilder builder)
	{
		if (this.builder != null)
		{
			this.builder.dispose();
		}
		this.builder = builder;
		// The builder must know its owning path before build() runs. A null builder throws here.
		this.builder.setPath(this);
	}

	/**
	 * @return the pointSize
	 */
	public int getPointSize()
	{
		return pointSize;
	}

	/**
	 * @param pointSize the pointSize to set
	 */
	public void setPointSize(int pointSize)
	{
		this.pointSize = pointSize;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * @return the radius
	 */
	public double getRadius()
	{
		return radius;
	}

	/**
	 * @param radius the radius to set
	 */
	public void setRadius(double radius)
	{
		this.radius = radius;
	}

	/**
	 * @return the undoStack
	 */
	public UndoStack getUndoStack()
	{
		if (undoStack == null)
		{
			// Created lazily because the field is transient and is null after deserialization. The
			// number 20 is the size passed to UndoStack.
			undoStack = new UndoStack(20);
		}
		return undoStack;
	}

	/**
	 * @return the list of species IDs
	 */
	public ArrayList<Long> getSpeciesIDs()
	{
		return speciesIDList;
	}

	/**
	 * @return the phase0 property.
	 */
	public FunctionProperty phase0Property()
	{
		return phase0;
	}

	/**
	 * @return the phase1 property.
	 */
	public FunctionProperty phase1Property()
	{
		return phase1;
	}

	/**
	 * @return the fade in function.
	 */
	public FunctionProperty fadeInProperty()
	{
		return fadeIn;
	}

	/**
	 * @return the fade out function.
	 */
	public FunctionProperty fadeOutProperty()
	{
		return fadeOut;
	}

	/**
	 * @return the diameter fade out function.
	 */
	public FunctionProperty rFadeOutProperty()
	{
		return rFadeOut;
	}

	/**
	 * @return Leaf taper property.
	 */
	public FunctionProperty leafTaperProperty()
	{
		return leafTaper;
	}

	/**
	 * @return the renderTreeFactor
	 */
	public double getRenderTreeFactor()
	{
		return renderTreeFactor;
	}

	/**
	 * @param renderTreeFactor the renderTreeFactor to set
	 */
	public void setRenderTreeFactor(double renderTreeFactor)
	{
		this.renderTreeFactor = renderTreeFactor;
	}

	/**
	 * @return the modifiers
	 */
	public PathModifierList getModifiers()
	{
		return modifiers;
	}

	/**
	 * @return the overlapMode
	 */
	public String getOverlapMode()
	{
		return overlapMode;
	}

	/**
	 * @param overlapMode the overlapMode to set
	 */
	public void setOverlapMode(String overlapMode)
	{
		this.overlapMode = overlapMode;
	}

	/**
	 * @return the overlapScale function.
	 */
	public FunctionProperty overlapScaleProperty()
	{
		return overlapScale;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see telnoro.project.data.ShapeDataObject#getIdentifier()
	 */
	@Override
	public long getIdentifier()
	{
		return identifier;
	}
}
