package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.misc.ObjectCloner;
import iras.modifiers.dialogs.PasteDialog;

import shape3d.helpers.ShapeHelper;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Pastes the helper held in a shared static buffer onto a system, either as the same object or as
 * a deep copy.
 */
public class PasteHelperCommand extends Command
{
   /**
    * Static, so a helper copied from one command can be pasted by any later instance.
    */
   private static ShapeHelper      buffer       = null;
   private        ShapeParticleSystem system       = null;
   private        Boolean          instanceFlag = null;

   /***********************************************************************************
    *                                                                                 *
    ***********************************************************************************/
   public PasteHelperCommand()
   {
   }
   public PasteHelperCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public PasteHelperCommand(String name)
   {
      super(name);
   }
   public static void setHelper(ShapeHelper sh)
   {
      buffer = sh;
   }
   public void setSystem(ShapeParticleSystem ps)
   {
      system = ps;
   }

   public void setPasteInstance(boolean b)
   {
      instanceFlag = new Boolean(b);
   }

   /***********************************************************************************
    *                                                                                 *
    ***********************************************************************************/
   public void execute()
   {
      if(buffer == null || system == null) return;

      try
      {
         // The user is asked only when no paste mode was set; the chosen mode is kept for later
         // runs of this command.
         if(instanceFlag == null)
         {
            //  Prompt user for whether or not the pasted item
            //   should be an instance or a copy.
            //
            PasteDialog pd = new PasteDialog(null, true);
            pd.setVisible(true);
            // Closing the dialog without OK leaves the system unchanged and the mode unset.
            if(pd.okPressed() == false) return;
            setPasteInstance(pd.useInstance());
         }

         ShapeHelper h = null;

         // If the user decided to paste a separate copy of the
         //  helper instead of making an instance, then a new
         //  instance of the buffer is created to be pasted
         //  instead of the buffer itself.
         //
         if(instanceFlag.booleanValue() == true) h = buffer;
         else h = (ShapeHelper)ObjectCloner.deepCopy(buffer);

         system.setHelper(h);
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }
}
