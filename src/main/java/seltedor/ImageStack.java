/*
 * Loads a list of image files into an array of PrecisionImage slices and records the largest
 * alpha, red, green, blue and grey value found across them. importImages clears any earlier stack,
 * reads the files in parallel through a ShapeForkPool, waits for it, then calls calcExtrema, which
 * scans the slices in parallel too. Slice i always comes from file i, so slice order follows list
 * order. The dimension getters return -1 while no array exists.
 */
package seltedor;

import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.old.ImageOp;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import qdx.threading.QDXFork;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;

public class ImageStack
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until an import with a non-empty list; a slot stays null where its import was skipped
	 * or failed.
	 */
	private PrecisionImage[] images;
	private double maxA = 0;
	private double maxR = 0;
	private double maxG = 0;
	private double maxB = 0;
	private double max = 0;
	private double maxGrey = 0;

	public ImageStack()
	{
		initialize();
	}

	private void initialize()
	{
	}

	public void dispose()
	{
	}

	public void clear()
	{
		if(images == null)
			return;

		// Wipe out images
		for(int i = 0; i < images.length; ++i)
			if(images[i] != null)
				images[i].dispose();

		images = null;
	}

	public void importImages(final ArrayList<String> filenames, ImageModifierList modifiers)
	{
		// Old slices are disposed first, so a null or empty list leaves the stack empty rather
		// than stale.
		clear();

		if(filenames == null || filenames.isEmpty())
			return;

		images = new PrecisionImage[filenames.size()];

		ShapeForkPool pool = new ShapeForkPool();
		class ImportFork extends ShapeFork
		{
			@Override
			public QDXFork newInstance()
			{
				return new ImportFork();
			}

			public void execute()
			{
				final int start = getStart();
				final int end = getEnd();

				for(int i = start; i < end; ++i)
				{
					// When the advance call returns false the file is not read and its slot stays
					// null.
					if(task.advance(1) == false)
						continue;

					// Import one image
					PrecisionImage image = null;

					try
					{
						String filename = filenames.get(i);

						// The suffix picks the reader: .araw gives a TransparentImage with alpha,
						// .raw a plain PrecisionImage, and anything else goes through
						// ImageOp.loadImage.
						if(filename.endsWith(".araw"))
						{
							image = new TransparentImage();
							image.read(filename);
						}
						else if(filename.endsWith(".raw"))
						{
							image = new PrecisionImage();
							image.read(filename);
						}
						else
						{
							BufferedImage bImage = ImageOp.loadImage(filename);
							image = new PrecisionImage(bImage);
						}
					}
					catch(Exception e)
					{
						// A failed read is logged and leaves a null slot instead of stopping the
						// other files.
						ErrorHandler.writeError(e);
						image = null;
					}

					// Apply modifiers
					if(modifiers != null && image != null)
						modifiers.apply(image);

					images[i] = image;
				}
			}
		}

		pool.run(new ImportFork(), filenames.size(), "Importing images");
		// Waiting is required because calcExtrema reads every slot.
		pool.waitUntilDone();

		// Slots of skipped or failed imports stay null; calcExtrema leaves those out.
		calcExtrema();
	}

	private void calcExtrema()
	{
		// Maxima restart at zero, so values at or below zero never raise them and a stack of only
		// null slots reports 0 everywhere.
		maxA = 0;
		maxR = 0;
		maxG = 0;
		maxB = 0;
		maxGrey = 0;

		// Build list of extrema for all channels of all images, so they can be combined in a unsynchronized thread-safe way
		final double[] aArray = new double[images.length];
		final double[] rArray = new double[images.length];
		final double[] gArray = new double[images.length];
		final double[] bArray = new double[images.length];
		final double[] greyArray = new double[images.length];

		// Create the fork pool and fork
		ShapeForkPool pool = new ShapeForkPool();
		class ExtremaFork extends ShapeFork
		{
			@Override
			public QDXFork newInstance()
			{
				return new ExtremaFork();
			}

			public void execute()
			{
				final int start = getStart();
				final int end = getEnd();
				final double[] extrema = new double[5];

				for(int z = start; z < end; ++z)
				{
					// Calculate and store the extrema in this image
					final PrecisionImage image = getImages()[z];
					// A null slot keeps 0 in each per-channel array, which cannot raise the merged
					// maximum.
					if(image == null)
						continue;
					extrema(image, extrema);
					aArray[z] = extrema[0];
					rArray[z] = extrema[1];
					gArray[z] = extrema[2];
					bArray[z] = extrema[3];
					greyArray[z] = extrema[4];
				}
			}

			private void extrema(final PrecisionImage image, final double[] extrema)
			{
				final Pixel pixel = new Pixel();

				for(int x = 0; x < image.getWidth(); ++x)
					for(int y = 0; y < image.getHeight(); ++y)
					{
						image.get(x, y, pixel);

						// Only TransparentImage slices contribute to the alpha maximum.
						if(image instanceof TransparentImage)
							extrema[0] = Math.max(extrema[0], ((TransparentImage)image).getA(x, y));

						extrema[1] = Math.max(extrema[1], pixel.r());
						extrema[2] = Math.max(extrema[2], pixel.g());
						extrema[3] = Math.max(extrema[3], pixel.b());
						extrema[4] = Math.max(extrema[4], pixel.grey());
					}
			}
		}

		pool.run(new ExtremaFork(), images.length, "Calculating extrema");
		pool.waitUntilDone();

		// Combine and store extrema
		for(int i = 0; i < images.length; ++i)
		{
			// Sequential merge after the pool is done; for example red maxima 0.4 and 0.9 in two
			// slices give maxR 0.9.
			maxA = Math.max(maxA, aArray[i]);
			maxR = Math.max(maxR, rArray[i]);
			maxG = Math.max(maxG, gArray[i]);
			maxB = Math.max(maxB, bArray[i]);
			maxGrey = Math.max(maxGrey, greyArray[i]);
		}
	}

	public boolean isEmpty()
	{
		// Only a null array counts as empty; an import whose files all failed still gives a
		// non-empty array of null slots.
		if(images == null)
			return true;

		return false;
	}

	public int getHeight()
	{
		if(isEmpty())
			return -1;

		return images[0].getHeight();
	}

	public int getWidth()
	{
		if(isEmpty())
			return -1;

		return images[0].getWidth();
	}

	public int getDepth()
	{
		if(isEmpty())
			return -1;

		return images.length;
	}

	public PrecisionImage[] getImages()
	{
		// Returns the internal array itself, so callers see and can change the stored slices.
		return images;
	}

	public double getMaxA()
	{
		return maxA;
	}

	public double getMaxR()
	{
		return maxR;
	}

	public double getMaxG()
	{
		return maxG;
	}

	public double getMaxB()
	{
		return maxB;
	}

	public double getMaxGrey()
	{
		return maxGrey;
	}
}
