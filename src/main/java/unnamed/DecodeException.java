/*
 * A checked exception that carries only a message.
 */
package unnamed;

final class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
