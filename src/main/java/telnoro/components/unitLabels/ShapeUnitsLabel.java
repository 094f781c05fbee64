/*
 * Swing label, 50 by 20 pixels and right-aligned, whose text is the subclass's unit string wrapped
 * in square brackets.
 */
package telnoro.components.unitLabels;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Label that displays units, enclosed in brackets, next to input components.
 *
 */

public abstract class ShapeUnitsLabel extends JLabel {
  private static final long serialVersionUID = 1L;
  public static boolean initialized = false;

  public ShapeUnitsLabel() {
    initialize();
  }

  private void initialize() {
    Dimension dim = new Dimension(50, 20);
    setPreferredSize(dim);
    setMinimumSize(dim);
    setHorizontalAlignment(JLabel.TRAILING);
  }

  public void dispose() {
  }

  protected abstract String getUnits();

  @Override
  public String getText() {
    // Rebuilt on every call, so units "deg" display as "[deg]" whatever setText stored.
    StringBuilder b = new StringBuilder().append("[").append(getUnits()).append("]");
    return b.toString();
  }
}
