package dramedex.components.parameters;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import dramedex.components.AnimationFunctionPanel;
import dramedex.parameters.AnimatedParameter;

/**
 * Panel for editing the time curve of an animated parameter: the value of the parameter as a
 * function of the animation time (in the parameter's units). The curve is edited in an
 * AnimationFunctionPanel, which starts an empty point curve with points at the start and end
 * times of the animation.
 */
public class AnimatedParameterFunctionPanel extends JPanel {

	// The parameter being edited
	protected AnimatedParameter param = null;

	// The function editor
	protected AnimationFunctionPanel functionPanel;

	/**
	 * Constructor
	 */
	public AnimatedParameterFunctionPanel(AnimatedParameter param) {
		// Set before initComponents, which reads the parameter to build the border title.
		this.param = param;
		initComponents();

		// The editor works on the parameter's own function, so edits take effect at once; the
		// update afterwards redraws the default points that reset() may have added.
		functionPanel.setFunction(param.getFunction());
		param.getFunction().update();
	}

	/**
	 * Returns the parameter being edited
	 */
	public AnimatedParameter getParameter() {
		return param;
	}

	private void initComponents() {
		functionPanel = new AnimationFunctionPanel();

		setLayout(new BorderLayout());
		// The title is built once, from the parent name, ".", the id and the units, so a later
		// change of units is not shown here.
		setBorder(BorderFactory.createTitledBorder(param.getParentName() + "." + param.getId() + " (time in " + param.getUnits() + ")"));

		add(functionPanel, BorderLayout.CENTER);
	}
}
