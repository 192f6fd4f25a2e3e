package com.vc.gui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Conference settings screen. The topic typed for the conference being created is kept here, so
 * the settings rows show it again when they are rebuilt.
 */
public class ConferenceSettings extends TCBaseActivity
{
    private static String sTopic = "";

    public static String getTopic()
    {
        return sTopic;
    }

    public static void setTopic(String topic)
    {
        sTopic = topic == null ? "" : topic;
    }

    public void hideKb()
    {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focus != null && imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
