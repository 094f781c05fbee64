package telnoro.project.data;

/**
 * Common contract for data objects that carry an identifier and a visibility flag.
 */
public interface ShapeDataObject
{
	
	/**
	 * Gets the object unique ID.
	 * 
	 * @return unique ID of the object
	 */
	public long getIdentifier();
	
	/**
	 * Whether the object is visible.
	 *
	 * @return true if visible
	 */
	public boolean isVisible();
	
	/**
	 * Sets the object visibility.
	 * 
	 * @param v true to make the object visible
	 */
	public void setVisible(boolean v);
	
}
