/*
 * A HostView subclass that adds no members of its own.
 */
package unnamed;

final class EmptyHostView extends HostView {
}
