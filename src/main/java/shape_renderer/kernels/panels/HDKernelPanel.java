package shape_renderer.kernels.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import shape_renderer.grid.io.dialogs.GridWriterPropertiesDialog;
import shape_renderer.kernels.HDKernel;

/**
 * Settings panel of the HD kernel: the physical kernel settings (its grid has the image size)
 * plus the grid output written while it renders.
 */
public class HDKernelPanel extends PhysicalKernelPanel
{

    public HDKernelPanel(HDKernel kernel)
    {
        super(kernel);
        // Runs after super, so the grid output row lands below the seven physical rows, at the
        // next free row the parent left.
        initialize();
    }

    private void initialize()
    {
        gridOutputButton = new JButton();
        gridOutputButton.setText("Edit");
        gridOutputButton.setFocusPainted(false);
        gridOutputButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                gridOutputButtonActionPerformed(evt);
            }
        });
        addRow("Grid output:", "Text and image stack output of the grid", gridOutputButton);
    }

    /**
     * The dialog is modal and edits the grid writer of the render parameters.
     */
    private void gridOutputButtonActionPerformed(ActionEvent evt)
    {
        // The dialog is handed the grid writer object held by the render parameters, and nothing
        // is copied back or announced after it closes.
        GridWriterPropertiesDialog dialog = new GridWriterPropertiesDialog(this, true, getParameters().getGridWriter());
        dialog.setSize(400, 300);
        dialog.setVisible(true);
    }

    // Variables declaration
    private JButton gridOutputButton;
    // End of variables declaration
}
