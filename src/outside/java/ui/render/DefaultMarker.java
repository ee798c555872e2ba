/*
 * MarkerInterface implementation with no fields or methods of its own.
 */
package ui.render;

public final class DefaultMarker implements MarkerInterface {
}
