package dalrelor.components;

import iras.events.Selectable;
import iras.events.SelectedEvent;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import shape_renderer.components.containers.ShapeChartContainer;

import dalrelor.chart.ChannelChart;

/**
 * Shows one channel map in the maps grid. A mouse press fires the shared selected event with this
 * container; a plain click asks for a single selection, a ctrl- or shift-click adds to the
 * selection. A selected container has a red border.
 */
public class ChannelChartContainer extends ShapeChartContainer implements Selectable {

    private static final long serialVersionUID = 1L;

    private boolean selected = false;
    private SelectedEvent selEvt;

    /**
     * @param selectedEvent the event shared by all containers of the grid; its listener handles
     *            the selection.
     */
    public ChannelChartContainer(SelectedEvent selectedEvent) {
        this.selEvt = selectedEvent;

        mainPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Selection type 0 is a single selection; 1 adds to the current selection.
                int type = (evt.isControlDown() || evt.isShiftDown()) ? 1 : 0;
                // Fired on press, before any release or drag.
                selEvt.fireEvent(ChannelChartContainer.this, type);
            }
        });

        // Set at once, so an unselected container has its one-pixel inset from the start.
        colorBorder();
    }

    /**
     * Shows the chart; the chart's container becomes this one.
     */
    public void setChart(ChannelChart chart) {
        super.setChart(chart);
    }

    @Override
    public ChannelChart getChart() {
        // The cast fails if a chart of another type was set through the superclass.
        return (ChannelChart) super.getChart();
    }

    /**
     * Only marks the container; the selected event is fired by the mouse, so the listener may
     * call this without the event coming back.
     */
    @Override
    public void setSelected(boolean sel) {
        // Unchanged state returns early, so repeated calls from the selection listener do not
        // rebuild the border or repaint.
        if (selected == sel) {
            return;
        }

        selected = sel;
        colorBorder();
        repaint();
    }

    public boolean isSelected() {
        return selected;
    }

    private void colorBorder() {
        if (isSelected()) {
            setBorder(new LineBorder(Color.RED));
        } else {
            // An empty one-pixel border keeps the same inset as the red line so the layout does
            // not shift on selection.
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }
    }
}
