/*
 * Four named sizing modes for a widget dimension; the enum holds no data or behaviour.
 */
package app.constraint;

public enum DimensionBehaviour {
    FIXED,
    WRAP_CONTENT,
    MATCH_CONSTRAINT,
    MATCH_PARENT
}
