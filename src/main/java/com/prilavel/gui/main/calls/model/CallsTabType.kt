/*
 * The two call-list tabs. Each tab reads its title from string resources on every access.
 */
package com.prilavel.gui.main.calls.model

import com.prilavel.media.R
import com.vc.model.VCEngine

enum class CallsTabType {
    ALL {
        override val title: String
            get() = VCEngine.appInfo().appCtx.getString(R.string.all_calls)
    },
    MISSED {
        override val title: String
            get() = VCEngine.appInfo().appCtx.getString(R.string.missed)
    };
    /**
     * Each constant must override this, so a new tab has to supply its own title.
     */
    abstract val title: String
}
