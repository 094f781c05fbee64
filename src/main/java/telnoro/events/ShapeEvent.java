package telnoro.events;

import iras.events.Event;

/**
 * Base class for TelnoRo events, built on the iras.events package.
 *
 */

public abstract class ShapeEvent<T> extends Event<T> {
  /**
   * Fixed so that serialized forms match across builds of this class.
   */
  private static final long serialVersionUID = -41976906231040230L;
}
