package melnofen.commands;

import iras.error.ErrorHandler;
import iras.image.precisionimage.MOVWriter;
import iras.imaging.buffered.ImageOp;
import iras.misc.Calculator;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import talriro.commands.ShapeCommand;

import telnoro.project.parameters.MovieParameters;

import melnofen.MovieFrame;
import melnofen.parameters.MoviePanelParameters;

/**
 * A movie maker command: produces image frames that can be used for a movie
 * sequence
 *
 */
public class MovieMakerCommand extends ShapeCommand {

   private MovieParameters param = null;

   public MovieMakerCommand() {
      super();
   }

   public MovieMakerCommand(String text) {
      super(text);
   }

   /**
    * Sets the parameters to generate the movie frames
    * @param param     the movie parameters
    */
   public void setParameters(MovieParameters param) {
      this.param = param;
   }

   /**
    * Executes the task of saving movie image frames
    */
   @Override
   public void execute() {
      // If want to save individual frames
      if (param.saveFrames) {
         writeFrames();
      } else {
         writeMovie();
      }
   }

   /**
    * Writes the movie frames as separate images
    */
   private void writeFrames() {

      // Write out in a new thread

      class WriteTask extends Task {

         /**
          * Execute the job to write out the images
          */
         @Override
         public void task() {
            // This count is inclusive: start 2 and end 5 write 4 frames, including the last one.
            int numFrames = Math.abs(param.endFrame - param.startFrame) + 1;

            String filename = param.outfilename;
            // The part after the last dot is the extension and everything before it is the
            // prefix, so "a.b.png" becomes prefix "a.b" with extension "png".
            String strings[] = filename.split("\\.");

            if (strings.length <= 1) {
               ErrorHandler.writeError("Not a valid filename format for saving the frame images");
               return;
            }

            String prefix = filename.substring(0, filename.lastIndexOf('.'));
            String ext = filename.substring(filename.lastIndexOf('.') + 1);

            // Create the number formatting
            DecimalFormat format = new DecimalFormat("000");

            setSteps(numFrames);
            setName("Writing movie frames");

            for (int i = 0; i < numFrames && advance(1); i++) {
               BufferedImage image = createMergedImage(i);

               // Export the frame
               filename = prefix + "_" + format.format(i) + "_" + "." + ext;

               // Save the image
               ImageOp.saveImage(filename, image);
            }

            // A nice message, "movie was written"
            JOptionPane.showMessageDialog(null, "Movie successfully written to individual frames");
         }
      }

      // Write separate images in a separate thread
      TaskManager.run(new WriteTask());
   }

   /**
    * Writes the frames as a movie sequence
    */
   private void writeMovie() {
      // Write out in a new thread
      class WriteTask extends Task {

         /**
          * Write out the images in a separate thread
          */
         @Override
         public void task() {
            int numFrames = Math.abs(param.endFrame - param.startFrame) + 1;

            String filename = param.outfilename;
            // The .mov extension is added when missing, so the final dialog shows the real path.
            if (!filename.endsWith(".mov")) {
               filename = filename.concat(".mov");
            }

            MOVWriter writer = null;
            setName("Writing movie");
            setSteps(numFrames);

            for (int i = 0; i < numFrames && advance(1); i++) {
               BufferedImage image = createMergedImage(i);

               // The first image sets the width and height of the movie
               if (writer == null) {
                  writer = new MOVWriter(image.getWidth(), image.getHeight(), param.frameRate, filename);
                  writer.open();
               }

               // Save the image
               writer.writeImage(image);
            }

            if (writer != null) {
               writer.close();
            }

            // A nice message, "movie was written"
            JOptionPane.showMessageDialog(null, "Movie successfully written to " + filename);
         }
      }

      /** Write the movie in a separate thread */
      TaskManager.run(new WriteTask());
   }

   /**
    * Create the frames to export the movie sequence
    * @param frameNum     the image frame
    */
   private BufferedImage createMergedImage(int frameNum) {
      // Lays the frame from every panel out on a grid with param.rows rows; for example 5 panels
      // and 2 rows give 3 columns.
      int numPanels = param.movieParams.size();
      ArrayList<MoviePanelParameters> pParams = param.movieParams;

      try {
         // Compute the grid positions of the images
         int n = param.rows;
         int m = (int) Math.ceil((double) numPanels / (double) n);

         ArrayList<BufferedImage> images = new ArrayList();
         // The direction comes from the sign of end minus start, so frames step down from
         // startFrame when end is below start.
         int dir = Calculator.getSign(param.endFrame - param.startFrame);

         // Create the list of images img
         images.clear();

         for (int j = 0; j < pParams.size(); j++) {
            MoviePanelParameters pParam = pParams.get(j);
            MovieFrame frame = null;

            // If playing forward
            if (dir > 0) {
               frame = pParam.getFrame(param.startFrame + frameNum);
            } else { // playing backwards
               frame = pParam.getFrame(param.startFrame - frameNum);
            }

            // A panel with no frame at this index is left out, which moves the images after it up
            // by one cell.
            if (frame != null) {
               BufferedImage image = frame.getImage();
               images.add(image);
            }
         }

         // Create the merged image
         BufferedImage image = ImageOp.imageGrid(images, n, m, param.spacing, param.backgroundColor);
         return image;
      } catch (Exception e) {
         // On failure the error is reported and null comes back, and callers pass that image on
         // unchecked.
         ErrorHandler.display(e);
      }

      // Otherwise return null
      return null;
   }
}
