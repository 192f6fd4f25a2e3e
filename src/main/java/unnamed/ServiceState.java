/*
 * Mutable holder that pairs a connection record with its connection state; both fields start as
 * null.
 */
package unnamed;

public final class ServiceState {
    public ConnectionRecord connection;
    public ConnectionState state;
}
