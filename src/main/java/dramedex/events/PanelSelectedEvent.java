package dramedex.events;

import telnoro.events.ShapeEvent;

import melnofen.components.MoviePanel;

/**
 * Event that is used by the movie panels to indicate which panel is selected
 */
public class PanelSelectedEvent extends ShapeEvent<PanelSelectedListener> {

	// The panel that was selected
	private MoviePanel panel = null;

	// The shared instance of the event
	private static PanelSelectedEvent ref = null;

	// The currently selected panel
	private MoviePanel selPanel = null;

	/**
	 * Hidden constructor
	 */
	private PanelSelectedEvent(){
	}

	/**
	 * Returns an instance of the event
	 */
	public static PanelSelectedEvent instance(){
		// Lazily created and not synchronized, so the first call is expected on a single thread.
		if(ref == null)
			ref = new PanelSelectedEvent();

		return ref;
	}

	/**
	 * Fires the event
	 */
	public void fireEvent(MoviePanel panel){
		// The selection is remembered only when the fired panel is selected. A deselection leaves
		// selPanel in place until getSelectedPanel checks it.
		if(panel.isSelected())
			selPanel = panel;

		this.panel = panel;
		update();
	}

	/**
	 * Returns the panel
	 */
	public MoviePanel getPanel(){
		return panel;
	}

	/**
	 * Returns the selected panel
	 */
	public MoviePanel getSelectedPanel(){
		// The cached panel is dropped once it is no longer selected, so this never returns a
		// deselected panel.
		if(selPanel != null)
			if(!selPanel.isSelected())
				selPanel = null;

		return selPanel;
	}

	/**
	 * Updates the listener
	 */
	protected void update(final PanelSelectedListener l) {
		l.panelSelected(this);
	}
}
