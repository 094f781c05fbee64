package telnoro.project.data;

import iras.j3d.shapes.J3DSphere;

import shape3d.helpers.SphereHelper;

import shape_renderer.inputs.ParticleInput;

public class ShapeBackground extends ShapeParticleSystem
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Background particle system to display the background stars.
	 * Constructor constructs the input particle data system.
	 */
	public ShapeBackground()
	{
		initialize();
	}
	
	/**
	 * Initializes the data system.
	 */
	private void initialize()
	{
		ParticleInput input = new ParticleInput();
		try
		{
			// The render size comes from this function string. If parsing fails, the input keeps
			// its default size.
			input.getRenderSize().setFunctionString("2+rand(x)*5");
		}
		catch (Exception e)
		{
		}
		getShapeParameters().setInput(input);
		// Particle mesh
		SphereHelper helper = new SphereHelper();
		setHelper(helper);
		// Particle mesh setup
		J3DSphere sphere = (J3DSphere) helper.getShape();
		// The helper must be set before its shape is changed, because the sphere is obtained
		// through the helper.
		sphere.setTransparency(0.5);
		sphere.setrMax(100);
		// the shell is rebuilt at the new radius (the stars are placed on it)
		sphere.reset();
		setName("Background");
	}
	
}
