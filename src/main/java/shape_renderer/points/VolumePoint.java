/*
 * Holds the state of one volume sample: position, velocity, magnetic field, density, temperature,
 * pressure, color, weight and per-band coefficient arrays j, k_a, k_s, j_ion and beta. Species and
 * parent particle system are kept as long identifiers and looked up through Project.instance() on
 * every call, so getName, getSpecies, getG and getE1 depend on global project state.
 * calculateCoefficients fills the arrays from the species; write and read turn a point into a
 * tab-separated row in writeHeader's column order and back; merge folds other points into a
 * running mean. Every constructor calls reset first, which allocates the vectors that the later
 * set calls write into.
 */
package shape_renderer.points;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Color3d;
import iras.mathparser.functions.Function;
import iras.misc.Dimension3d;
import iras.misc.IrasString;
import iras.misc.ScientificFormat;
import iras.units.SI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.grid.GFieldGrid;

import valrenex.species.DefaultSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;

public class VolumePoint implements Serializable
{
	//output formatter
	private static final ScientificFormat format = new ScientificFormat("0.00000");
	/**
	 * Width passed to IrasString.write for every column of write and writeHeader.
	 */
	private static final int columnWidth = 20;

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as float; getPosition hands out a new Point3d, so editing the returned point never
	 * moves this one.
	 */
	protected Point3f position;

	private float pressure = 0;

	protected Vector3f velocity;

	protected Vector3f bField;

	protected float n = 0;

	protected Color3f color;

	protected float temperature = 0;

	/**
	 * A null array means the point does not emit, absorb, scatter or ionize; emits(), absorbs(),
	 * scatters() and write's flags test only for null.
	 */
	protected double[] j, k_a, k_s, j_ion;

	private double[] beta;

	/**
	 * Starts at 1 and is not restored by reset, so a reused point keeps its last weight.
	 */
	private float weight = 1;

	/**
	 * Resolved through Project on each lookup; setSpecies(null) stores 0.
	 */
	private long parentIdentifier = 0, speciesIdentifier = 0;

	/**
	 * Identifiers of ScaleSpecies already applied; setScaled keeps it free of duplicates.
	 */
	private ArrayList<Long> scaledSpecies = new ArrayList<Long>();

	private Dimension3d dxyz = new Dimension3d();

	/**
	 * Number of points averaged into this one, starting at 1; neither reset nor copy changes it.
	 */
	private int merged = 1;
	
	/**
	 * Cached phase function value at 0; infinity marks it as not yet computed.
	 */
	private double phase0 = Double.POSITIVE_INFINITY;
	
	protected double size = 0;

	public VolumePoint()
	{
		reset();
	}

	public VolumePoint(Point3d p, Vector3d v, double d)
	{
		this();

		position.set(p);
		velocity.set(v);
		color = new Color3f(1, 1, 1);
		// Density is narrowed to float; temperature, pressure and weight keep their defaults.
		n = (float)d;

		temperature = 0;

		j = null;
		k_a = null;
		k_s = null;
		j_ion = null;
	}

	public VolumePoint(Point3d p, Vector3d v, double d, double T)
	{
		this();

		position.set(p);
		velocity.set(v);
		color = new Color3f(1, 1, 1);
		n = (float)d;

		// Same as the three-argument form but also sets the temperature.
		temperature = (float)T;

		j = null;
		k_a = null;
		k_s = null;
	}

	public VolumePoint(VolumePoint p)
	{
		this();
		copy(p);
	}

	public VolumePoint(ShapeParticle p)
	{
		this();

		position.set(p.getPosition());
		velocity.set(p.getVelocity());
		setN(p.getDensity());
		setPressure(p.getPressure());
		setTemperature(p.getTemperature());
		setColor(new Color3d(p.getColor()));
	}

	/**
	 * Drops references so the data can be collected; afterwards anything that dereferences
	 * position, velocity, color or dxyz fails with NullPointerException, so the point must not be
	 * reused.
	 */
	public void dispose()
	{
		position = null;
		velocity = null;
		bField = null;
		color = null;
		j = null;
		j_ion = null;
		k_a = null;
		k_s = null;
		parentIdentifier = 0;
		speciesIdentifier = 0;
		dxyz = null;
		beta = null;

		if (scaledSpecies != null)
		{
			scaledSpecies.clear();
		}
	}

