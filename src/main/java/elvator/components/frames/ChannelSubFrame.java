/*
 * Internal frame for one channel-map creation panel. A ChnMapPanel draws the image, and the title
 * shows the parameter name and its vCenter velocity. setParameters registers the frame as a change
 * listener, so each parameter change refreshes the title. synchRange copies only the image range
 * from another ChannelSubFrame.
 */
package elvator.components.frames;

import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import telnoro.project.parameters.CreateChnMapParameters;

import elvator.components.panels.ChnMapPanel;
import elvator.components.properties.ChnMapPropertiesPanel;

public class ChannelSubFrame extends CreateSubFrame {
    private static final long serialVersionUID = 1L;

    private CreateChnMapParameters param;
    private ChnMapPanel panel;
    
    public ChannelSubFrame() {
        initialize();
    }
    
    /**
     * this() runs first so the panel exists before setParameters passes the parameters to it.
     */
    public ChannelSubFrame(CreateChnMapParameters param) {
        this();
        setParameters(param);
    }

    private void initialize() {
        panel = new ChnMapPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel);
    }

    /**
     * For a name "Map1" and vCenter 5.0 the title reads "Map1 [ Vel = 5.0 km/s ]"; param must
     * already be set.
     */
    private void updateFrame() {
        setTitle(param.getName() + " [ Vel = " + param.chnParam.vCenter  + " km/s ]");
    }

    /**
     * getPanel caches the result, so the properties panel keeps the param this frame held when it
     * was first requested.
     */
    @Override
    public JPanel createPanel() {
        return new ChnMapPropertiesPanel(param);
    }

    @Override
    public ImageData getImageData() {
        return panel.getImageData();
    }


    public final void setParameters(CreateChnMapParameters param) {
        this.param = param;
        this.param.addChangedListener(this);
        panel.setParameters(param);
        updateFrame();
    }
    
    @Override
    public CreateChnMapParameters getParameters() {
        return param;
    }
    
    @Override
    public void clear() {
        super.clear();
    }
    
    @Override
    public void synchRange(CreateSubFrame frame) {
        // Frames of any other type are ignored, so range sync never crosses between channel and PV
        // frames.
        if (!(frame instanceof ChannelSubFrame)) return;
        ChannelSubFrame cFrame = (ChannelSubFrame)frame;
        
        getParameters().getImageRange().set(cFrame.getParameters().getImageRange());
        getParameters().update();
    }
    
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updateFrame();
    }

}
