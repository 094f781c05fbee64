/*
 * Renders a HydroGrid into a grey PrecisionImage by splitting the pixel index range over a fork
 * pool, each pixel taking its value from the inherited cast method; the image is treated as
 * square, its width serving both sides. get(x, y, z) returns the selected RenderOutput value of a
 * cell, or zero when grid or variable is missing, the filters reject the cell, the value is NaN or
 * an exception occurs. render stores the grid and the project's filters before the pool runs and
 * clears the grid afterwards.
 */
package zenlato.render;

import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;

import java.util.ArrayList;

import qdx.render.cpu.Renderer;
import qdx.threading.QDXFork;

import fenviza.filters.Filter;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import talriro.ProgramParameters;

import telnoro.ShapeForkPool;
import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

public class HydroRenderer extends Renderer {

    private final static long serialVersionUID = 1L;

    /**
     * Transient like filters, so neither is serialized; both are set by render.
     */
    private transient HydroGrid grid;
    private RenderOutput variable;
    private int n = 0;
    private transient ArrayList<Filter> filters = null ;

    public HydroRenderer() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void render(PrecisionImage image, HydroGrid grid) {
        if (image == null || grid == null) {
            return;
        }
        setGrid(grid);
        HydroParameters param = Project.instance().getParameters().hydroParameters;
        filters = param.getFilters() ;
        int size = image.getWidth();
        int nX = grid.getSize();
        int nY = grid.getSize();
        int nZ = grid.getSize();
        // All three sizes come from getSize(), so n ends up equal to the grid size; it is stored
        // and handed to each cast call.
        int n = Math.max(nX, nY);
        n = Math.max(n, nZ);
        this.n = n;
        ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());

        try {
            final int pixelCount = size * size;
            class CastFork extends QDXFork {

                private int n;
                private PrecisionImage image;

                public CastFork(int start, int end, int threshold, int n, PrecisionImage image) {
                    super(start, end, threshold);
                    this.n = n;
                    this.image = image;
                }

                @Override
                public CastFork newInstance(int start, int end, int threshold) {
                    return new CastFork(start, end, threshold, n, image);
                }

                public void execute() {
                    int size = image.getWidth();
                    for (int i = getStart(); i < getEnd(); i++) {
                        // Maps a linear pixel index to coordinates: with size 128, i = 300 gives y
                        // = 2 and x = 44, written to row 125, so image rows run bottom-up.
                        int y = i / size;
                        int x = i - y * size;
                        double value = HydroRenderer.this.cast(x, y, size, n);
                        image.set(x, size - y - 1, value, value, value);
                    }
                }

            }
            pool.run(new CastFork(0, pixelCount, ProgramParameters.threshold(pixelCount), n, image));
        }
        catch (Exception e) {
        }
        // Reached even when the pool throws, since that exception is swallowed, so an error inside
        // the pool still drops the grid reference.
        this.grid = null;
    }

    public double get(double x, double y, double z) {
        try {
            if (grid == null) {
                return 0;
            }
            if (getVariable() == null) {
                return 0;
            }
            // Coordinates are cast to int, truncating toward zero, so a non-negative fractional
            // position selects the cell containing it.
            HydroCell cell = grid.get((int) x, (int) y, (int) z);
            if (!Filter.filter(cell, filters)) {
                return 0 ;
            }
            double value = getVariable().get(grid, cell);
            // NaN values render as zero, as does any exception, which is logged first.
            if (!Double.isNaN(value)) {
                return value;
            } else {
                return 0;
            }
        }
        catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        return 0;
    }

    private void setGrid(HydroGrid grid) {
        this.grid = grid;
    }

    public RenderOutput getVariable() {
        return variable;
    }

    public void setVariable(RenderOutput output) {
        variable = output;
    }

}
