/*
 * Sets up graph parameters for image panels: zero margins, white labels and tick marks, five tick
 * marks with a 0.0 format, no grid, a black plot background and a 256 by 256 preferred size. On
 * deserialization, projects from older working versions are reset to these defaults.
 */
package telnoro.project.parameters;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.graph.parameters.GraphParameters;
import iras.misc.ScientificFormat;

import java.awt.Color;
import java.io.ObjectStreamException;

import telnoro.project.Project;

public class ImageGraphParameters extends GraphParameters implements ParametersChangedListener {

    private static final long serialVersionUID = 4118354784368526855L;

    @Override
    public void setDefault() {
        // Label and tick colours both come from getLabelColor(), and the panel background from
        // getPanelBackground(), so a subclass that overrides these two methods changes the
        // defaults.
        Color color = getLabelColor();
        super.setDefault();

        margines.bottom = 0;
        margines.right = 0;
        margines.top = 0;
        margines.left = 0;

        labelColor = color;
        tickColor = color;

        sFormat = new ScientificFormat(("0.0"));
        numTickmarks = 5;
        labelSize = 12;

        backgoundColor = Color.BLACK;
        panelBackground = getPanelBackground();

        preferredSize.setSize(256, 256);

        showGrid = false;

        xLabelLocation = 0;
        yLabelLocation = 1;

        update();
    }

    protected Color getLabelColor() {
        return new Color(255, 255, 255);
    }

    protected Color getPanelBackground() {
        return new Color(41, 58, 80);
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        // The superclass restores its own state first, so a reset to defaults below overwrites
        // whatever it restored.
        super.readResolve();
        // projects older than version 3.501 are reset to the default settings
        if (Project.workingVersion < 3.501) {
            setDefault();
        }
        return this;
    }
}
