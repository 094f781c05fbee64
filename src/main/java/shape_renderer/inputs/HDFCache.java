/*
 * Makes disposal close every entry in the inherited queue as an HDFFile, then runs the superclass
 * dispose; any other entry type fails the cast.
 */
package shape_renderer.inputs;

import iras.cache.Cache;
import iras.hdf.v2.HDFFile;

public class HDFCache extends Cache
{
	private static final long serialVersionUID = 1L;
	
	public HDFCache()
	{
		initialize();
	}

	private void initialize()
	{
		
	}

	@Override
	public void dispose()
	{
		for(int i=0;i<queue.size();i++)
		{
			dispose(queue.get(i));
		}
		
		super.dispose();
	}
	
	public void dispose(Object o)
	{
		HDFFile file = (HDFFile)o;
		file.close();	
	}
}
