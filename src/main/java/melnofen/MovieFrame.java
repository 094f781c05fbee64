package melnofen;

import iras.imaging.buffered.ImageOp;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * A movie frame: contains information about the name and location of the
 * frame image to be displayed within the movie sequence
 *
 */
public class MovieFrame implements Serializable {

   /**
    * Serializable; only the file path is stored, and the image itself is never kept.
    */
   private static final long serialVersionUID = 1L;
   
   private String filename = "";

   public MovieFrame(String filename) {
      this.filename = filename;
   }

   /**
    * To get the buffered image
    */
   public BufferedImage getImage() {
      BufferedImage image = null;
      image = ImageOp.loadImage(filename);
      return image;
   }

   public String getName() {
      return filename;
   }
}
