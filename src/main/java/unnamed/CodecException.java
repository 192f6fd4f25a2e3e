/*
 * Exception type that only forwards a message, a cause, or both to BaseException.
 */
package unnamed;

public final class CodecException extends BaseException {
	public CodecException(Throwable throwable) {
		super(throwable);
	}

	public CodecException(String string) {
		super(string);
	}

	public CodecException(String string, Throwable throwable) {
		super(string, throwable);
	}
}
