package telnoro.paths.builders.panels;

import javax.swing.JPanel;

/**
 * Base of the panels that edit a path builder; PathBuilder.getPanel() returns one and
 * PathBuilder.dispose() calls dispose() on it.
 */
public abstract class PathBuilderPanel extends JPanel {

    /**
     * Only subclasses are created; the default dispose does nothing, for panels without listeners.
     */
    protected PathBuilderPanel() {
        super();
    }

    /**
     * Releases whatever the panel registered; panels holding listeners override this.
     */
    public void dispose() {
    }
}
