package com.prilavel.jnicore;

public final class R {
	private R() {
		super();
	}
}
