/*
 * Builds the geometry of system C from systems A and B, using the chosen operation and subtract
 * flag. Each source geometry is copied and moved by its own system's transform before the merge,
 * so A's and B's shapes are not modified. C's color is set to the average of A's and B's colors.
 * If no C was set, one is created on the first execute; it is not added to the project data here.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.vecmath.Color3f;

import shape3d.helpers.GenericHelper;

import telnoro.project.data.ShapeParticleSystem;

public class BooleanCommand extends Command
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Operation codes passed to mergeGeometry. Their values match the indices of the names in
	 * getOperationTypes.
	 */
	public static final int UNION = 0;
	public static final int DIFFERENCE = 1;
	public static final int INTERSECTION = 2;
	
	private ShapeParticleSystem systemA = null;
	private ShapeParticleSystem systemB = null;
	private ShapeParticleSystem systemC = null;
	
	/**
	 * The default of 0 is UNION.
	 */
	private int operation = 0;
	/**
	 * Passed unchanged to mergeGeometry together with the operation.
	 */
	private boolean subtract = false;
	
	public BooleanCommand()
	{
		super();
		initialize();
	}
	
	private void initialize()
	{
	}
	
	/**
	 * Drops all three system references. Execute then does nothing until A and B are set again.
	 */
	public void dispose()
	{
		systemA = null;
		systemB = null;
		systemC = null;
	}
	
	public void execute()
	{
		if(systemA == null || systemB == null)
			return;
		
		// An existing C is reused, so repeated executes replace C's geometry instead of creating
		// new systems.
		if(systemC == null)
			systemC = createSystem();
		
		// A C supplied through setSystemC must have a helper whose shape is a J3DGeneric, or this
		// cast fails.
		J3DGeneric gShape = (J3DGeneric)systemC.getHelper().getShape();
		
		J3DGeometry aGeo = systemA.getHelper().getShape().getGeometry().copy();
		J3DGeometry bGeo = systemB.getHelper().getShape().getGeometry().copy();
		J3DGeometry cGeo = new J3DGeometry();
		
		aGeo.transform(systemA.getTransform());
		bGeo.transform(systemB.getTransform());
		
		cGeo.mergeGeometry(aGeo, bGeo, operation, isSubtract());
		gShape.setGeometry(cGeo);
		
		// Example: A red (1,0,0) and B blue (0,0,1) sum to (1,0,1), and scaling by 0.5 gives
		// (0.5,0,0.5). The value copied from A is overwritten by the add.
		Color3f aColor = new Color3f(systemA.getParameters().getColor());
		Color3f bColor = new Color3f(systemB.getParameters().getColor());
		Color3f cColor = new Color3f(aColor);
		
		cColor.add(aColor, bColor);
		cColor.scale(0.5f);
		
		systemC.getParameters().setColor(cColor.get());
		
		// The averaged color goes both to C's parameters and to the shape. Reset runs last, after
		// the geometry and color are set.
		gShape.setColor(cColor);
		
		gShape.reset();
	}
	
	private ShapeParticleSystem createSystem()
	{
		if(systemA == null || systemB == null)
			return null;
		
		ShapeParticleSystem c = new ShapeParticleSystem();
		c.setName("System Group");
		// The helper is replaced only when it is not already a GenericHelper.
		if(!(c.getHelper() instanceof GenericHelper))
			c.setHelper(new GenericHelper());
		
		return c;
	}
	
	/**
	 * Returns a new list on every call; the entry at index i names operation code i.
	 */
	public static ArrayList<String> getOperationTypes()
	{
		ArrayList<String> types = new ArrayList<String>();
		types.add("Union");
		types.add("Difference");
		types.add("Intersection");
		
		return types;
	}

	public ShapeParticleSystem getSystemA()
	{
		return systemA;
	}

	public void setSystemA(ShapeParticleSystem systemA)
	{
		this.systemA = systemA;
	}

	public ShapeParticleSystem getSystemB()
	{
		return systemB;
	}

	public void setSystemB(ShapeParticleSystem systemB)
	{
		this.systemB = systemB;
	}

	public int getOperation()
	{
		return operation;
	}

	public void setOperation(int operation)
	{
		this.operation = operation;
	}

	public ShapeParticleSystem getSystemC()
	{
		return systemC;
	}

	public void setSystemC(ShapeParticleSystem systemC)
	{
		this.systemC = systemC;
	}

	public boolean isSubtract()
	{
		return subtract;
	}

	public void setSubtract(boolean subtract)
	{
		this.subtract = subtract;
	}
}
