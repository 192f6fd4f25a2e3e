/*
 * Holds the settings shared by flags: a content URI and two GServices switches. Each setter
 * returns a new factory and leaves this one unchanged. Each create method builds a typed flag
 * bound to this factory with a name and a default.
 */
package unnamed;

import android.net.Uri;

public final class FlagFactory {
	final Uri uri;
	final String prefix;
	final boolean gservicesEnabled;
	final boolean skipGservices;

	private FlagFactory(Uri uri, boolean gservicesEnabled, boolean skipGservices) {
		this.uri = uri;
		// Every factory built here gets an empty prefix, which enableGservices checks before it
		// returns a copy with GServices enabled.
		this.prefix = "";
		this.gservicesEnabled = gservicesEnabled;
		this.skipGservices = skipGservices;
	}

	public FlagFactory(Uri uri) {
		this(uri, false, false);
	}

	public final FlagFactory enableGservices() {
		if (prefix.isEmpty()) {
			return new FlagFactory(uri, true, skipGservices);
		}
		DebugLogger.logError("Cannot set GServices prefix and skip GServices");
		return null;
	}

	public final FlagFactory withSkipGservices() {
		return new FlagFactory(uri, gservicesEnabled, true);
	}

	/**
	 * The long default is boxed before it is handed to the flag.
	 */
	public final FlagValue createLongFlag(long defaultValue, String name) {
		// reading the field makes sure FlagValue is initialized first
		int counter = FlagValue.counter;
		return new LongFlag(this, name, Long.valueOf(defaultValue));
	}

	public final FlagValue createBooleanFlag(String name, boolean defaultValue) {
		int counter = FlagValue.counter;
		return new BooleanFlag(this, name, defaultValue);
	}

	public final FlagValue createStringFlag(String name, String defaultValue) {
		int counter = FlagValue.counter;
		return new StringFlag(this, name, defaultValue);
	}
}
