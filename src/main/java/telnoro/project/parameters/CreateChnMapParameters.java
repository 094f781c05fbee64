/*
 * Panel settings that also carry a ChannelMapParameters for the channel map; setDefault and copy
 * first handle the inherited panel fields and then the channel map.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

public class CreateChnMapParameters extends CreatePanelParameters{
	
	private static final long serialVersionUID = 1L;
	
	//+++++++++++++++++++//
	// PARAMETERS        //
	//+++++++++++++++++++//
	
	public ChannelMapParameters chnParam = new ChannelMapParameters ();   //!< parameters for the channel map

	
	//+++++++++++++++++++++++++//
	// CONSTRUCTOR             //
	//+++++++++++++++++++++++++//
	
	/**
	 * Constructor
	 */
	public CreateChnMapParameters(){
		setDefault();
	}
	
	//+++++++++++++++++++++++++//
	// Set defaults            //
	//+++++++++++++++++++++++++//
	
	/**
	 * Set the defaults
	 */
	public void setDefault(){
		super.setDefault();
		chnParam = new ChannelMapParameters();
	}
	
	/**
     * Deep copy
     */
    public void copy(Parameters other){
    	// The panel fields are copied from any CreatePanelParameters source, even when the type
    	// check below then returns.
    	super.copy(other);
		if(!(other instanceof CreateChnMapParameters))
			return;
		
		CreateChnMapParameters src = (CreateChnMapParameters)other;
		
		// The source's channel map is first duplicated by its inherited no-argument copy, and that
		// duplicate's values go into this instance's own chnParam.
		chnParam.copy(src.chnParam.copy());
		
		update();
    }

}
