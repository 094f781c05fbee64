/*
 * Abstract base for creation sub-frames that pair a chart with a properties panel built on first
 * request. Subclasses supply that panel, the image data, the parameters and range syncing. The
 * base class copies modifier lists between frames of the same class, and frames of this kind
 * cannot be iconified.
 */
package elvator.components.frames;

import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.modifiers.ModifierList;

import javax.swing.JPanel;

import telnoro.components.ShapeSubFrame;
import telnoro.project.parameters.CreatePanelParameters;

public abstract class CreateSubFrame extends ShapeSubFrame implements ParametersChangedListener {
    private static final long serialVersionUID = 1L;
    
    private JPanel propertiesPanel = null;
    
    public CreateSubFrame() {
        initialize();
    }

    private void initialize() {
        setIconifiable(false);
    }
    
    public abstract JPanel createPanel();
    
    /**
     * Built on the first call and reused afterwards; if createPanel returns null, the next call
     * tries again.
     */
    public JPanel getPanel() {
        if (propertiesPanel == null) {
            propertiesPanel = createPanel();
        }
        return propertiesPanel;
    };
    

    public abstract ImageData getImageData();
    
    public abstract void synchRange(CreateSubFrame frame);
    
    /**
     * Requires an exact class match, so a ChannelSubFrame copies only from another
     * ChannelSubFrame; clearing first makes the copy replace the list instead of appending to it.
     */
    public void synchImageModifiers(CreateSubFrame frame) {
        if (!frame.getClass().equals(this.getClass())) return;
        
        getParameters().mList.clear();
        getParameters().mList.copy((ModifierList) frame.getParameters().mList);
        getParameters().update();
    }
    
    public abstract CreatePanelParameters getParameters();
    
    /**
     * Default does nothing; subclasses override it to refresh their titles.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
    }

}
