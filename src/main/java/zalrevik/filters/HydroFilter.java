/*
 * Empty serializable base class with a fixed serialization version and no fields.
 */
package zalrevik.filters;

import java.io.Serializable;

public class HydroFilter implements Serializable
{
	private static final long serialVersionUID = 1L;
}
