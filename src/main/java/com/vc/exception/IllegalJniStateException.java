/*
 * Unchecked exception whose four constructors mirror RuntimeException's. The cause-only form uses
 * the cause's toString as its message, or null when the cause is null.
 */
package com.vc.exception;

public class IllegalJniStateException extends RuntimeException {

	private static final long serialVersionUID = -7498019723379908158L;

	public IllegalJniStateException() {
	}

	public IllegalJniStateException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalJniStateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalJniStateException(Throwable throwable) {
		super(throwable == null ? null : throwable.toString(), throwable);
	}
}
