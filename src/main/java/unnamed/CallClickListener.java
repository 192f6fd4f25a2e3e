/*
 * Forwards every click on its view to the call screen's static control-click handler.
 */
package unnamed;

import android.view.View;

import com.vc.gui.activities.Call;

public final class CallClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Call.onControlClick(v);
    }
}
