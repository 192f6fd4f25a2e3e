/*
 * Builds the record list toolbar, whose navigation click brings the call activity to the front
 * instead of navigating up.
 */
package com.prilavel.gui.toolbars

import android.content.Intent
import com.google.android.material.appbar.MaterialToolbar
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine

fun createRecordListToolbar(toolbar: MaterialToolbar) {
    toolbar.menu?.clear() ?: return
    val activity = CommonToolbarMethods.unwrap(toolbar.context)
    toolbar.setLogo(null)
    CommonToolbarMethods.setupDefaultUi(toolbar)
    toolbar.setNavigationOnClickListener {
        val callActivity = Intent(
            activity.baseContext,
            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL)
        )
        // This flag reorders an existing call activity instance to the front rather than stacking
        // another one above it.
        callActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(callActivity)
    }
}
