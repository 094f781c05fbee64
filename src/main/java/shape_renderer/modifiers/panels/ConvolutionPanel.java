/*
 * Swing editor for a PSFModifier, showing its horizontal and vertical radii, rotation angle, draw
 * flag, x/y position and colour in spinners, a check box and a colour button, below a
 * DefaultModifierPanel bound to the same modifier. Data moves both ways. updatePanel copies the
 * modifier's values into the controls. Each control's action handler calls updateModifier, which
 * writes every control back to the modifier and fires its changed event. The panel also listens
 * for changes on the modifier, so edits made elsewhere refresh the controls, and the shared update
 * flag keeps the two directions from feeding back into each other.
 */
package shape_renderer.modifiers.panels;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import shape3d.components.modiferpanels.DefaultModifierPanel;

import shape_renderer.modifiers.PSFModifier;

import telnoro.components.unitLabels.WorldAngleUnitsLabel;
import telnoro.components.unitLabels.WorldPositionUnitsLabel;

public class ConvolutionPanel extends JPanel implements ModifierChangedListener {

  /**
   * The modifier this panel edits, set once by the constructor. Every read and write in
   * updatePanel and updateModifier goes through it, and it is never reassigned afterwards.
   */
  private PSFModifier modifier = null;
  /**
   * Re-entrancy guard shared by updatePanel and updateModifier. While either one runs, the other
   * (and a nested call of itself) returns at once. This stops a modifier-to-panel copy from
   * writing back into the modifier, and a panel-to-modifier write from reloading the controls in
   * the middle of a write.
   */
  private boolean update = false;
  private ColorJButton colorButton;
  private DefaultModifierPanel defaultPanel;
  private JCheckBox drawCheckBox;
  private IrasJSpinner hSpinner;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JPanel jPanel1;
  private IrasJSpinner rotationSpinner;
  private IrasJSpinner vSpinner;
  private WorldAngleUnitsLabel worldAngleUnitsLabel1;
  private WorldPositionUnitsLabel worldPositionUnitsLabel3;
  private WorldPositionUnitsLabel worldPositionUnitsLabel4;
  private IrasJSpinner xSpinner;
  private IrasJSpinner ySpinner;

  /**
   * The order matters. initComponents must run first, because defaultPanel and every control are
   * null until it creates them. The listener is registered before the first updatePanel, so the
   * controls show the modifier's values from the start and follow later changes. m must not be
   * null, since modifier.addChangedListener dereferences it.
   */
  public ConvolutionPanel(PSFModifier m) {
    initComponents();
    modifier = m;
    defaultPanel.setModifier(m);
    modifier.addChangedListener(this);
    updatePanel();
  }

  /**
   * Copies each modifier value into its matching control. If setting a control's value triggers
   * that control's action listener, the resulting updateModifier call sees update == true and
   * returns without writing anything back.
   */
  private void updatePanel() {
    if (update) return;
    update = true;
    // The seven setters run in sequence. An exception from any getter or setter skips the rest, so
    // the controls after it keep their old values.
    try {
      hSpinner.setValue(modifier.gethRadius());
      vSpinner.setValue(modifier.getvRadius());
      rotationSpinner.setValue(modifier.getpAngle());
      colorButton.setColor(modifier.getColor());
      drawCheckBox.setSelected(modifier.isDraw());
      xSpinner.setValue(modifier.getX());
      ySpinner.setValue(modifier.getY());
    } catch(Exception e) {
      // The error is shown to the user and not rethrown, so the constructor and modifierChanged
      // still finish normally.
      ErrorHandler.display(e);
    }
    // Reset after the try/catch, so a failed refresh still leaves the guard open for later calls.
    update = false;
  }

  /**
   * Called by every control's action handler. It writes all seven control values, not just the one
   * that changed, so the modifier always matches the whole panel after a successful call.
   */
  private void updateModifier() {
    if (update) return;
    update = true;
    try {
      modifier.sethRadius(hSpinner.getValue());
      modifier.setvRadius(vSpinner.getValue());
      modifier.setColor(colorButton.getColor());
      modifier.setpAngle(rotationSpinner.getValue());
      modifier.setDraw(drawCheckBox.isSelected());
      modifier.setX(xSpinner.getValue());
      modifier.setY(ySpinner.getValue());
      // This panel is itself one of the modifier's changed listeners. Its modifierChanged call
      // arrives while update is still true, so updatePanel returns at once instead of overwriting
      // the controls with the values just written.
      modifier.fireChangedEvent();
    } catch(Exception e) { }
    update = false;
  }
  /**
   * Called for changes from any source. For changes this panel caused through updateModifier, the
   * guard turns the call into a no-op.
   */
  @Override public void modifierChanged(ModifierChangedEvent evt) { updatePanel(); }


