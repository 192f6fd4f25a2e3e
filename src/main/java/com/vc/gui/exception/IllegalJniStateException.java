/*
 * Unchecked exception whose constructors pass message and cause straight to RuntimeException,
 * except the cause-only one, which uses cause.toString() as the message and a null message for a
 * null cause.
 */
package com.vc.gui.exception;

public class IllegalJniStateException extends RuntimeException {
	private static final long serialVersionUID = -7498019723379908158L;

    public IllegalJniStateException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public IllegalJniStateException() {
        super();
    }

    public IllegalJniStateException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalJniStateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
