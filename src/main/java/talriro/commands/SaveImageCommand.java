/*
 * Saves a rendered image to a file, choosing the path by the filename's ending. For a chart, .fits
 * goes to the chart's own saveImage, .txt goes through a SaveScreenCommand, and any other name
 * saves the chart's image with its modifiers; a null image is skipped.
 */
package talriro.commands;

import iras.image.precisionimage.modifiers.ImageModifierList;

import shape_renderer.chart.ShapeChart;
import shape_renderer.commands.SaveScreenCommand;
import shape_renderer.images.RenderImage;

public class SaveImageCommand { 

	public void execute(RenderImage image, String filename, ImageModifierList modifiers) {
		if (image == null) return;
		image.save(filename, modifiers);
	}

	public void execute(ShapeChart chart, String filename) {
		RenderImage image = chart.getImage();
		ImageModifierList modifiers = chart.getImageData().getModifiers();

		// Save fits directly from chart
		if (filename.endsWith(".fits")) {
			// endsWith is case-sensitive, so a name such as out.FITS falls through to the image
			// save.
			chart.saveImage(filename);
			return;
		}

		// Save text through the screen save command
		if (filename.endsWith(".txt")) {
			SaveScreenCommand command = new SaveScreenCommand();
			command.setFilename(filename);
			command.execute();
			return;
		}

		// Otherwise, save from image
		execute(image, filename, modifiers);
	}

}
