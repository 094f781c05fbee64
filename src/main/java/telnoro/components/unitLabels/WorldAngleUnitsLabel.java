/*
 * Unit label that reports degrees, so it displays as "[deg]".
 */
package telnoro.components.unitLabels;

/**
 * Displays world angle units.
 *
 */
public class WorldAngleUnitsLabel extends ShapeUnitsLabel {
  private static final long serialVersionUID = 1L;

  @Override
  protected String getUnits() {
    return "deg";
  }
}
