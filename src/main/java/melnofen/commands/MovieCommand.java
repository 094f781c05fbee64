package melnofen.commands;

import iras.commands.Command;
import iras.threads.Task;
import iras.threads.TaskManager;

import telnoro.project.parameters.MovieParameters;

import melnofen.events.MovieEvent;

/**
 * A movie command: plays a movie sequence.
 *
 */
public class MovieCommand extends Command {

   /**
    * These defaults apply until play() and setEvent() replace them.
    */
   private MovieParameters param = new MovieParameters();
   private MovieEvent evt = new MovieEvent();
   private MovieTask task = null;

   private boolean backwards = false;

   public MovieCommand() {
      super();
   }

   public MovieCommand(String text) {
      super(text);
   }

   /**
    * Sets the movie event
    */
   public void setEvent(MovieEvent evt) {
      this.evt = evt;
   }

   /**
    * Play the movie
    * @param param    the movie parameters
    */
   public void play(MovieParameters param) {
      this.param = param;
      execute();
   }

   /**
    * Executes a new movie
    */
   @Override
   public void execute() {
      // Any running playback is cancelled first, so only one MovieTask advances frames at a time.
      stop();
      task = new MovieTask();
      TaskManager.run(task);
   }

   /**
    * Stops the movie by stopping the movie task
    */
   public void stop() {
      if (task != null) {
         task.cancel();
      }
   }

   /**
    * Returns the current frame of the movie sequence
    */
   private int currentFrame(int index) {
      int frame = 0;

      if (!backwards) {
         frame = param.startFrame + index;
      } else {
         frame = param.endFrame - index;
      }

      return frame;
   }

   /**
    * Movie task
    */
   @SuppressWarnings("PackageVisibleInnerClass")
   class MovieTask extends Task {

      @Override
      public void task() {
         this.setName("Playing movie");

         int numFrames = 0;

         // Start the frame sequence of the movie
         // This loop is to allow looping of movie frames
         while (check()) {
            // The frame count is inclusive: start 2 and end 5 give indices 0 to 3, which is four
            // frames.
            numFrames = Math.abs(param.endFrame - param.startFrame);

            // Loop over the image frames
            for (int i = 0; i <= numFrames && check(); i++) {
               param.currentFrame = currentFrame(i);
               evt.advance(param.currentFrame);

               // Suspend the thread according to the frame rate specified
               try {
                  // The delay is in milliseconds: frameRate 25 gives 40 ms. A frameRate of 0 turns
                  // into Integer.MAX_VALUE through the int cast.
                  int delay = (int) (1.0 / param.frameRate * 1e3);
                  thread.sleep(delay);
               } catch (Exception e) {
                  continue;
               }
            }

            // Determine if to loop only once
            if (!param.loop) {
               break;
            }

            // Determine if to loop forwards then backwards
            if (param.reverseLoop) {
               // Flip the direction of the movie so that it plays backwards
               backwards = !backwards;
            }
         }
      }
   }
}
