package syratra.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click menu of the optimizer parameter table: selects the row under the mouse and offers
 * to copy the parameter (the same parameter optimised again, e.g. with another range) or to
 * remove such a copy.
 */
public class ParameterTableMouseListener extends MouseAdapter
{
	private OptimizerParameterTable table = null;
	private JPopupMenu popup = new JPopupMenu();

	public ParameterTableMouseListener(OptimizerParameterTable table)
	{
		this.table = table;

		JMenuItem copyItem = new JMenuItem("Copy parameter");
		copyItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ParameterTableMouseListener.this.table.createCopy();
			}
		});
		popup.add(copyItem);

		JMenuItem removeItem = new JMenuItem("Remove copy");
		removeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ParameterTableMouseListener.this.table.removeCopy();
			}
		});
		popup.add(removeItem);
	}

	// The popup trigger comes with the press on some platforms and with the release on others.
	public void mousePressed(MouseEvent evt)
	{
		showPopup(evt);
	}

	public void mouseReleased(MouseEvent evt)
	{
		showPopup(evt);
	}

	private void showPopup(MouseEvent evt)
	{
		if (!evt.isPopupTrigger())
			return;

		// -1 when the click lies below the last row; no menu is shown then.
		int row = table.rowAtPoint(evt.getPoint());
		if (row < 0)
			return;
		// A multi-row selection that already holds the clicked row is kept. Otherwise only that
		// row is selected, so copy and remove act on the row the menu was opened on.
		if (!table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);

		popup.show(table, evt.getX(), evt.getY());
	}
}
