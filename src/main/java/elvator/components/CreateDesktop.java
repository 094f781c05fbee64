package elvator.components;

import telnoro.components.ShapeDesktop;

/**
 * Desktop of the reconstruction module, holding the channel map and PV subframes.
 */
public class CreateDesktop extends ShapeDesktop {

    private static final long serialVersionUID = 1L;

    public CreateDesktop() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
