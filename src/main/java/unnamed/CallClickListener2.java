/*
 * Click listener with no state that passes each clicked view unchanged to
 * Call.forwardSelfviewClick.
 */
package unnamed;

import android.view.View;

import com.vc.gui.activities.Call;

public final class CallClickListener2 implements View.OnClickListener
{
    public CallClickListener2() {
    }

    @Override
    public final void onClick(final View view) {
        Call.forwardSelfviewClick(view);
    }
}
