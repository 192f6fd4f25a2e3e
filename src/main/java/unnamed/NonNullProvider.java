/*
 * Singleton provider that returns the static ProviderModule.value; when that is null it calls
 * NullFactory.reportNull and yields null should that call return.
 */
package unnamed;

public final class NonNullProvider implements ValueFactory {

	@Override
	public final Object get() {
		if (ProviderModule.value != null)
			return ProviderModule.value;

		NullFactory.reportNull("Cannot return null from a non-@Nullable @Provides method");
		return null;
	}

	/**
	 * INSTANCE is created when this holder class is first initialized, that is, on the first read
	 * of the field.
	 */
	static final class InstanceHolder {
        static final NonNullProvider INSTANCE = new NonNullProvider();
    }
}