	/**
	 * Vectors and dxyz are copied by value, but j, k_a, k_s, j_ion and beta become shared
	 * references with p, so an in-place change such as merge's averaging also alters p's arrays;
	 * merged and phase0 are not copied.
	 */
	public void copy(VolumePoint p)
	{
		if (p == null)
		{
			return;
		}

		position.set(p.getPosition());
		velocity.set(p.getVelocity());
		color.set(p.getColor());

		j = p.getJ();
		k_a = p.getK_a();
		k_s = p.getK_s();
		j_ion = p.getJIon();
		speciesIdentifier = p.speciesIdentifier;
		parentIdentifier = p.parentIdentifier;
		// The list is rebuilt element by element, so the two points' lists stay independent.
		scaledSpecies.clear();

		for (int i = 0; i < p.scaledSpecies.size(); i++)
		{
			scaledSpecies.add((p.scaledSpecies.get(i)));
		}

		n = (float)p.getN();
		temperature = (float)p.getTemperature();
		weight = (float)p.getWeight();
		getDxyz().setSize(p.getDxyz());
		pressure = p.pressure;
		beta = p.beta;
		size = p.size;
	}

	/**
	 * Allocates fresh vectors and clears the coefficient arrays; weight, pressure, identifiers,
	 * scaledSpecies, merged and phase0 are left as they were.
	 */
	public void reset()
	{
		position = new Point3f();
		velocity = new Vector3f();
		bField = new Vector3f();
		color = new Color3f(1, 1, 1);
		n = 0;
		temperature = 0;

		j = null;
		j_ion = null;
		k_a = null;
		k_s = null;

		beta = null;

		getDxyz().setSize(0, 0, 0);
		size = 0;
	}

	/**
	 * Rows of the species result are used as 0 emission, 1 absorption, 2 scattering, 3 ionization;
	 * when the species returns null the previous coefficients stay in place.
	 */
	public void calculateCoefficients(Beam template, double nn, double ne, double np)
	{
		Species species = getSpecies();

		if (species == null)
		{

			return;
		}

		double[][] coeff = species.getCoefficients(template, this, nn, ne, np);

		if (coeff == null)
		{

			return;
		}
		
		 Point3d p = this.getPosition();
		
		 //correct for motion re GFieldGrid
		 GFieldGrid gGrid = (GFieldGrid)Project.instance().getData().getGFieldSystem().getField().getGrid();

		 if(gGrid != null)
		 {
			 try
			 {
				 double[] array = gGrid.shift(p, template, coeff[0]);
				 coeff[0] = array;
			 }
			 catch(Exception e)
			 {
				 System.out.println(e.getMessage());
			 }
		 }
		
		// The species flags decide which rows are kept; absorption is always stored.
		if (species.emits())
		{
			setJ(coeff[0]);
		}
		else
		{
			setJ(null);
		}

		setK_a(coeff[1]);

		if (species.scatters())
		{
			setK_s(coeff[2]);
		}
		else
		{
			setK_s(null);
		}

		if (species.isIonizes())
		{
			setJIon(coeff[3]);
		}
		else
		{
			setJIon(null);
		}
	}

	/**
	 * Parses a row produced by write; reset runs first, so missing trailing columns keep their
	 * defaults. Columns are 0 name, 1 ID (both skipped), 2-4 position, 5-7 velocity, 8 n, 9 T, 10
	 * weight, 11-13 color, 14-17 flags, 18 j, 19 k_a, 20 k_s. Float.valueOf throws
	 * NumberFormatException on a non-numeric field, and nothing here catches it.
	 */
	public void read(String buffer, int numBands)
	{
		reset();

		if ((buffer == null) || (buffer.isEmpty()))
		{
			return;
		}

		String[] strings = buffer.split("\t");

		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = strings[i].trim();
		}

		int num = strings.length;
		int index = 0;

		if (num > index)
		{
			index++;
		}

		if (num > index)
		{
			index++;
		}

		if (num > index)
		{
			position.x = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			position.y = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			position.z = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			velocity.x = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			velocity.y = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			velocity.z = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			n = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			temperature = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			weight = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			color.x = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			color.y = Float.valueOf(strings[index++]);
		}

		if (num > index)
		{
			color.z = Float.valueOf(strings[index++]);
		}

		// Boolean.valueOf yields true only for "true" in any case, so any other text counts as
		// false.
		boolean emits = false, absorbs = false, scatters = false;

