/*
 * Creation only records a lifecycle trace through TraceHelper.
 */
package com.vc.gui.activities;

import android.os.Bundle;

import com.vc.utils.log.TraceHelper;

public class ChatInfo extends TCBaseActivity {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
    }
}
