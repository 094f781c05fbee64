package telnoro.paths.modifiers.panels;

import shape3d.components.modiferpanels.DefaultModifierPanel;

/**
 * The common header of the path modifier editors (name, type, enabled flag): the same header as
 * the other modifier editors.
 * @see DefaultModifierPanel
 */
public class DefaultPathModifierPanel extends DefaultModifierPanel {

	/**
	 * Adds nothing to DefaultModifierPanel; the projection and rotation panels embed it as their
	 * header.
	 */
	public DefaultPathModifierPanel() {
		super();
	}
}