		if (num > index)
		{
			emits = Boolean.valueOf(strings[index++]);
		}

		if (num > index)
		{
			absorbs = Boolean.valueOf(strings[index++]);
		}

		if (num > index)
		{
			scatters = Boolean.valueOf(strings[index++]);
		}

		// The ionizes column is skipped, so j_ion is never read back.
		if (num > index)
		{
			index++;
		}

		if ((num > index) && (emits))
		{
			j = new double[numBands];
			// The return value is ignored here, so an empty column leaves j as an all-zero array
			// of numBands, while k_a and k_s below become null in that case.
			parse(strings[index++], j);
		}
		else
		{
			// A false flag still advances the index, keeping later columns aligned; with emits
			// true, absorbs false, scatters true, j comes from column 18, 19 is skipped and k_s
			// comes from 20.
			index++;
		}

		if ((num > index) && (absorbs))
		{
			k_a = new double[numBands];
			k_a = parse(strings[index++], k_a);

		}
		else
		{
			index++;
		}

		if ((num > index) && (scatters))
		{
			k_s = new double[numBands];
			k_s = parse(strings[index++], k_s);
		}
		else
		{
			index++;
		}
	}

	/**
	 * Fills array from a colon-separated list and returns it, or null for null or empty input.
	 * String.split drops trailing empty pieces, so write's trailing colon adds no value; extra
	 * values beyond array.length are ignored and missing ones leave zeros.
	 */
	private double[] parse(String coeff, double[] array)
	{
		if ((coeff == null) || (coeff.isEmpty()) || (array == null))
		{
			return null;
		}

		String[] strings = coeff.split(":");

		int num = strings.length;

		if (num <= 0)
		{
			return null;
		}

		for (int i = 0; (i < num) && (i < array.length); i++)
		{
			// Each value passes through float, losing double precision.
			array[i] = (float)Float.valueOf(strings[i]);
		}

		return array;
	}

	/**
	 * Emits name, a fixed "0" ID, the scalar fields, flags derived from which arrays are non-null,
	 * then the arrays as colon lists; every column ends with a tab. Any exception is logged and an
	 * empty string returned.
	 */
	public String write()
	{
		try
		{
			boolean emits = (j != null);
			boolean absorbs = (k_a != null);
			boolean scatters = (k_s != null);

			String s = "";

			s = s.concat(IrasString.write(getName(), columnWidth) + "\t");

			s = s.concat(IrasString.write("0", columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(position.x), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(position.y), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(position.z), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(velocity.x), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(velocity.y), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(velocity.z), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(n), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(temperature), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(weight), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(color.x), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(color.y), columnWidth) + "\t");
			s = s.concat(IrasString.write(format.format(color.z), columnWidth) + "\t");
			s = s.concat(IrasString.write("" + emits, columnWidth) + "\t");
			s = s.concat(IrasString.write("" + absorbs, columnWidth) + "\t");
			s = s.concat(IrasString.write("" + scatters, columnWidth) + "\t");
			// The ionizes column is always written false, matching read, which skips it.
			s = s.concat(IrasString.write("false", columnWidth) + "\t");

			s = s.concat(parse(j) + "\t");
			s = s.concat(parse(k_a) + "\t");
			s = s.concat(parse(k_s) + "\t");

			return s;

		}
		catch (Exception e)
		{
			ErrorHandler.writeError(ErrorHandler.getStack(e));

			return "";
		}
	}

	/**
	 * Both the leading "# \r\n#" and the trailing "\r\n#" make every header line start with '#';
	 * the column order must match write and read.
	 */
	public static String writeHeader()
	{
		String s = "";

		s = s.concat("# \r\n#");
		s = s.concat(IrasString.write("Species Name", columnWidth) + "\t");
		s = s.concat(IrasString.write("ID", columnWidth) + "\t");
		s = s.concat(IrasString.write("x (m)", columnWidth) + "\t");
		s = s.concat(IrasString.write("y (m)", columnWidth) + "\t");
		s = s.concat(IrasString.write("z (m)", columnWidth) + "\t");
		s = s.concat(IrasString.write("vx (km/s)", columnWidth) + "\t");
		s = s.concat(IrasString.write("vy (km/s)", columnWidth) + "\t");
		s = s.concat(IrasString.write("vz (km/s)", columnWidth) + "\t");
		s = s.concat(IrasString.write("n (#/m^3)", columnWidth) + "\t");
		s = s.concat(IrasString.write("T (K)", columnWidth) + "\t");
		s = s.concat(IrasString.write("weighting", columnWidth) + "\t");
		s = s.concat(IrasString.write("red (0-1)", columnWidth) + "\t");
		s = s.concat(IrasString.write("green (0-1)", columnWidth) + "\t");
		s = s.concat(IrasString.write("blue (0-1)", columnWidth) + "\t");
		s = s.concat(IrasString.write("Emits ?", columnWidth) + "\t");
		s = s.concat(IrasString.write("Absorbs ?", columnWidth) + "\t");
		s = s.concat(IrasString.write("Scatters ?", columnWidth) + "\t");
		s = s.concat(IrasString.write("Ionizes ?", columnWidth) + "\t");
		s = s.concat(IrasString.write("j (v1:v2:...)", columnWidth) + "\t");
		s = s.concat(IrasString.write("k_a (v1:v2:...)", columnWidth) + "\t");
		s = s.concat(IrasString.write("k_s (v1:v2:...)", columnWidth) + "\t");

		s = s.concat("\r\n#");

		return s;
	}

	/**
	 * A null array is written as "0:"; otherwise each formatted value is followed by ':'.
	 */
	private String parse(double[] array)
	{
		if (array == null)
		{
			return "0:";
		}

		String buffer = "";

		for (int i = 0; i < array.length; i++)
		{
			buffer = buffer.concat("" + format.format(array[i]) + ":");
		}

		return buffer;
	}

	/**
	 * Equality rests only on exact class, parent identifier and species identifier, so two points
	 * at different positions with the same parent and species are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		if (o.getClass() != this.getClass())
		{
			return false;
		}

		VolumePoint p = (VolumePoint)o;

		if (p.parentIdentifier != this.parentIdentifier)
		{
			return false;
		}

		if (p.speciesIdentifier != this.speciesIdentifier)
		{
			return false;
		}

		return true;
	}

	/**
	 * Keeps a running mean: each value becomes (old*merged + new)/(merged+1). With n=2, merging
	 * n=4 gives (2*1+4)*0.5=3 and merged=2; then merging n=6 gives (3*2+6)/3=4, the mean of 2, 4
	 * and 6. p counts as one point whatever its own merged count; weight, dxyz and size are not
	 * averaged.
	 */
	public void merge(VolumePoint p)
	{
		try
		{
			if (p == null)
			{
				return;
			}

			float factor = (1f / (merged + 1f));

			position.scale(merged);
			position.add(p.position);
			position.scale(factor);

			velocity.scale(merged);
			velocity.add(p.velocity);
			velocity.scale(factor);

			bField.scale(merged);
			bField.add(p.bField);
			bField.scale(factor);

			color.scale(merged);
			color.add(p.color);
			color.scale(factor);

			// An array present only in p is copied independently; one present only here is left
			// unchanged. When both exist the loop runs over this point's length, so p's array must
			// be at least as long.
			if (p.j != null)
			{
				if (j == null)
				{
					j = new double[p.j.length];
					j = Arrays.copyOf(p.j, p.j.length);
				}
				else
				{
					for (int i = 0; i < j.length; i++)
					{
						j[i] *= merged;
						j[i] += p.j[i];
						j[i] *= factor;
					}
				}
			}

			if (p.j_ion != null)
			{
				if (j_ion == null)
				{
					j_ion = new double[p.j_ion.length];
					j_ion = Arrays.copyOf(p.j_ion, p.j_ion.length);
				}
				else
				{
					for (int i = 0; i < j_ion.length; i++)
					{
						j_ion[i] *= merged;
						j_ion[i] += p.j_ion[i];
						j_ion[i] *= factor;
					}
				}
			}

			if (p.k_a != null)
			{
				if (k_a == null)
				{
					k_a = new double[p.k_a.length];
					k_a = Arrays.copyOf(p.k_a, p.k_a.length);
				}
				else
				{
					for (int i = 0; i < k_a.length; i++)
					{
						k_a[i] *= merged;
						k_a[i] += p.k_a[i];
						k_a[i] *= factor;
					}
				}
			}

			if (p.k_s != null)
			{
				if (k_s == null)
				{
					k_s = new double[p.k_s.length];
					k_s = Arrays.copyOf(p.k_s, p.k_s.length);
				}
				else
				{
					for (int i = 0; i < k_s.length; i++)
					{
						k_s[i] *= merged;
						k_s[i] += p.k_s[i];
						k_s[i] *= factor;
					}
				}
			}

			if (p.beta != null)
			{
				if (beta == null)
				{
					beta = new double[p.beta.length];
					beta = Arrays.copyOf(p.beta, p.beta.length);
				}
				else
				{
					for (int i = 0; i < beta.length; i++)
					{
						beta[i] *= merged;
						beta[i] += p.beta[i];
						beta[i] *= factor;
					}
				}
			}

			n *= merged;
			n += p.n;
			n *= factor;

			temperature *= merged;
			temperature += p.temperature;
			temperature *= factor;

			pressure *= merged;
			pressure += p.pressure;
			pressure *= factor;

			merged++;
		}
		catch (Exception e)
		{
			// An exception here leaves fields averaged up to the failing step and merged not
			// incremented.
			ErrorHandler.writeError(e);
		}
	}
	
	/**
	 * While the cache is above 1 (including the initial infinity) the phase function is evaluated
	 * at 0; a result of 1 or less is cached, a larger one is recomputed next call. Without a phase
	 * function 1 is returned and nothing is cached.
	 */
	public double getPhase0()
	{
		if(phase0 > 1)
		{
			Function f = getG();
			
			if(f == null)
			{
				return 1;
			}
			else
			{
				phase0 = getG().getY(0);
			}
		}
		
		if(Double.isInfinite(phase0))
		{
			return 1;
		}
		
		return phase0;
	}

	public boolean scatters()
	{
		return k_s != null;
	}

	public boolean absorbs()
	{
		return k_a != null;
	}

	public boolean emits()
	{
		return j != null;
	}

	public Point3d getPosition()
	{
		return new Point3d(position);
	}

	public void setPosition(Point3d position)
	{
		this.position.set(position);
	}

	public void setPosition(double x, double y, double z)
	{
		position.set((float)x, (float)y, (float)z);
	}

	public Vector3d getVelocity()
	{
		return new Vector3d(velocity);
	}

	public void setVelocity(Vector3d velocity)
	{
		if (velocity == null)
		{
			return;
		}

		this.velocity.set(velocity);
	}

	public void setVelocity(double x, double y, double z)
	{
		velocity.set((float)x, (float)y, (float)z);
	}

	public Vector3d getBField()
	{
		return new Vector3d(bField);
	}

	public void setBField(Vector3d bField)
	{
		if (bField == null)
		{
			return;
		}

		this.bField.set(bField);
	}

	public void setBField(double x, double y, double z)
	{
		bField.set((float)x, (float)y, (float)z);
	}

	public double getN()
	{
		return n;
	}

	public void setN(double n)
	{
		this.n = (float)n;
	}

	public Color3d getColor()
	{
		return new Color3d(color);
	}

	public void setColor(Color3d color)
	{
		this.color.set(color);
	}

	/**
	 * getSpecies never returns null, so "Unknown" appears only when the parent lookup gives null;
	 * otherwise the form is parent.species[type].
	 */
	public String getName()
	{
		Species species = getSpecies();
		ShapeParticleSystem parent = getParent();

		if ((species == null) || (parent == null))
		{
			return "Unknown";
		}

		return parent.toString() + "." + species.getName() + "[" + species.getTypeName() + "]";
	}

	/**
	 * True when any of the four coefficient arrays exists; beta is not considered.
	 */
	public boolean hasCoefficients()
	{
		if ((j == null) && (k_a == null) && (k_s == null) && (j_ion == null))
		{
			return false;
		}
		return true;
	}

	public double[] getJ()
	{
		return j;
	}

	public double[] getJIon()
	{
		return j_ion;
	}

	/**
	 * Stores the caller's array itself; later changes to it show up in this point, as with the
	 * other array setters.
	 */
	public void setJIon(double[] j)
	{
		j_ion = j;
	}

	public void setJ(double[] j)
	{
		this.j = j;
	}

	public double[] getK_a()
	{
		return k_a;
	}

	public void setK_a(double[] k_a)
	{
		this.k_a = k_a;
	}

	public double[] getK_s()
	{
		return k_s;
	}

	public void setK_s(double[] k_s)
	{
		this.k_s = k_s;
	}

	public double getTemperature()
	{
		return temperature;
	}

	public void setTemperature(double temperature)
	{
		this.temperature = (float)temperature;
	}

	/**
	 * Looks the species up directly, without the DefaultSpecies fallback, so an unknown identifier
	 * gives false.
	 */
	public boolean isIonization()
	{
		Species species = Project.instance().getParameters().physicsParam.getSpecies(speciesIdentifier);

		if (species == null)
		{
			return false;
		}

		return species.isIonizes();
	}

	public double getWeight()
	{
		return weight;
	}

	public void setWeight(double weight)
	{
		this.weight = (float)weight;
	}

	public ShapeParticleSystem getParent()
	{

		return Project.instance().getData().getParticleSystem(parentIdentifier);
	}

	/**
	 * Null is ignored and the previous parent kept, unlike setSpecies, which clears its
	 * identifier.
	 */
	public void setParent(ShapeParticleSystem system)
	{
		if (system == null)
		{
			return;
		}

		parentIdentifier = system.getIdentifier();
	}

	public Function getG()
	{
		Species species = Project.instance().getParameters().physicsParam.getSpecies(speciesIdentifier);

		if (species == null)
		{
			return null;
		}

		return species.getPhaseFunction();
	}

	/**
	 * Computes h*c/E1; when the species is unknown E1 is 0 and the double division yields an
	 * infinite value instead of throwing.
	 */
	public double getIonizingWavelength()
	{
		double value = (SI.h * SI.c / getE1());
		return value;
	}

	public double getAlpha_b()
	{
		Species species = Project.instance().getParameters().physicsParam.getSpecies(speciesIdentifier);

		if (species == null)
		{
			return 0;
		}

		return species.getAlpha_b();
	}

	public double getE1()
	{
		Species species = Project.instance().getParameters().physicsParam.getSpecies(speciesIdentifier);

		if (species == null)
		{
			return 0;
		}

		return species.getE1();
	}

	/**
	 * Falls back to DefaultSpecies, so callers always get a species.
	 */
	public Species getSpecies()
	{
		Species species = Project.instance().getParameters().physicsParam.getSpecies(speciesIdentifier);

		if (species == null)
		{
			species = DefaultSpecies.instance();
		}

		return species;
	}

	public void setSpecies(Species species)
	{
		if (species == null)
		{
			speciesIdentifier = 0;
			return;
		}

		speciesIdentifier = species.getIdentifier();
	}

	/**
	 * species must be non-null; membership compares boxed Long values.
	 */
	public boolean isScaled(ScaleSpecies species)
	{
		if (scaledSpecies == null)
		{
			return false;
		}

		return scaledSpecies.contains(species.getIdentifier());
	}

	public void setScaled(ScaleSpecies species)
	{
		if (scaledSpecies == null)
		{
			scaledSpecies = new ArrayList<Long>();
		}

		if (scaledSpecies.contains(species.getIdentifier()))
		{
			return;
		}

		scaledSpecies.add(species.getIdentifier());
	}

	/**
	 * Returns the internal object, so a caller's changes affect this point; setDxyz copies the
	 * size instead.
	 */
	public Dimension3d getDxyz()
	{
		return dxyz;
	}

	public void setDxyz(Dimension3d dxyz)
	{
		this.dxyz.setSize(dxyz);
	}

	/**
	 * Returns -(r + z) with r the distance from the origin; at (3, 0, 4), r = 5 and the result is
	 * -9.
	 */
	public double getLightTravelTime()
	{
		double time = 0;

		double r = 0;
		double x = position.x;
		double y = position.y;
		double z = position.z;

		//distance from the origin
		r = position.distance(new Point3f(0, 0, 0));

		time = -(r + getPosition().z);

		return time;
	}

	public double getPressure()
	{
		return pressure;
	}

	public void setPressure(double pressure)
	{
		this.pressure = (float)pressure;
	}

	public double[] getBeta()
	{
		return beta;
	}

	public void setBeta(double[] beta)
	{
		this.beta = beta;
	}

	/**
	 * Coordinates are stored as float and widened on return.
	 */
	public double getX()
	{
		return position.x;
	}
	public double getY()
	{
		return position.y;
	}
	public double getZ()
	{
		return position.z;
	}
	
	/**
	 * Only set, copied and cleared by reset; nothing else here reads it.
	 */
	public double getSize()
	{
		return size;
	}
	
	public void setSize(double size)
	{
		this.size = size;
	}
}
