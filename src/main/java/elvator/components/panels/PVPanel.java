/*
 * Shows a position–velocity creation panel as two charts. The image chart plots position against
 * position and carries a SlitPainter overlay. The PV chart plots velocity in km/s against
 * position. Each parameter change re-applies both charts' ranges and reloads both ImageData
 * objects from their own filenames, using the same modifier list for both. getImageData returns
 * the PV data, not the image data.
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

import javax.swing.JPanel;

import shape_renderer.chart.painters.SlitPainter;

import telnoro.project.parameters.CreatePVParameters;

public class PVPanel extends javax.swing.JPanel implements ParametersChangedListener {

    private CreatePVParameters param;
    
    /**
     * Each chart owns one ImageData: imageData belongs to imageChart and pvData to pvChart.
     */
    private Chart imageChart = new Chart();
    private Chart pvChart = new Chart();
    private ImageData pvData = new ImageData();
    private ImageData imageData = new ImageData();

    /**
     * Draws the slit from slitParam over the image chart only.
     */
    private SlitPainter painter = new SlitPainter();
    
    /**
     * Creates new form PVPanel
     */
    public PVPanel() {
        initComponents();
        
        // Both containers come from initComponents, so it must run first.
        this.pvChartContainer.setChart(pvChart);
        this.imageChartContainer.setChart(imageChart);
        
        imageChart.getParameters().setShowCoordinates(false);
        imageChart.getParameters().setShowTitle(false);
        imageChart.getParameters().setShowToolbar(false);
        imageChart.getParameters().setxAxisLabel("Position");
        imageChart.getParameters().setyAxisLabel("Position");
        imageChart.getParameters().setMargines(new Insets(50, 50, 50, 50));
        
        pvChart.getParameters().setShowCoordinates(false);
        pvChart.getParameters().setShowTitle(false);
        pvChart.getParameters().setShowToolbar(false);
        // Only the x-axis label differs from the image chart, since the PV chart's x axis is
        // velocity.
        pvChart.getParameters().setxAxisLabel("Velocity (km/s)");
        pvChart.getParameters().setyAxisLabel("Position");
        pvChart.getParameters().setMargines(new Insets(50, 50, 50, 50));

        // The painter is added to the image container, not to the PV one.
        imageChartContainer.addPainter(painter);
        
        imageData.setTransparency(0.0);
        pvData.setTransparency(0.0);
        
        imageChart.addData(imageData);
        pvChart.addData(pvData);
        

    }

    
    
    /**
     * Reads param, so it is only valid once setParameters has run.
     */
    private void updatePanel() {
        Range imageRange = param.getImageRange();
        imageChart.getParameters().setRange(imageRange.xMin(), imageRange.yMin(), imageRange.xMax(), imageRange.yMax());
        imageChart.getParameters().update();

        Range pvRange = param.getPvRange();
        // Same corner order as the image chart: xMin, yMin, xMax, yMax from the PV range.
        pvChart.getParameters().setRange(pvRange.xMin(), pvRange.yMin(), pvRange.xMax(), pvRange.yMax());
        pvChart.getParameters().update();
        
        imageData.setFilename(param.imageFilename);
        imageData.setModifiers(param.mList);
        imageData.fireChangedEvent();

        pvData.setFilename(param.pvFilename);
        // The PV image uses the same modifier list as the image, so a modifier change affects
        // both.
        pvData.setModifiers(param.mList);
        pvData.fireChangedEvent();
    }
    

    /**
     * The painter gets the slit parameters before updatePanel, so the overlay and the charts
     * reflect the same param.
     */
    public void setParameters(CreatePVParameters param) {
        this.param = param;
        this.param.addChangedListener(this);
        
        painter.setParameters(this.param.slitParam);
        
        updatePanel();
    }

    /**
     * Returns the PV data; PVSubFrame.getImageData therefore hands out the PV image, not the
     * position image.
     */
    public ImageData getImageData() {
        return pvData;
    }
    
    
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        imageChartContainer = new ChartContainer();
        pvChartContainer = new ChartContainer();

        setLayout(new GridBagLayout());

        // jPanel1 is transparent so the outer panel's background shows through between the charts.
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // Default relative grid positions place the two containers side by side in one row, and
        // equal weights split the width evenly.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(imageChartContainer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(pvChartContainer, gridBagConstraints);

        // The inner panel sits at cell 0,0 of the outer layout and fills it completely.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ChartContainer imageChartContainer;
    private JPanel jPanel1;
    private ChartContainer pvChartContainer;
    // End of variables declaration//GEN-END:variables

}
