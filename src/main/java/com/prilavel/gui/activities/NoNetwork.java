/*
 * Keeps the library's no-network screen and only swaps in this app's own layout.
 */
package com.prilavel.gui.activities;

import com.prilavel.videochat.R;

public class NoNetwork extends com.vc.gui.activities.NoNetwork {

    @Override
    protected void initUI()
    {
        setContentView(R.layout.activity_no_network);
    }
}
