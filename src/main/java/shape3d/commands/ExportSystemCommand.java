/*
 * Exports the points of one particle system to a text file of columns. execute asks the shared
 * export dialog for the column entries and the file name unless setEntries was called first, then
 * export checks those inputs and hands a task to TaskManager.run. The task resets the system's
 * render input, collects all its volume points and streams them through the inner TextWriter: open
 * writes a header row of entry names, write adds one row per point, and close ends the file.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.ColumnFileWriter;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;
import java.util.ArrayList;

import shape3d.dialogs.ExportSystemDialog;

import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.inputs.RenderInput;
import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

public class ExportSystemCommand extends Command
{
   /**
    * The system to export; execute and export both return without doing anything while it is null.
    */
   private ShapeParticleSystem system     = null;
   /**
    * Column entries chosen in the dialog or set directly; once non-null, later calls to execute
    * skip the dialog and reuse them.
    */
   private ArrayList<PointEntry> entries  = null;
   /**
    * Target path; export needs it to be non-null and non-empty.
    */
   private String                filename = null;

   /**
    * One dialog object is shared by every instance of the command, so its state carries over from
    * one run to the next.
    */
   private static ExportSystemDialog dialog = new ExportSystemDialog(null, true);

   /***********************************************************************************
	*                                                                                 *
	***********************************************************************************/
   public ExportSystemCommand()
   {
   }
   public ExportSystemCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public ExportSystemCommand(String name)
   {
      super(name);
   }
   public void setSystem(ShapeParticleSystem ps)
   {
      system = ps;
   }

   /***********************************************************************************
	*                                                                                 *
	***********************************************************************************/
   public void execute()
   {
      if(system == null) return;

      try
      {
         // The dialog is shown only while entries is unset, so a command filled through setEntries
         // and setFilename runs without asking, and a repeated execute reuses the first answers.
         if(entries == null)
         {
            // Reset before showing because the dialog is shared; a cancel left over from an
            // earlier run would otherwise end this one at once.
            dialog.setCanceled(false);
            dialog.setVisible(true);

            // On cancel, entries stays null, so the next execute shows the dialog again.
            if(dialog.isCanceled()) return;

            entries = dialog.getEntries();
            filename = dialog.getFilename();
         }

         export();
      }
      catch(Exception e) { ErrorHandler.writeError(e); }
   }
   private void export()
   {
      // A missing system, a blank file name or an empty entry list makes the export do nothing;
      // the non-empty entry list also ensures the header row has a first column to mark.
      if(system != null && filename != null && filename.isEmpty() == false && entries != null && entries.isEmpty() == false)
      {
         // The local task reads system, filename and entries through the enclosing command when
         // task() runs, not when it is created, so values set after TaskManager.run is called can
         // still be seen.
         class ExportTask extends Task
         {
            @Override
            public void task()
            {
               RenderInput input = system.getShapeParameters().getInput();
               input.reset(system);

               setName("Generating volume points");

               // Generates volume points for the particles within the input source.
               //
               ArrayList<VolumePoint> volumePoints = input.getAllVolumePoints();

               setName("Writing to file: " + filename);

               // A fresh writer is used for each run; open writes the header before any point row,
               // and close must follow the last write to end the file.
               TextWriter textWriter = new TextWriter();
               textWriter.open(filename, entries);

               for(int i=0; i<volumePoints.size(); i++)
               {
                  VolumePoint vp = volumePoints.get(i);
                  // Each volume point becomes exactly one row, in the order in which
                  // getAllVolumePoints returned them.
                  textWriter.write(vp);
               }

               textWriter.close();
            }
         }

         TaskManager.run(new ExportTask());
      }
   }

   public void setEntries(ArrayList<PointEntry> il)
   {
      entries = il;
   }
   public void setFilename(String filename)
   {
      this.filename = filename;
   }

   /***********************************************************************************
	*                                                                                 *
	***********************************************************************************/
   private class TextWriter
   {
      /**
       * Shadows the command's field of the same name; inside TextWriter it is the list handed to
       * open, and close clears it.
       */
      private ArrayList<PointEntry> entries  = null;
      /**
       * Null means closed; write and isClosed both test it.
       */
      private ColumnFileWriter      writer   = null;

      /**************************************************************************
       * TextWriter                                                              *
       **************************************************************************/
      public TextWriter()
      {
      }

      /**************************************************************************
       * dispose                                                                 *
       **************************************************************************/
      public void dispose()
      {
      }

      /**************************************************************************
       * open                                                                    *
       **************************************************************************/
      public void open(String filename, ArrayList<PointEntry> es)
      {
         // Closing first releases any file left open by an earlier call to open on the same
         // writer.
         close();

         entries = es;
         writer = new ColumnFileWriter();

         try 
         {
            writer.open(new File(filename));

            // Write header.
            // The names of the entries will be written into the
            //  first row of the text file.
            //
            String[] row = new String[entries.size()];
            for(int i=0; i<entries.size(); i++)
            {
               PointEntry e = entries.get(i);
               row[i] = e.getName();
            }
            // Marks the header as a comment line; for example, names x and y give the cells #x and
            // y. This relies on export refusing an empty entry list, since otherwise row[0] would
            // not exist.
            row[0] = "#" + row[0];  // Add pound sign to beginning of first column.

            writer.writeRow(row);
         }
         catch(Exception e) { ErrorHandler.writeError(e); }
      }  // end open()

      /**************************************************************************
       * close                                                                   *
       **************************************************************************/
      public void close()
      {
         // Calling close before open, or calling it twice, does nothing.
         if(writer == null) return;

         entries = null;

         writer.close();
         writer = null;
      }

      /**************************************************************************
       * write                                                                   *
       **************************************************************************/
      public void write(VolumePoint vp)
      {
         // Writes nothing before open or after close.
         if(writer == null || entries == null) return;

         try
         {
            ArrayList<String> values = new ArrayList<String>();

            // For each entry add the values of this VolumePoint
            //  to the list.
            //
            for(int i=0; i<entries.size(); i++)
            {
               PointEntry e = entries.get(i);

               // An entry may yield several numbers, and each becomes its own column; for example,
               // an entry returning three values and one returning a single value give a row of
               // four cells under a header of two names.
               double[] d = e.getValue(vp);

               // An entry with no value for this point adds no cells, so this row has fewer cells
               // than the other rows.
               if(d == null) continue;

               for(int j=0; j<d.length; j++)
               {
                  // Numbers are formatted through string concatenation, as Double.toString does
                  // it; for example, 0.5 becomes 0.5 and 0.0001 becomes 1.0E-4.
                  values.add("" + d[j]);
               }
            }

            // Put the list values into a string[] and then
            //  write them into the text file writer.
            //
            String[] row = new String[values.size()];
            for(int i=0; i<values.size(); i++)
            {
               row[i] = values.get(i);
            }
            writer.writeRow(row);
         }
         catch(Exception e) { ErrorHandler.writeError(e); }
      }  // end write(VolumePoint vp)

      /**
       * True before open and after close.
       */
      public boolean isClosed() { if(writer == null) return true; return false; }
   }  // end TextWriter class
}
