/*
 * Keeps one shared manager that picks the project's selected field system, rebuilds and solves its
 * grid, and renders that grid to an image. solve also primes sampleFilter from the new grid, so
 * filter() checks points against the last solved grid and then the project's slice filter. render
 * does nothing while the selected field has no grid; otherwise it stores the image and fires
 * RENDER_TYPE, and listeners read the image back through getRenderImage. runSolveTimer either
 * swaps in a fresh periodic solve timer or just stops the current one.
 */
package dorroria;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.threads.Task;

import java.awt.image.BufferedImage;
import java.util.Timer;

import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;

import dorroria.events.VisualizeEvent;
import dorroria.events.VisualizeListener;
import dorroria.fields.Field;
import dorroria.filters.FieldSamplerFilter;
import dorroria.grid.FieldGrid;
import dorroria.timers.FieldSolverTimerTask;
import dorroria.visualizers.FieldRenderer;

public class FieldManager
{
    /**
     * Created on the first call to instance() and reused by every later caller.
     */
    private static FieldManager ref = null;

    // Renderer
    private FieldRenderer renderer = new FieldRenderer();
    /**
     * Last image from render; null until render has run for a field with a grid. getPrecisionImage
     * hands it out as is, getRenderImage hands out a modified copy.
     */
    private PrecisionImage renderImage = null;

    // Timer stuff
    private Timer solveTimer = new Timer();

    // Event stuff
    private VisualizeEvent visualizeEvent = new VisualizeEvent();

    // Filter applied to the sampled grid points
    private FieldSamplerFilter sampleFilter = new FieldSamplerFilter();

    private FieldManager()
    {

    }

    public static FieldManager instance()
    {
        if (ref == null)
            ref = new FieldManager();

        return ref;
    }

    public void addVisualizeListener(VisualizeListener v)
    {
        visualizeEvent.addEventListener(v);
    }

    public void removeVisualizeListener(VisualizeListener v)
    {
        visualizeEvent.removeEventListener(v);
    }

    // System: Magnetic Field/Gravitational Field
    private Field getField(Project p)
    {
        // The name match ignores case; any other selection yields null, which makes solve and
        // render return at once.
        FieldParameters param = p.getParameters().fieldParameters;
        
        if (param.getSelectedField().equalsIgnoreCase("Magnetic Field"))
        {
            return p.getData().getBFieldSystem().getField();
        }
        else
        if (param.getSelectedField().equalsIgnoreCase("Gravitational Field"))
        {
            return p.getData().getGFieldSystem().getField();
        }

        return null;
    }

    public void solve(Project p, Task task)
    {
        Field field = getField(p);
        
        if (field == null)
            return;
        
        // Rebuild the field grid from the current project
        field.createGrid(p);
        // Order matters: points go into the grid just created, the field is updated, and only then
        // is it solved with the task passed in.
        field.getGrid().importGridPoints(p, task);
        field.update();
        field.solve(p, task);

        // Done after solving so that filter() samples the new grid rather than the previous one.
        sampleFilter.initialize(field.getGrid());
    }

    public void render(Project p)
    {
        Field field = getField(p);
       
        if (field == null)
            return;

        if (field.getGrid() == null)
            return;

        FieldParameters param = p.getParameters().fieldParameters;

        PrecisionImage bFieldImage = renderer.render(field.getGrid(), param);
        renderImage = bFieldImage;
        // Listeners receive only the event type and fetch the image themselves, so renderImage
        // must be assigned before firing.
        visualizeEvent.fireEvent(VisualizeEvent.RENDER_TYPE);
    }

    public void runSolveTimer(boolean value)
    {
        FieldParameters param = Project.instance().getParameters().fieldParameters;

        // Any running timer is cancelled first, so repeated calls never leave two schedules; false
        // stops here.
        if (solveTimer != null)
        {
            solveTimer.cancel();
            solveTimer = null;
        }

        // Cancel
        if (value == false)
            return;

        solveTimer = new Timer();
        // Delay and period are both getTimerDelay(): with 500 the first run comes after 500 ms,
        // then one every 500 ms.
        solveTimer.schedule(new FieldSolverTimerTask(),
                          param.getTimerDelay(),
                          param.getTimerDelay()
                          );
    }
    
    public boolean filter(int x, int y, int z, FieldGrid grid)
    {
        FieldParameters param = Project.instance().getParameters().fieldParameters;

        // A point passes only if both filters accept it; the sample filter is asked first, and its
        // rejection skips the slice filter.
        if (sampleFilter.filter(x, y, z, grid) == false)
            return false;

        if (param.getSliceFilter().filter(x, y, z, grid) == false)
            return false;

        return true;
    }

    public BufferedImage getRenderImage()
    {
        ImageModifierList list = Project.instance().getParameters().fieldParameters.getImageModifiers();
        // Modifiers are applied to a copy so the stored image stays unmodified; the copy is
        // disposed once its BufferedImage has been taken.
        PrecisionImage cImage = renderImage.copy();

        list.apply(cImage);

        BufferedImage bImage = cImage.getBufferedImage();
        cImage.dispose();

        return bImage;
    }

    public PrecisionImage getPrecisionImage()
    {
        return renderImage;
    }
}
