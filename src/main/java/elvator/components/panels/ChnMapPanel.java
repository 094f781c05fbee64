/*
 * Shows one channel map as an image in a single chart. The panel listens to its
 * CreateChnMapParameters, and on every change it re-applies the chart range from the image range.
 * It also pushes the image filename and the modifier list into one ImageData and then fires its
 * change event. That ImageData is built once and exposed through getImageData, so callers always
 * get the same instance.
 */
package elvator.components.panels;

import iras.chart.Chart;
import iras.chart.components.ChartContainer;
import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import telnoro.project.parameters.CreateChnMapParameters;

public class ChnMapPanel extends javax.swing.JPanel implements ParametersChangedListener {

    private CreateChnMapParameters param;
    
    /**
     * Chart and image data are created once with the panel and keep living when new parameters are
     * set.
     */
    private Chart chart = new Chart();
    private ImageData imageData = new ImageData();
    
    /**
     * Creates new form ChnMapPanel
     */
    public ChnMapPanel() {
        initComponents();
        
        // chartContainer is only created in initComponents, so it must run before this line.
        chartContainer.setChart(chart);
        
        chart.getParameters().setShowCoordinates(false);
        chart.getParameters().setShowTitle(false);
        chart.getParameters().setShowToolbar(false);
        chart.getParameters().setxAxisLabel("Position");
        chart.getParameters().setyAxisLabel("Position");
        chart.getParameters().setMargines(new Insets(50, 50, 50, 50));
        
        
        // Transparency is set before the data is added to the chart.
        imageData.setTransparency(0.0);
        chart.addData(imageData);
        
    }

    
    /**
     * param must be non-null, because the panel registers itself on it and updatePanel reads it at
     * once.
     */
    public void setParameters(CreateChnMapParameters param) {
        this.param = param;
        this.param.addChangedListener(this);
        updatePanel();
    }

    
    private void updatePanel() {

        Range imageRange = param.getImageRange();
        // setRange takes its corners as xMin, yMin, xMax, yMax, not in the x-pair-then-y-pair
        // order of the getters.
        chart.getParameters().setRange(imageRange.xMin(), imageRange.yMin(), imageRange.xMax(), imageRange.yMax());
        chart.getParameters().update();

        imageData.setFilename(param.imageFilename);
        imageData.setModifiers(param.mList);
        // Fired after both the filename and the modifiers are set, so listeners see one change
        // carrying both.
        imageData.fireChangedEvent();
    }
    

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }
    
    public ImageData getImageData() {
        return imageData;
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Fill BOTH with weights of 1.0 lets the chart container take all of the panel's space.
        chartContainer = new ChartContainer();

        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(chartContainer, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ChartContainer chartContainer;
    // End of variables declaration//GEN-END:variables

}
