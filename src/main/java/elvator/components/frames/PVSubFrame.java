/*
 * Internal frame for one position–velocity creation panel. It holds a PVPanel with an image chart
 * and a PV chart, and its title shows the parameter name and the slit x position. Like the channel
 * frame, it listens for parameter changes to refresh the title. synchRange copies both the image
 * range and the PV range from another PVSubFrame.
 */
package elvator.components.frames;

import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import telnoro.project.parameters.CreatePVParameters;

import elvator.components.panels.PVPanel;
import elvator.components.properties.PVPropertiesPanel;

public class PVSubFrame extends CreateSubFrame {
    private static final long serialVersionUID = 1L;

    private PVPanel panel;
    private CreatePVParameters param;
    
    
    public PVSubFrame() {
        initialize();
    }
    
    /**
     * this() builds the PVPanel before setParameters hands the parameters to it.
     */
    public PVSubFrame(CreatePVParameters param) {
        this();
        setParameters(param);
    }
    
    private void initialize() {
        panel = new PVPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    @Override
    public JPanel createPanel() {
        return new PVPropertiesPanel(param);
    }

    @Override
    public ImageData getImageData() {
        return panel.getImageData();
    }
    
    
    private void updateFrame() {
        // For a name "PV1" and slit x 0.5 the title reads "PV1 [ pos = 0.5 ]"; param must already
        // be set.
        setTitle(param.getName() + " [ pos = " + param.slitParam.getX() + " ]");
    }
    
    /**
     * Final because the constructor calls it; updateFrame needs param, so the assignment must come
     * first.
     */
    public final void setParameters(CreatePVParameters param) {
        this.param = param;
        this.param.addChangedListener(this);
        panel.setParameters(param);
        updateFrame();
    }
    
    @Override
    public CreatePVParameters getParameters() {
        return param;
    }
    
    @Override
    public void clear() {
        super.clear();
    }
    
    
    @Override
    public void synchRange(CreateSubFrame frame) {
        // Only another PVSubFrame is accepted; both ranges are copied before a single update()
        // call on the parameters.
        if (!(frame instanceof PVSubFrame)) return;
        PVSubFrame cFrame = (PVSubFrame)frame;
        
        getParameters().getImageRange().set(cFrame.getParameters().getImageRange());
        getParameters().getPvRange().set(cFrame.getParameters().getPvRange());
        getParameters().update();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updateFrame();
    }
    
    
    /**
     * Gives callers direct access to the panel and its charts.
     */
    public PVPanel getPVPanel() {
        return panel;
    }
    
}
