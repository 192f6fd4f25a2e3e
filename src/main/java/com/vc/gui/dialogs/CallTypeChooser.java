/*
 * Extends MenuBottomFragment with one static entry point, showCallTypeChooser, whose body performs
 * no action with any of its arguments.
 */
package com.vc.gui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vc.gui.dialogs.menu.MenuBottomFragment;

public class CallTypeChooser extends MenuBottomFragment {
    public static void showCallTypeChooser(FragmentActivity requireActivity, int callType, String peerId, Bundle arguments) {

    }
}
