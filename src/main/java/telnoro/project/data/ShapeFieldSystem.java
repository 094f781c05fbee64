package telnoro.project.data;

import java.io.ObjectStreamException;

import dorroria.events.FieldEvent;
import dorroria.events.FieldListener;
import dorroria.fields.Field;

/**
 * A particle system that wraps a field. It refreshes the fields node whenever the field fires an
 * event.
 */
public class ShapeFieldSystem<T extends Field> extends ShapeParticleSystem implements
		FieldListener
{
	
	private static final long serialVersionUID = 1L;
	
	/** Field pointer */
	private T field = null;
	
	/**
	 * Constructor to construct field system from a field.
	 * @param name
	 * @param field
	 */
	public ShapeFieldSystem(String name, T field)
	{
		initialize();
		this.field = field;
		// A null field throws here, and dispose() and readResolve() also assume a non-null field.
		this.field.addFieldListener(this);
		setName(name);
	}
	
	/**
	 * Method to intiailize the fields.
	 */
	private void initialize()
	{
	}
	
	/**
	 * Closes the field and disposes it.
	 */
	public void dispose()
	{
		super.dispose();
		// The wrapped field is disposed together with this system.
		field.dispose();
	}
	
	/**
	 * Event will be called when there's any field event.
	 * @param evt field event.
	 */
	public void fieldEvent(FieldEvent evt)
	{
		getFieldsNode().updateNodes(this);
	}
	
	/**
	 * Re-registers the field listener and refreshes the field nodes when the
	 * object is deserialized.
	 * @throws ObjectStreamException.
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		// The listener is attached again after loading. Without it, field events would not update
		// the nodes.
		field.addFieldListener(this);
		getFieldsNode().updateNodes(this);
		return this;
	}
	
	/**
	 * Gets the field part of this class.
	 * @return field of this class.
	 */
	public T getField()
	{
		return field;
	}
	
}
