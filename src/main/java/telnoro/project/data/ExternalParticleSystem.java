package telnoro.project.data;

import iras.error.ErrorHandler;
import iras.io.IrasFile;
import iras.io.IrasFileReader;
import iras.misc.NumberUtils;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * 
 * @brief Implementation of a ShapeParticleSystem, which is a system that will load
 * the input particle data from ASCII file. Different than other particle systems, this system
 * class require a file path and parameters to construct.
 *
 */
public class ExternalParticleSystem extends ShapeParticleSystem implements
		Serializable
{
	private static final long serialVersionUID = 1L;

	/** Filename of the input particle system */
	private String filename = null;
	
	/** Parameters for importing configuration. */
	protected ExternalParameters param = new ExternalParameters();
	
	/** Transient reader to load the file. */
	private transient BufferedReader reader;
	
	/** Overall particles in the system */
	protected int numParticles = 0;
	
	/** Current line reached while loading. */
	protected int currentLine = 0;
	
	/**
	 * Constructor reads in the file from a path name.
	 * @param filename: file name of the input.
	 * @param param: parameters of the input file.
	 * @throws Exception never for a load failure; a file that cannot be loaded is reported by the
	 * load task.
	 */
	public ExternalParticleSystem(String filename, ExternalParameters param)
		throws Exception
	{
		// Loading starts inside the constructor. The particles may arrive after the constructor
		// has returned.
		this.filename = filename;
		this.param = param;
		load();
	}
	
	/**
	 * Method to load input particles from file.
	 * @throws Exception never for a read failure; the task reports it through the error handler.
	 */
	private void load() throws Exception
	{
		// Do not run if no file name set.
		if (filename == null) return;
		
		// Creates a local task.
		class LoadTask extends Task
		{
			public void task()
			{
				try
				{
					// Open a file
					IrasFile file = new IrasFile(ExternalParticleSystem.this.filename);
					if (file.exists() == false)
						throw new Exception("File does not exist");
					// Holding list.
					ArrayList<ShapeParticle> particles = new ArrayList<ShapeParticle>();
					// Reader start.
					IrasFileReader reader = new IrasFileReader();
					reader.open(ExternalParticleSystem.this.filename);
					// Get the number of lines
					int numLines = IrasFile.numLines(file);
					// Set TaskObserver
					setName("Importing particle system");
					setSteps(numLines);
					// Start reading the file.
					try
					{
						// Each data line advances progress by one. Comment lines and the add loop
						// below also count against the same numLines steps.
						while (check() == true)
						{
							String line = reader.nextLine();
							// A null line means end of file. Lines starting with # and blank lines are skipped.
							// Any other line becomes a particle, even if none of its fields parse.
							if (line == null)
								break;
							// Comments start with #, simply ignore the
							// markers.
							if (line.startsWith("#") || line.trim().length() == 0)
								continue;
							// Import the particle information.
							ShapeParticle particle = new ShapeParticle();
							ExternalParticleSystem.this.importParticle(line, particle);
							// Add to the list
							particles.add(particle);
							advance(1);
						}
					}
					catch (Exception e) 
					{
					}
					// Close the file reader.
					reader.close();
					// Now add everything into the particle system.
					for (int i = 0; i < particles.size() && check(); i++)
					{
						ShapeParticle particle = particles.get(i);
						ExternalParticleSystem.this.addParticle(particle);
						advance(1);
					}
					// Rebuild the particles.
					setName("Rebuilding particle system");
					setSteps(0);
					ExternalParticleSystem.this.rebuild();
					ExternalParticleSystem.this.update();
				}
				catch (Exception e)
				{
					ErrorHandler.display(e);
				}
			}
		}
		// Runs the task.
		LoadTask task = new LoadTask();
		TaskManager.run(task);
	}
	
	/**
	 * Gets the external particle parameters.
	 * @return external particle parameters.
	 */
	public ExternalParameters getExternalParameters()
	{
		return param;
	}
	
	/**
	 * Imports a particle by reading a line of string, depending on the token, and assigns
	 * the values of particle data.
	 * @param buffer string from the file.
	 * @param particle particle to store the information.
	 */
	private void importParticle(String buffer, ShapeParticle particle)
	{
		// Check the buffer and particle
		if (buffer == null || particle == null)
			return;
		try
		{
			Point3d pos = new Point3d();
			Vector3d vel = new Vector3d();
			double density = 0;
			// Create the token
			StringTokenizer token;
			// Prepare delimiter
			if (param.tabSeparator == true)
			{
				token = new StringTokenizer(buffer, "\t");
			}
			else
			if (param.spaceSeparator == true)
			{
				token = new StringTokenizer(buffer, " ");
			}
			else
			{
				// Tab takes priority, then space, then the custom separator. StringTokenizer
				// merges consecutive delimiters, so empty columns shift the indices.
				token = new StringTokenizer(buffer, param.charSeparator);
			}
			// Extract the informations.
			String[] tokens = new String[token.countTokens()];
			for (int i = 0; i < tokens.length; i++)
			{
				tokens[i] = token.nextToken();
			}
			// Get position information
			if (param.posEnabled)
			{
				// Each group has its own try block. A missing or bad column leaves only that group
				// at its default, and the others still load.
				try
				{
					pos.x = NumberUtils.getDoubleValue(tokens[param.xPosColumn - 1]);
					pos.y = NumberUtils.getDoubleValue(tokens[param.yPosColumn - 1]);
					pos.z = NumberUtils.getDoubleValue(tokens[param.zPosColumn - 1]);
					particle.setPosition((float)pos.x, (float)pos.y, (float)pos.z);
				}
				catch (Exception e)
				{
				}
			}
			// Read density information
			if (param.densityEnabled)
			{
				try
				{
					density = NumberUtils.getDoubleValue(tokens[param.densityColumn - 1]);
					particle.setDensity((float)density);
				}
				catch (Exception e)
				{
				}
			}
			// Read velocity information
			if (param.velEnabled)
			{
				try
				{
					vel.x = NumberUtils.getDoubleValue(tokens[param.xVelColumn - 1]);
					vel.y = NumberUtils.getDoubleValue(tokens[param.yVelColumn - 1]);
					vel.z = NumberUtils.getDoubleValue(tokens[param.zVelColumn - 1]);
					particle.setVelocity((float)vel.x, (float)vel.y, (float)vel.z);
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
}
