package valrenex.components;

import javax.swing.JPanel;

/**
 * Base type for the tabs of PhysicsFrame. The frame sends every toolbar action to the selected tab
 * through these methods.
 */
public abstract class PhysicsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialize the component and its children
	 */
	public abstract void initialize();

	/**
	 * Prepare the component for disposal
	 */
	public void dispose() {
	}

	/**
	 * Build the component content
	 */
	protected abstract void build();

	/**
	 * Reload the component content from project data
	 */
	protected abstract void reload();

	/**
	 * Clear the component content
	 */
	public abstract void clear();

	/**
	 * Add an item
	 */
	protected abstract void add();

	/**
	 * Remove the selected item
	 */
	protected abstract void remove();

	/**
	 * Copy the selected item
	 */
	protected abstract void copy();

	/**
	 * Load items from file
	 */
	protected abstract void open();

	/**
	 * Save items to file
	 */
	protected abstract void save();

	/**
	 * Sort items by name
	 */
	protected abstract void sort();
}
