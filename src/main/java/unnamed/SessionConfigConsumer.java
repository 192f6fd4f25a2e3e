/*
 * Consumer that passes each Set it receives straight to SessionConfig.a.
 */
package unnamed;

import androidx.camera.core.SessionConfig;

import java.util.Set;

public final class SessionConfigConsumer implements Consumer3<Set> {
    @Override
    public final void accept(Set set) {
        SessionConfig.a(set);
    }
}
