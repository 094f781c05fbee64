/*
 * Marker type that extends VariableObject and adds no members.
 */
package syratra;

import brirato.VariableObject;

public interface OptimizableModifier extends VariableObject {

}
