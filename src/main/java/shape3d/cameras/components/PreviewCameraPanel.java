/*
 * Edits the settings of one PreviewCamera through a grid of controls: orthogonal and render-all
 * check boxes, a variable combo box filled from PreviewCamera.getVariableTypes, an image size
 * spinner and an Edit button. The update flag is shared by two copy methods. updatePanel pushes
 * camera values into the controls, and updateCamera pulls control values into the camera. Each
 * sets the flag while it runs, so the events raised by the other direction are dropped. Control
 * handlers write every value back, then call camera.build, except the orthogonal box, which calls
 * camera.update.
 */
package shape3d.cameras.components;

import iras.components.IrasJSpinner;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.cameras.PreviewCamera;

/**
 * The update flag is true only while the constructor fills the combo box or while updatePanel or
 * updateCamera run; every control handler except the Edit button returns early while it is set.
 */
public class PreviewCameraPanel extends JPanel implements
		ModifierListUpdatedListener {

	// Current preview camera
	private PreviewCamera camera;

	// update panel
	private boolean update = false;

	/**
	 * Preview Camera panel.
	 * 
	 * @param c
	 */
	public PreviewCameraPanel(PreviewCamera c) {
		// The controls must exist before the combo box is filled and before updatePanel reads
		// them, so initComponents has to run first.
		initComponents();

		// Update panel
		update = true;

		// Add types to combo box
		ArrayList<String> vTypes = PreviewCamera.getVariableTypes();
		// Adding the first item to an empty JComboBox selects it and fires an action event; update
		// is true here, so variableComboBoxActionPerformed returns before reaching updateCamera,
		// which would use camera while it is still null.
		for (int i = 0; i < vTypes.size(); i++)
			variableComboBox.addItem(vTypes.get(i));

		// Update panel
		update = false;

		// Set camera
		setCamera(c);

		// Update panel
		updatePanel();
	}

	/**
	 * Set current camera.
	 * 
	 * @param c
	 */
	private void setCamera(PreviewCamera c) {
		// Set camera
		camera = c;
	}

	/**
	 * Edit image.
	 */
	private void editImage() {
		// Listen to changes in the parameters
		ImageModifierList modifiers = camera.getRenderer().getImageModifiers();
		// The listener is added before the dialog is shown and removed once setVisible returns, so
		// modifierListUpdated refreshes the camera only for modifier changes made during that
		// call.
		modifiers.addUpdateListener(this);

		// Show dialog
		ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true,
				camera.getRenderer().getPrecisionImage(), camera.getRenderer()
						.getImageModifiers());
		dialog.setVisible(true);

		// Stop listening
		modifiers.removeUpdateListener(this);
	}

	/**
	 * Update panel.
	 */
	private void updatePanel() {
		// Returns at once if the flag is already held, which stops a control event raised by
		// updateCamera from copying the values straight back.
		if (update)
			return;

		// Prevent items to update camera
		update = true;

		// Update parameters
		orthoCheckBox.setSelected(camera.isOrtho());
		// Setting the controls may fire their action listeners; those handlers see update set and
		// return, so loading the panel never rebuilds the camera.
		imageSizeSpinner.setValue(camera.getPreviewImageSize());
		variableComboBox.setSelectedItem(camera.getVariableType());
		renderAllCheckBox.setSelected(camera.isRenderAll());

		// Allow items again to update camera
		update = false;
	}

	/**
	 * Update camera.
	 */
	private void updateCamera() {
		// Every control value is copied, not only the one that changed, so after any single edit
		// the camera matches the whole panel.
		if (update)
			return;

		// Prevent items to update
		update = true;

		// Update current camera
		camera.setOrtho(orthoCheckBox.isSelected());
		camera.setPreviewImageSize((int) imageSizeSpinner.getValue());
		// This needs a selected item; an empty variable list leaves none.
		camera.setVariableType(variableComboBox.getSelectedItem().toString());
		camera.setRenderAll(renderAllCheckBox.isSelected());

		// Allow items again to update
		update = false;
	}

	/**
	 * Update requested by image modifiers.
	 * 
	 * @param evt
	 */
	@Override
	public void modifierListUpdated(ModifierListUpdatedEvent evt) {
		// Update image
		camera.update();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		orthoCheckBox = new JCheckBox();
		jLabel2 = new JLabel();
		imageSizeSpinner = new IrasJSpinner();
		jLabel3 = new JLabel();
		variableComboBox = new JComboBox<String>();
		jLabel4 = new JLabel();
		renderAllCheckBox = new JCheckBox();
		jLabel45 = new JLabel();
		imageButton = new JButton();

		// The border is an empty 5-pixel margin on each side; every cell except the variable combo
		// box also adds 5 pixels below itself.
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new GridBagLayout());

		jLabel1.setText("Orthogonal:");
		jLabel1.setMaximumSize(new Dimension(100, 20));
		jLabel1.setMinimumSize(new Dimension(100, 20));
		jLabel1.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// jLabel1 and orthoCheckBox leave gridx and gridy at RELATIVE, so they take cells (0,0)
		// and (1,0); later rows are placed explicitly, with render all at row 1, variable at 2,
		// image size at 3 and the image button at 4.
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel1, gridBagConstraints);

		orthoCheckBox.setMargin(new Insets(0, 0, 0, 0));
		orthoCheckBox.setMaximumSize(new Dimension(100, 20));
		orthoCheckBox.setMinimumSize(new Dimension(100, 20));
		orthoCheckBox.setPreferredSize(new Dimension(100, 20));
		orthoCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				orthoCheckBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(orthoCheckBox, gridBagConstraints);

		jLabel2.setText("Variable:");
		jLabel2.setMaximumSize(new Dimension(100, 20));
		jLabel2.setMinimumSize(new Dimension(100, 20));
		jLabel2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel2, gridBagConstraints);

		// The image size typed into the spinner is bounded to 0 through 2048.
		imageSizeSpinner.setMax(2048.0);
		imageSizeSpinner.setMin(0.0);
		imageSizeSpinner.setMinimumSize(new Dimension(100, 20));
		imageSizeSpinner.setPreferredSize(new Dimension(100, 20));
		imageSizeSpinner.setShowSpinner(false);
		imageSizeSpinner.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				imageSizeSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(imageSizeSpinner, gridBagConstraints);

		jLabel3.setText("Image size:");
		jLabel3.setMaximumSize(new Dimension(100, 20));
		jLabel3.setMinimumSize(new Dimension(100, 20));
		jLabel3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel3, gridBagConstraints);

		variableComboBox.setMinimumSize(new Dimension(100, 20));
		variableComboBox.setPreferredSize(new Dimension(100, 20));
		variableComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				variableComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		add(variableComboBox, gridBagConstraints);

		jLabel4.setText("Render all:");
		jLabel4.setToolTipText("Render all systems or just the selected one");
		jLabel4.setMaximumSize(new Dimension(100, 20));
		jLabel4.setMinimumSize(new Dimension(100, 20));
		jLabel4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel4, gridBagConstraints);

		renderAllCheckBox
				.setToolTipText("Render all systems or just the selected one");
		renderAllCheckBox.setMargin(new Insets(0, 0, 0, 0));
		renderAllCheckBox.setMaximumSize(new Dimension(100, 20));
		renderAllCheckBox.setMinimumSize(new Dimension(100, 20));
		renderAllCheckBox.setPreferredSize(new Dimension(100, 20));
		renderAllCheckBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						renderAllCheckBoxActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(renderAllCheckBox, gridBagConstraints);

		jLabel45.setText("Image:");
		jLabel45.setToolTipText("");
		jLabel45.setMaximumSize(new Dimension(100, 20));
		jLabel45.setMinimumSize(new Dimension(100, 20));
		jLabel45.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// The Image label spans rows 4 and 5 while the Edit button spans only row 4.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel45, gridBagConstraints);

		imageButton.setText("Edit");
		imageButton.setToolTipText("Edit image properties");
		imageButton.setMaximumSize(new Dimension(100, 20));
		imageButton.setMinimumSize(new Dimension(100, 20));
		imageButton.setPreferredSize(new Dimension(100, 20));
		imageButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				imageButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		// Only the Edit button has nonzero weights, so column 1 and row 4 take all spare space,
		// and with FIRST_LINE_START anchors the controls stay packed in the top-left corner.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(imageButton, gridBagConstraints);
	}

	private void imageSizeSpinnerActionPerformed(java.awt.event.ActionEvent evt) {
		if (update)
			return;
		// Size, variable and render-all changes write all values back and then call build on the
		// camera.
		updateCamera();
		if (camera != null)
			camera.build();
	}

	private void orthoCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (update)
			return;
		updateCamera();
		// Unlike the other controls, the orthogonal box calls update, the same call
		// modifierListUpdated makes, rather than build.
		if (camera != null)
			camera.update();
	}

	private void variableComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (update)
			return;
		updateCamera();
		if (camera != null)
			camera.build();
	}

	private void renderAllCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (update)
			return;
		updateCamera();
		if (camera != null)
			camera.build();
	}

	private void imageButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// There is no update check here because this handler never calls updateCamera and so
		// cannot echo a control event.
		editImage();
	}

	// Components
	private JButton imageButton;
	private IrasJSpinner imageSizeSpinner;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel45;
	private JCheckBox orthoCheckBox;
	private JCheckBox renderAllCheckBox;
	private JComboBox variableComboBox;

}
