package melnofen.commands;

import iras.error.ErrorHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import melnofen.MovieFrame;

/**
 * Collects image files from a directory whose names match a sequence name, a type tag, a color tag
 * and an extension, and turns them into MovieFrame objects.
 */
public class FrameImporter {

   private String directory = "";
   private String name = "";
   private int type = IMAGE;
   private int color = COLOR;

   private ArrayList<File> files = new ArrayList();

   private String imageType = ".jpg";

   public final static int IMAGE = 0;
   public final static int PV = 1;
   public final static int MESH = 2;

   public final static int COLOR = 0;
   public final static int GREY = 1;
   public final static int RB = 2;
   public final static int RAINBOW = 3;

   public FrameImporter() {

   }

   public void setDirectory(String dir) {
      directory = dir;
   }

   public void setSequenceName(String name) {
      this.name = name;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setImageType(String imageType) {
      this.imageType = imageType;
   }

   public void setColor(int type) {
      this.color = type;
   }

   public void setFiles(ArrayList<File> files) {
      this.files.clear();
      this.files.addAll(files);
   }

   public void importFrames() {
      try {
         File file = new File(directory);

         // If directory does not exist or is not a directory, listFiles returns null,
         // Arrays.sort throws, and ErrorHandler reports it; files has already been cleared by
         // then.
         File[] fileList = file.listFiles(new SequenceFileFilter(name, type, color, imageType));

         files.clear();
         // listFiles gives no set order, so the frames are taken in name order.
         Arrays.sort(fileList);
         files.addAll(Arrays.asList(fileList));

      } catch (Exception e) {
         ErrorHandler.display(e);
      }
   }

   /**
    * Builds one frame per file using absolute paths, so the frames do not depend on the working
    * directory.
    */
   public ArrayList<MovieFrame> generateFrames() {
      ArrayList<MovieFrame> list = new ArrayList();

      for (int i = 0; i < files.size(); i++) {
         MovieFrame frame = new MovieFrame(files.get(i).getAbsolutePath());
         list.add(frame);
      }

      return list;
   }

   public class SequenceFileFilter implements FileFilter {

      private String name = "";
      private int type = IMAGE;
      private int color = COLOR;
      private String typeName = ".jpg";

      public SequenceFileFilter(String name, int type, int color, String typeName) {
         this.name = name;
         this.type = type;
         this.color = color;
         this.typeName = typeName;
      }

      /**
       * Matching uses plain substring checks; a type or color outside the known constants gives an
       * empty tag, and an empty tag matches every name.
       */
      @Override
      public boolean accept(File file) {
         String imgName = "";
         String colName = "";

         // get the image type string name
         if (type == IMAGE) {
            imgName = "2D_";
         } else if (type == PV) {
            imgName = "PV_";
         } else if (type == MESH) {
            imgName = "mesh";
         }

         // get the color string name
         if (color == COLOR) {
            colName = "Color";
         } else if (color == GREY) {
            colName = "Grey";
         } else if (color == RB) {
            colName = "RB";
         } else if (color == RAINBOW) {
            colName = "Rainbow";
         }

         // For a mesh image, there is no color scheme string
         if (type == MESH) {
            // Mesh files carry no color tag, so the color test is turned off by using an empty
            // string.
            colName = "";
         }

         // Check if the filename contains all the necessary strings and has the correct image type
         if (file.getName().contains(name) &&
             file.getName().contains(imgName) &&
             file.getName().contains(colName) &&
             file.getName().endsWith(typeName) ) {
            return true;
         }

         return false;
      }
   }
}
