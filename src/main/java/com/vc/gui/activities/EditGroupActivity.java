/*
 * Holds the four intent extra keys used to pass group data to this screen; creation and resume
 * only call TCBaseActivity, with no extra steps.
 */
package com.vc.gui.activities;

import android.os.Bundle;

public class EditGroupActivity extends TCBaseActivity {

    /** Intent extra keys */
    public static final String EXTRA_GROUP_NAME = "GROUP_NAME";
    public static final String EXTRA_GROUP_ID = "GROUP_ID";
    public static final String EXTRA_MEMBERS_LIST = "GROUP_MEMBERS";
    public static final String EXTRA_IT_CHAT_EDIT = "GROUP_CHAT_EDIT";

    protected String TAG = EditGroupActivity.class.getSimpleName();


    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

    }

    @Override
    protected void onResumeImpl(){
        super.onResumeImpl();

    }
}
