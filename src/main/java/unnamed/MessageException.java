/*
 * Checked exception carrying only a message, which is handed unchanged to Exception.
 */
package unnamed;

public final class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
