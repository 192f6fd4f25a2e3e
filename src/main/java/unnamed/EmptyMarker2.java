/*
 * Empty package-private class with no fields, methods or declared constructors.
 */
package unnamed;

final class EmptyMarker2 {
}
