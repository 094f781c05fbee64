package telnoro.project.data;

import iras.parameters.Parameters;

/**
 * Import settings for ASCII particle files. Column numbers are 1-based and are turned into token
 * indices by subtracting 1.
 */
public class ExternalParameters extends Parameters
{
	/** True if position is enabled. */
	public boolean posEnabled = true;
	/** True if velocity is enabled. */
	public boolean velEnabled = true;
	/** True if fluid density is enabled. */
	public boolean densityEnabled = true;
	
	/** Tab separator flag */
	public boolean tabSeparator = true;
	/** Space separator flag */
	public boolean spaceSeparator = false;
	/** Other separator flag */
	public boolean otherSeparator = false;
	/** Character of the separator if others are not used/selected */
	public String charSeparator = ";";
	
	/** Column number of X position. Used to identify and load. */
	public int xPosColumn = 1;
	/** Column number of Y position. Used to identify and load. */
	public int yPosColumn = 2;
	/** Column number of Z position. Used to identify and load. */
	public int zPosColumn = 3;
	/** Column number of X velocity. Used to identify and load. */
	public int xVelColumn = 4;
	/** Column number of Y velocity. Used to identify and load. */
	public int yVelColumn = 5;
	/** Column number of Z velocity. Used to identify and load. */
	public int zVelColumn = 6;
	/** Column number of fluid density. Used to identify and load. */
	public int densityColumn = 7;
	
	/**
	 * @see iras.parameters.Parameters#setDefault()
	 */
	@Override
	public void setDefault()
	{
		posEnabled = true;
		velEnabled = true;
		densityEnabled = true;
		xPosColumn = 1;
		yPosColumn = 2;
		zPosColumn = 3;
		xVelColumn = 4;
		yVelColumn = 5;
		zVelColumn = 6;
		densityColumn = 7;
		tabSeparator = true;
		spaceSeparator = false;
		otherSeparator = false;
		// The tab flag is checked first and the space flag second. charSeparator is used only when
		// both are false.
		charSeparator = ";";
	}
	
	/**
	 * @see iras.parameters.Parameters#copy(iras.parameters.Parameters)
	 */
	public void copy(Parameters p)
	{
		if (!(p instanceof ExternalParameters))
			return;
		ExternalParameters c = (ExternalParameters) p;
		posEnabled = c.posEnabled;
		velEnabled = c.velEnabled;
		densityEnabled = c.densityEnabled;
		xPosColumn = c.xPosColumn;
		yPosColumn = c.yPosColumn;
		zPosColumn = c.zPosColumn;
		xVelColumn = c.xVelColumn;
		yVelColumn = c.yVelColumn;
		zVelColumn = c.zVelColumn;
		densityColumn = c.densityColumn;
		tabSeparator = c.tabSeparator;
		spaceSeparator = c.spaceSeparator;
		otherSeparator = c.otherSeparator;
		charSeparator = c.charSeparator;
	}
}
