package elvator.components;

import telnoro.components.ShapeDesktop;

/**
 * Desktop of the reconstruction module: a plain ShapeDesktop into which CreateFrame adds its
 * channel map and PV subframes.
 */
public class CreateDesktop extends ShapeDesktop {

    /**
     * Fixed, so serialized desktops stay readable across rebuilds of the class.
     */
    private static final long serialVersionUID = 1L;
}
