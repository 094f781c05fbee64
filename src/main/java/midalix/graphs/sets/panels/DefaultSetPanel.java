package midalix.graphs.sets.panels;

import iras.components.ColorJButton;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.graph.parameters.DataParameters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midalix.graphs.sets.BlankSet;
import telnoro.components.FormRows;

/**
 * The settings every data set has, edited in its DataParameters: name, drawing type (points or
 * line), colour and colour of the selected points. Edits are written into the parameters and
 * announced with their update(), which makes the set rebuild its data.
 */
public class DefaultSetPanel extends JPanel implements ParametersChangedListener
{
	/** Drawing types, in the order of DataParameters.SCATTER and DataParameters.LINE. */
	private static final String[]	TYPES	= { "Scatter", "Line" };

	/**
	 * Null until setSet is called; updatePanel and updateSet do nothing while it is null.
	 */
	private BlankSet	set		= null;

	/**
	 * Re-entry guard that stops panel refreshes and parameter writes from triggering each other.
	 */
	private boolean		update	= false;

	private JPanel			jPanel1;
	private JTextField		nameField;
	private JComboBox<String>	typeComboBox;
	private ColorJButton	colorButton;
	private ColorJButton	selectedColorButton;

	public DefaultSetPanel()
	{
		initComponents();
	}

	/**
	 * Edits the parameters of the given set and follows their changes.
	 */
	public void setSet(BlankSet set)
	{
		// Stop following the previous set's parameters, so its changes no longer refresh this
		// panel.
		if (this.set != null)
			this.set.getParameters().removeChangedListener(this);

		this.set = set;

		if (this.set != null)
			this.set.getParameters().addChangedListener(this);

		// With a null set the controls keep their last values.
		updatePanel();
	}

	private void updatePanel()
	{
		if (update || set == null)
			return;
		update = true;
		try
		{
			DataParameters param = set.getParameters();
			nameField.setText(param.name);
			// A type outside TYPES leaves the combo box as it is, since setSelectedIndex would
			// throw on an index out of range.
			if (param.type >= 0 && param.type < TYPES.length)
				typeComboBox.setSelectedIndex(param.type);
			colorButton.setColor(param.color);
			selectedColorButton.setColor(param.selectedColor);
		}
		finally
		{
			update = false;
		}
	}

	private void updateSet()
	{
		if (update || set == null)
			return;
		update = true;
		try
		{
			DataParameters param = set.getParameters();
			param.name = nameField.getText();
			// The index is the type, in the order of TYPES; it is -1 when nothing is selected.
			param.type = typeComboBox.getSelectedIndex();
			param.color = colorButton.getColor();
			param.selectedColor = selectedColorButton.getColor();
			// The change event this fires comes back to parametersChanged while the flag is set
			// and is ignored.
			param.update();
		}
		finally
		{
			update = false;
		}
	}

	/**
	 * Ignored while a guarded update runs, so this panel's own writes don't echo back.
	 */
	public void parametersChanged(ParametersChangedEvent evt)
	{
		if (update)
			return;
		updatePanel();
	}

	/**
	 * No fill, so each control keeps its preferred width at the left of the cell; the weight only
	 * gives spare width to column 1.
	 */
	private void addRow(int row, String text, JComponent c)
	{
		FormRows.addLabel(jPanel1, row, text, null);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(c, gridBagConstraints);
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		nameField = new JTextField();
		typeComboBox = new JComboBox<String>(TYPES);
		colorButton = new ColorJButton();
		selectedColorButton = new ColorJButton();

		setOpaque(false);
		setLayout(new GridBagLayout());

		// All rows sit in one inner panel, so the caller may give this panel another layout.
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());

		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateSet();
			}
		};

		// Fixed at 150x20, so the field does not resize with the name's length.
		nameField.setMinimumSize(new Dimension(150, 20));
		nameField.setPreferredSize(new Dimension(150, 20));
		nameField.addActionListener(listener);
		// The name is also written on focus loss, so a name typed without pressing Enter is kept.
		nameField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				updateSet();
			}
		});
		addRow(0, "Name:", nameField);

		typeComboBox.setMinimumSize(new Dimension(100, 20));
		typeComboBox.setPreferredSize(new Dimension(100, 20));
		typeComboBox.addActionListener(listener);
		addRow(1, "Type:", typeComboBox);

		colorButton.setToolTipText("Colour of the data");
		colorButton.addActionListener(listener);
		addRow(2, "Color:", colorButton);

		selectedColorButton.setToolTipText("Colour of the selected points");
		selectedColorButton.addActionListener(listener);
		addRow(3, "Selected Color:", selectedColorButton);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The inner panel fills this panel and holds the rows at its top left.
		add(jPanel1, gridBagConstraints);
	}
}
