/*
 * Holds a name and two flags and builds a ConfigImpl for a Context. createConfig wraps the Context
 * in a ContextHolder and passes the name and enabled flag alongside fixed constants.
 */
package unnamed;

import android.content.Context;

final class ClientConfig {
    private final String name;
    private final boolean enabled;
    private final boolean secure;

    ClientConfig(String name, boolean enabled, boolean secure) {
        this.name = name;
        this.enabled = enabled;
        this.secure = secure;
    }

    final boolean isEnabled() {
        return enabled;
    }

    final ConfigImpl createConfig(Context context) {
        ContextHolder holder = ContextHolder.fromContext(context);
        return new ConfigImpl(name, enabled, false, holder, false, true, false);
    }
}
