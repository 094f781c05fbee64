package shape3d.helpers;

import iras.j3d.shapes.J3DMesh;
import iras.shapes.parameters.MeshParameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.helpers.panels.MeshPanel;

import telnoro.project.data.ShapeParticle;

/**
 * A helper for Mesh shapes.
 */
public class MeshHelper extends ShapeHelper
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a helper for Mesh shapes.
	 */
	public MeshHelper()
	{
		super();
		setName("Mesh");
		setShape(new J3DMesh());
	}
	
	/**
	 * Generates a mesh.
	 * 
	 * @param pList the p list
	 */
	public void generate(ArrayList<ShapeParticle> pList)
	{
		ArrayList <Point3d> points = new ArrayList <Point3d> ();

		// Positions are added in particle order; an empty list passes an empty point list to
		// create.
		for(int i = 0; i<pList.size(); i++)
		{
			// The particle's own point object is passed on, not a copy as far as this code shows.
			Point3d p = pList.get(i).getPosition();
			points.add(p);
		}		
		J3DMesh mesh = (J3DMesh)getShape();

		mesh.create(points);
	}

	/**
	 * Creates an editor panel for the Mesh helper.
	 */
	protected JPanel createPanel()
	{
		return new MeshPanel((J3DMesh)getShape());
	}

	/**
	 * Deserialisation method.
	 */
	public Object readResolve() throws ObjectStreamException 
	{
		super.readResolve();
		
		if(getShape() == null && iShape != null)
		{
			setShape(new J3DMesh((MeshParameters)iShape.getParameters()));
			getShape().setModifiers(iShape.getModifierList());
		}
		
		return this;
	}
}
