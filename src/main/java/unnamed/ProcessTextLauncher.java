/*
 * Sends the selected part of a text to a chosen text-processing activity by starting an explicit
 * PROCESS_TEXT intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

public final class ProcessTextLauncher implements Action5 {
    @Override // unnamed.Action5
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // The arguments arrive as context, the target's ResolveInfo, the read-only flag, the full
        // text, and a packed selection range.
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        Context context = (Context) obj;
        // The substring bounds come from two static helpers applied to the range; bounds outside
        // the text make subSequence throw IndexOutOfBoundsException.
        CharSequence subSequence = ((CharSequence) obj4).subSequence(androidx.compose.ui.text.s.h(((androidx.compose.ui.text.s) obj5).k()), androidx.compose.ui.text.s.g(((androidx.compose.ui.text.s) obj5).k()));
        Intent type = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain");
        ActivityInfo activityInfo = ((ResolveInfo) obj2).activityInfo;
        // Setting the class name makes the intent explicit, so only the resolved activity receives
        // it.
        Intent className = type.setClassName(activityInfo.packageName, activityInfo.name);
        className.putExtra("android.intent.extra.PROCESS_TEXT", subSequence.toString());
        className.putExtra("android.intent.extra.PROCESS_TEXT_READONLY", booleanValue);
        context.startActivity(className);
        return t29.a;
    }
}
