/*
 * Edits a live list of filters handed in through setFilters, so every add, remove or copy changes
 * the caller's list directly. Each change first mutates that list, then rebuilds the Swing list
 * from it with build, then notifies the hydro parameters with updateParameters. Selecting list
 * entries swaps the editor shown in the options area through updateFrame. The update flag stops
 * updateFrame from running again while the list is being refilled or while it is already running.
 * Until setFilters is given a non-null list, all three buttons and the options area stay disabled.
 */
package zenlato.components;

import iras.components.ContainerFactory;
import iras.components.IrasJList;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fenviza.filters.Filter;
import fenviza.filters.panels.MultiSelectionPanel;

import telnoro.project.Project;

/**
 * List editor of the hydro cell filters: add (from the filter types), remove and copy filters of
 * the list given to setFilters, and edit the selected filter below the list. Cells failing an
 * enabled filter are skipped by the hydro views and graphs.
 */
public class FiltersPanel extends JPanel implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Re-entrancy guard shared by build and updateFrame; while true, updateFrame returns at once.
	 */
	private boolean update = false;

	/** The live filter list (the project's hydro filters). */
	private ArrayList<Filter> filters = null;

	public FiltersPanel()
	{
		initComponents();
		filtersList.addListSelectionListener(this);
		// Runs with filters still null, so the buttons and the options area start disabled.
		updateFrame();
	}

	/**
	 * Shows and edits the given list.
	 */
	public void setFilters(ArrayList<Filter> filters)
	{
		this.filters = filters;
		build();
	}

	/**
	 * Fills the list from the filters and selects the last one.
	 */
	private void build()
	{
		// Raised so that the selection events fired while the list is cleared and refilled do not
		// each rebuild the editor; updateFrame then runs once at the end.
		update = true;
		filtersList.clearList();
		if (filters != null)
		{
			for (int i = 0; i < filters.size(); i++)
			{
				filtersList.addListData(filters.get(i));
			}
			// Selects the last entry, which is the one just added by add or copy; on an empty list
			// the index passed is -1.
			filtersList.setSelectedIndex(filters.size() - 1);
		}
		update = false;
		updateFrame();
	}

	/**
	 * Shows the editor of the selected filter (or the common editor of several).
	 */
	private void updateFrame()
	{
		if (update)
		{
			return;
		}
		update = true;

		try
		{
			// The previous editor is removed first, so at most one editor is shown in
			// subOptionsPanel.
			subOptionsPanel.removeAll();
			ArrayList<Object> selected = filtersList.getSelectedObjects();
			if (selected != null && !selected.isEmpty())
			{
				ContainerFactory.enableContainer(optionsPanel, true);
				JPanel panel;
				if (selected.size() > 1)
				{
					// With several filters selected, one shared panel edits them together instead
					// of the first filter's own panel.
					panel = new MultiSelectionPanel(selected);
				}
				else
				{
					panel = ((Filter) selected.get(0)).getPanel();
				}
				subOptionsPanel.add(panel, BorderLayout.NORTH);
			}
			else
			{
				ContainerFactory.enableContainer(optionsPanel, false);
			}
			// Remove works on any non-empty selection, while copy needs exactly one, matching
			// getSelectedValue in copy.
			removeButton.setEnabled(filters != null && selected != null && !selected.isEmpty());
			copyButton.setEnabled(filters != null && selected != null && selected.size() == 1);
			addButton.setEnabled(filters != null);
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}

		// Runs outside the try, so the panel is refreshed and the guard is reset even if building
		// the editor failed.
		subOptionsPanel.revalidate();
		subOptionsPanel.repaint();
		update = false;
	}

	/**
	 * Tells the listeners of the hydro parameters that the filter list changed.
	 */
	private void updateParameters()
	{
		try
		{
			Project.instance().getParameters().hydroParameters.update();
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}

	private void add()
	{
		if (filters == null)
		{
			return;
		}
		// The types are templates; the one chosen is not added itself, but a new instance is
		// created from it.
		ArrayList<Filter> types = Filter.getTypes();
		Object choice = JOptionPane.showInputDialog(this,
				"Choose filter to add",
				"Add Filter",
				JOptionPane.PLAIN_MESSAGE,
				null,
				types.toArray(),
				types.get(0));
		// A cancelled dialog gives null, which fails this test, so the list is left unchanged.
		if (!(choice instanceof Filter))
		{
			return;
		}
		filters.add(((Filter) choice).newInstance());
		build();
		updateParameters();
	}

	private void remove()
	{
		if (filters == null)
		{
			return;
		}
		ArrayList<Object> selected = filtersList.getSelectedObjects();
		if (selected.isEmpty())
		{
			return;
		}
		// Removes every selected filter in one call; build then selects the new last entry.
		filters.removeAll(selected);
		build();
		updateParameters();
	}

	private void copy()
	{
		if (filters == null)
		{
			return;
		}
		Object o = filtersList.getSelectedValue();
		if (!(o instanceof Filter))
		{
			return;
		}
		// Appends a copy at the end instead of next to the original, so build selects the copy for
		// editing.
		filters.add(((Filter) o).copy());
		build();
		updateParameters();
	}

	@Override
	public void valueChanged(ListSelectionEvent evt)
	{
		// Skips the intermediate events of a selection that is still changing, so the editor is
		// rebuilt once per selection.
		if (evt.getValueIsAdjusting())
		{
			return;
		}
		updateFrame();
	}

	private void initComponents()
	{
		toolBarPanel = new JPanel();
		addButton = new JButton();
		removeButton = new JButton();
		copyButton = new JButton();
		filtersList = new IrasJList();
		optionsPanel = new JPanel();
		subOptionsPanel = new JPanel();

		setLayout(new GridBagLayout());

		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// The toolbar buttons appear in the order initButton is called: add, remove, copy.
		initButton(addButton, "/telnoro/images/add_16.png", "Add filter");
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				add();
			}
		});
		initButton(removeButton, "/telnoro/images/delete_16.png", "Remove selected filters");
		removeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				remove();
			}
		});
		initButton(copyButton, "/telnoro/images/copy_16.png", "Copy selected filter");
		copyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				copy();
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(toolBarPanel, gridBagConstraints);

		JScrollPane scrollPane = new JScrollPane(filtersList);
		scrollPane.setMinimumSize(new Dimension(100, 80));
		scrollPane.setPreferredSize(new Dimension(100, 80));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(scrollPane, gridBagConstraints);

		optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		optionsPanel.setLayout(new BorderLayout());
		subOptionsPanel.setLayout(new BorderLayout());
		optionsPanel.add(new JScrollPane(subOptionsPanel), BorderLayout.CENTER);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// Only the options row has a vertical weight, so it takes all extra height while the
		// toolbar and the list keep their sizes.
		gridBagConstraints.weighty = 1.0;
		add(optionsPanel, gridBagConstraints);
	}

	private void initButton(JButton button, String icon, String tip)
	{
		// The icon is loaded from the classpath relative to this class.
		button.setIcon(new ImageIcon(getClass().getResource(icon)));
		button.setToolTipText(tip);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setMaximumSize(new Dimension(24, 24));
		button.setMinimumSize(new Dimension(24, 24));
		button.setPreferredSize(new Dimension(24, 24));
		toolBarPanel.add(button);
	}

	private JButton addButton;
	private JButton copyButton;
	private IrasJList filtersList;
	private JPanel optionsPanel;
	private JButton removeButton;
	private JPanel subOptionsPanel;
	private JPanel toolBarPanel;
}
