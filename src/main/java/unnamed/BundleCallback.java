/*
 * Callback interface that receives a Bundle together with a string key.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void deliver(Bundle bundle,String key);
}
