package shape_renderer.inputs;

import iras.misc.Dimension3d;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class HDFCalculator
{
	static final double auSI = 1.49598E11; //Converts AU to meter
	
	public HDFCalculator()
	{
		update();
	}
	
	public void dispose()
	{
		;
	}
	
	//Variables
	private double T_i = 0.0;
	private double r_i = 0.0;
	private double n_i = 0.0;
	private double B_i = 0.0;
	private double rho_i = 0.0;
	private double v_i = 0.0;
	
	//Last step is to update all variables based on variables that have been set
	//rho is in units of 10^-6 g/mm^3
	private void update()
	{
		B_i = 10;
		v_i = 190;
		T_i = 565000; //kelvin
		r_i = 4.48794E09; //0.03 AU in meters
		
		// With beta_i = 1, B_i = 10 and M = 1, the line below gives 9.35e-14 * 1 * 1 *
		// (4.48794E09/7.4799E09 = 0.6) * 0.5 = 2.805e-14.
		double beta_i = 1.0;
		double M = 1.0;
		
		rho_i = 9.35e-14*beta_i*Math.pow((B_i/10), 2.0)*(r_i/7.4799E09)*(0.5/M);
		// The divide and multiply together scale by 1000, so rho_i = 2.805e-11 and n_i comes to
		// about 1.29e16.
		rho_i/=1000.0;
		rho_i*=1.0e6;
		
		n_i = rho_i/2.171e-27;
	}
	
	public double calc_N(double rhoHDF)
	{
		double nSI = rhoHDF*n_i; //Units of 1/m^3
		return nSI;
	}
	
	public Vector3d calc_Vel(Vector3d vHDF)
	{
		Vector3d vel = new Vector3d(vHDF);
		vel.scale(v_i*1000);
		return vel;
	}
	
	public Vector3d calc_B(Vector3d bHDF)
	{
		Vector3d b = new Vector3d(bHDF);
		b.scale(10000);
		return b;
	}
	
	public Point3d calc_Pos(Point3d posHDF)
	{
		//r_i is in meters
		Point3d pos = new Point3d(posHDF);
		pos.scale(r_i);
		return pos;
	}
	
	public Point3d calc_InvPos(Point3d siPos)
	{
		Point3d hdfPos = new Point3d(siPos);
		hdfPos.scale(1/r_i);
		return hdfPos;
	}
	
	public Dimension3d calc_Dim(double[] dimHDF) //dimHDF is an n length array
	{
		Dimension3d dim = new Dimension3d(dimHDF);
		dim.scale(r_i);
		
		return dim;
	}

	/**
	 * Inputs are raw HDF values, not converted ones. For example, rho = 1, |B| = 1 and |V| = 1
	 * give M_a = 1, beta = 1 and T = 1/3, which returns about 188333 K.
	 */
	public double calc_T(double rhoHDF, Vector3d magHDF, Vector3d velHDF)
	{
		double gamma = 5.0/3.0; //adiabatic ratio for mono-atomic ion gas
		// This must stay equal to gamma - 1 if gamma changes.
		double gammam1 = 2.0/3.0;
		
		double B = magHDF.length();
		double V = velHDF.length();
		double V_a = B/Math.sqrt(rhoHDF); //Alfven Velocity
		double M_a = V/V_a; //Alfven Mach Number
		
		double T;
		// Only Alfven Mach numbers above 0.3 use the beta-based formula; slower flow uses the
		// density term alone.
		if(M_a > .3)
		{
			double beta = Math.pow(rhoHDF,gamma)/(B*B);
			T = Math.pow(rhoHDF, gammam1);
			T = T*M_a*M_a/beta;
			T = T*0.5*gammam1;
		}
		else
			T = Math.pow(rhoHDF, gammam1);
		
		return T*T_i;
	}
	
	public double getRho_i()
	{
		return rho_i;
	}

	public double getT_i()
	{
		return T_i;
	}

	public double getR_i()
	{
		return r_i;
	}

	public double getN_i()
	{
		return n_i;
	}

	public double getB_i()
	{
		return B_i;
	}
}
