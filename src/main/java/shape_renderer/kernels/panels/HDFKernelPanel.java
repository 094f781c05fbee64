package shape_renderer.kernels.panels;

import shape_renderer.kernels.HDFKernel;

/**
 * Settings panel of the HDF kernel: the physical kernel settings (step scale, interpolator, real
 * time, screen z location, orthographic projection, minimum steps and contributors). The HDF
 * kernel writes no grid output, so the panel has nothing beyond them.
 */
public class HDFKernelPanel extends PhysicalKernelPanel
{

    /**
     * Adds no rows of its own; every row comes from the physical kernel panel's constructor.
     */
    public HDFKernelPanel(HDFKernel kernel)
    {
        super(kernel);
    }
}
