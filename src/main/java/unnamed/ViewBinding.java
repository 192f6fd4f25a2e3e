/*
 * Contract for an object that exposes the root View of what it binds.
 */
package unnamed;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
