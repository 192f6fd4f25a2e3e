/*
 * Marker interface that adds nothing to ProtoList.
 */
package unnamed;

public interface ExtendedCallback extends ProtoList {
}
