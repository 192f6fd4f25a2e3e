/*
 * Touch listener whose consume-or-not answer comes entirely from
 * WebViewFactoryKt.handleWebViewTouch and is passed straight back to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.prilavel.gui.composable.web.WebViewFactoryKt;

public final class WebViewTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return WebViewFactoryKt.handleWebViewTouch(view, motionEvent);
    }
}
