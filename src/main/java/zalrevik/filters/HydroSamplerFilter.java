/*
 * Empty HydroFilter subclass adding no state, only its own serialization version.
 */
package zalrevik.filters;

public class HydroSamplerFilter extends HydroFilter
{
	private static final long serialVersionUID = 1L;
}