  /**
   * Builds the controls and wires each one's action listener to a handler that calls
   * updateModifier. The outer panel has defaultPanel in row 0 and jPanel1 in row 1. Inside jPanel1
   * the rows by gridy are: 0 Horizontal, 1 Vertical, 2 Rotation, 3 Draw, 4 X, 5 Y, 6 Color. Labels
   * sit in column 0, controls in column 1 and unit labels in column 2. Components are added in a
   * different order from their rows, so gridy, not the order of add calls, decides the layout.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    defaultPanel = new DefaultModifierPanel();
    jPanel1 = new JPanel();
    jLabel3 = new JLabel();
    rotationSpinner = new IrasJSpinner();
    jLabel4 = new JLabel();
    hSpinner = new IrasJSpinner();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    vSpinner = new IrasJSpinner();
    colorButton = new ColorJButton();
    drawCheckBox = new JCheckBox();
    jLabel8 = new JLabel();
    jLabel10 = new JLabel();
    xSpinner = new IrasJSpinner();
    jLabel11 = new JLabel();
    ySpinner = new IrasJSpinner();
    worldPositionUnitsLabel3 = new WorldPositionUnitsLabel();
    worldPositionUnitsLabel4 = new WorldPositionUnitsLabel();
    worldAngleUnitsLabel1 = new WorldAngleUnitsLabel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();

    setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    add(defaultPanel, gridBagConstraints1);

    jPanel1.setLayout(new GridBagLayout());

    jLabel3.setText("X:");
    jLabel3.setToolTipText("Position angle rotation");
    jLabel3.setMaximumSize(new Dimension(100, 20));
    jLabel3.setMinimumSize(new Dimension(100, 20));
    jLabel3.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel3, gridBagConstraints1);

    // The rotation spinner goes in row 2 next to the Rotation label, not in row 4 beside the X
    // label that is added just before it.
    rotationSpinner.setMaximumSize(new Dimension(100, 20));
    rotationSpinner.setMinimumSize(new Dimension(100, 20));
    rotationSpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rotationSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(rotationSpinner, gridBagConstraints1);

    jLabel4.setText("Horizontal:");
    jLabel4.setMaximumSize(new Dimension(100, 20));
    jLabel4.setMinimumSize(new Dimension(100, 20));
    jLabel4.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel4, gridBagConstraints1);

    hSpinner.setMaximumSize(new Dimension(100, 20));
    hSpinner.setMinimumSize(new Dimension(100, 20));
    hSpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        hSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(hSpinner, gridBagConstraints1);

    jLabel6.setText("Color:");
    jLabel6.setMaximumSize(new Dimension(100, 20));
    jLabel6.setMinimumSize(new Dimension(100, 20));
    jLabel6.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel6, gridBagConstraints1);

    jLabel7.setText("Vertical:");
    jLabel7.setMaximumSize(new Dimension(100, 20));
    jLabel7.setMinimumSize(new Dimension(100, 20));
    jLabel7.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel7, gridBagConstraints1);

    vSpinner.setMaximumSize(new Dimension(100, 20));
    vSpinner.setMinimumSize(new Dimension(100, 20));
    vSpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        vSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(vSpinner, gridBagConstraints1);

    // The colour button and the draw check box are fixed at 20x20 and have no horizontal fill,
    // unlike the spinners, which stretch across column 1.
    colorButton.setMaximumSize(new Dimension(20, 20));
    colorButton.setMinimumSize(new Dimension(20, 20));
    colorButton.setPreferredSize(new Dimension(20, 20));
    colorButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        colorButtonActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    // This is the only jPanel1 cell with non-zero weights, so the last row and column take all
    // spare space. The NORTHWEST anchors then keep the rows above packed at the top-left.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    jPanel1.add(colorButton, gridBagConstraints1);

    // Margins are set to zero so the box fits inside its fixed 20x20 size.
    drawCheckBox.setMargin(new Insets(0, 0, 0, 0));
    drawCheckBox.setMaximumSize(new Dimension(20, 20));
    drawCheckBox.setMinimumSize(new Dimension(20, 20));
    drawCheckBox.setPreferredSize(new Dimension(20, 20));
    drawCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        drawCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    jPanel1.add(drawCheckBox, gridBagConstraints1);

    jLabel8.setText("Draw:");
    jLabel8.setMaximumSize(new Dimension(100, 20));
    jLabel8.setMinimumSize(new Dimension(100, 20));
    jLabel8.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel8, gridBagConstraints1);

    jLabel10.setText("Rotation:");
    jLabel10.setToolTipText("Position angle rotation");
    jLabel10.setMaximumSize(new Dimension(100, 20));
    jLabel10.setMinimumSize(new Dimension(100, 20));
    jLabel10.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel10, gridBagConstraints1);

    xSpinner.setToolTipText("x location where the beam is drawn");
    xSpinner.setMaximumSize(new Dimension(100, 20));
    xSpinner.setMinimumSize(new Dimension(100, 20));
    xSpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        xSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(xSpinner, gridBagConstraints1);

    jLabel11.setText("Y:");
    jLabel11.setToolTipText("Position angle rotation");
    jLabel11.setMaximumSize(new Dimension(100, 20));
    jLabel11.setMinimumSize(new Dimension(100, 20));
    jLabel11.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel11, gridBagConstraints1);

    ySpinner.setToolTipText("y location where the beam is drawn");
    ySpinner.setMaximumSize(new Dimension(100, 20));
    ySpinner.setMinimumSize(new Dimension(100, 20));
    ySpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ySpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(ySpinner, gridBagConstraints1);

    // The unit labels in column 2 of rows 4, 5 and 2 sit next to the X, Y and Rotation spinners.
    // Their constraints set no anchor, so they use the default CENTER anchor.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 4;
    jPanel1.add(worldPositionUnitsLabel3, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 5;
    jPanel1.add(worldPositionUnitsLabel4, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    jPanel1.add(worldAngleUnitsLabel1, gridBagConstraints1);

    jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel1.setText("[arcsec]");
    jLabel1.setMaximumSize(new Dimension(50, 20));
    jLabel1.setMinimumSize(new Dimension(50, 20));
    jLabel1.setPreferredSize(new Dimension(50, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    jPanel1.add(jLabel1, gridBagConstraints1);

    jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel2.setText("[arcsec]");
    jLabel2.setMaximumSize(new Dimension(50, 20));
    jLabel2.setMinimumSize(new Dimension(50, 20));
    jLabel2.setPreferredSize(new Dimension(50, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    jPanel1.add(jLabel2, gridBagConstraints1);

    // jPanel1 has weight 1 in both directions in the outer layout, so it takes the extra space
    // below defaultPanel, which has fill but no weight.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(jPanel1, gridBagConstraints1);

  }//GEN-END:initComponents

  /**
   * Each handler below has the same body. A change to any one control pushes the whole panel state
   * into the modifier through updateModifier.
   */
  private void rotationSpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rotationSpinnerActionPerformed
      updateModifier();
  }//GEN-LAST:event_rotationSpinnerActionPerformed

  private void hSpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hSpinnerActionPerformed
    updateModifier();
  }//GEN-LAST:event_hSpinnerActionPerformed

  private void vSpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_vSpinnerActionPerformed
    updateModifier();
  }//GEN-LAST:event_vSpinnerActionPerformed

  private void drawCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_drawCheckBoxActionPerformed
    updateModifier();
  }//GEN-LAST:event_drawCheckBoxActionPerformed

  private void colorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorButtonActionPerformed
    updateModifier();
  }//GEN-LAST:event_colorButtonActionPerformed

  private void xSpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xSpinnerActionPerformed
    updateModifier();
  }//GEN-LAST:event_xSpinnerActionPerformed

  private void ySpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ySpinnerActionPerformed
    updateModifier();
  }//GEN-LAST:event_ySpinnerActionPerformed


}
