/*
 * Unit label with fixed units, displayed as "[km/s]".
 */
package telnoro.components.unitLabels;

public class WorldVelocityUnitsLabel extends ShapeUnitsLabel {
  private static final long serialVersionUID = 1L;

  @Override
  protected String getUnits() {
    return "km/s";
  }
}
