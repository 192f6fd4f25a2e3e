/*
 * Subclass of the com.vc CallRejectChatFragment that adds no members of its own.
 */
package com.prilavel.gui.fragments;

public class CallRejectChatFragment extends com.vc.gui.fragments.CallRejectChatFragment {
}
