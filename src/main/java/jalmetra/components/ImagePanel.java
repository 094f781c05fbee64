/*
 * Shows image data in a chart fixed at 512 by 512 pixels, with the slit, toolbar, coordinates and
 * margins turned off and every color set to black. The chart sits inside a chart container that
 * fills the panel. A chart is built on each setImageData call, and the panel has no content before
 * the first call.
 */
package jalmetra.components;

import iras.chart.components.ChartContainer;
import iras.chart.data.ImageData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import shape_renderer.chart.ImageChart;
import shape_renderer.components.containers.ImageChartContainer;

import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;

public class ImagePanel extends JPanel {

    private ChartContainer iChartContainer;

    //==================================================================
    /**
    * @param data
    */
    //------------------------------------------------------------------
    public void setImageData(ImageData data) {

        // A new SlitParameters with its slit hidden is used, so this chart draws no slit whatever
        // the project's slit settings are.
        SlitParameters sParam = new SlitParameters();
        sParam.setShowSlit(false);

        ImageChart chart = new ImageChart(sParam,Project.instance().getParameters().spectrumParam);
        chart.addData(data);
        chart.getParameters().setFixed(true);
        chart.getParameters().setFixedHeight(512);
        chart.getParameters().setFixedWidth(512);
        chart.getParameters().setBackgroundColor(Color.BLACK);
        chart.getParameters().setLabelColor(Color.BLACK);
        chart.getParameters().setLineColor(Color.BLACK);
        chart.getParameters().setShowToolbar(false);
        chart.getParameters().setShowCoordinates(false);
        chart.getParameters().setMargines(new Insets(0,0,0,0));

        iChartContainer = new ImageChartContainer();
        iChartContainer.setChart(chart);

        JPanel groupPanel = new JPanel();

        // BorderLayout replaces the GroupLayout ComboPanel set. The GridBag panel, with weights of
        // 1 and fill BOTH, lets the container fill the whole area.
        setLayout(new BorderLayout());
        add(groupPanel,BorderLayout.CENTER);

        groupPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.weightx = 1f;
        c.weighty = 1f;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        groupPanel.add(iChartContainer,c);
    }
}
