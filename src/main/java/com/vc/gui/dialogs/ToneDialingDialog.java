package com.vc.gui.dialogs;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the tone dialing keypad for a participant of the running conference.
 */
public class ToneDialingDialog
{
    public void show(FragmentActivity activity, String peerId)
    {
        new ToneDialingDialogFragment(peerId).show(activity.getSupportFragmentManager(), ToneDialingDialogFragment.TONE_DIALOG_TAG);
    }
}
