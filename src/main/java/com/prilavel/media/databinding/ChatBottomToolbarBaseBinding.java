/*
 * Inflates R.layout.chat_bottom_toolbar_base straight into a caller-supplied parent, then treats
 * that parent as the binding's root. bind looks up seven required children in a fixed sequence,
 * three of them ChatToolbarButtons, and hands them to the private constructor. If any child is
 * missing, bind reports the resource name of the first absent ID and returns null. The parent must
 * be non-null, because the layout has nowhere else to go.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;
import com.vc.gui.views.ChatToolbarButton;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarBaseBinding implements ViewBinding {
    /**
     * Holds whatever view bind was given. After inflate this is the caller's parent ViewGroup, not
     * a view created from the layout, so getRoot returns the container the toolbar was added to.
     */
    private final View rootView;
    public final ChatToolbarButton btnChatShowAttachPanel;
    public final ChatToolbarButton buttonStartAudioRecord;
    public final ChatToolbarButton chatActionButton;
    public final RelativeLayout chatBottomBaseView;
    public final LinearLayout chatBtnContainer;
    public final EditText etChatMessage;
    public final View toolbarUpperBorder;

    /**
     * The three ChatToolbarButton parameters sit next to each other, so swapping arguments here or
     * in bind still compiles and silently binds the wrong buttons.
     */
    private ChatBottomToolbarBaseBinding(View rootView,
            ChatToolbarButton btnChatShowAttachPanel,
            ChatToolbarButton buttonStartAudioRecord,
            ChatToolbarButton chatActionButton,
            RelativeLayout chatBottomBaseView, LinearLayout chatBtnContainer,
            EditText etChatMessage, View toolbarUpperBorder) {
        this.rootView = rootView;
        this.btnChatShowAttachPanel = btnChatShowAttachPanel;
        this.buttonStartAudioRecord = buttonStartAudioRecord;
        this.chatActionButton = chatActionButton;
        this.chatBottomBaseView = chatBottomBaseView;
        this.chatBtnContainer = chatBtnContainer;
        this.etChatMessage = etChatMessage;
        this.toolbarUpperBorder = toolbarUpperBorder;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChatBottomToolbarBaseBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // Without a parent there is no view to inflate into or to use as root, so null is returned
        // after the report instead of reaching bind.
        if (parent == null) {
            BindingErrorReporter.report("parent");
            return null;
        }
        // Because parent is non-null, the two-argument inflate attaches the new views to it. The
        // returned view is ignored, and the children are found by searching the parent.
        inflater.inflate(R.layout.chat_bottom_toolbar_base, parent);
        return bind(parent);
    }

    public static ChatBottomToolbarBaseBinding bind(View rootView) {
        int id;
        // findChildViewById checks the children of rootView in order and takes the first match.
        // Views already in the parent with these IDs therefore win over ones just inflated, and
        // the root itself is never matched.
        missingId: {
            id = R.id.btn_chat_show_attach_panel;
            ChatToolbarButton btnChatShowAttachPanel = (ChatToolbarButton) ViewBindings.findChildViewById(rootView, id);
            if (btnChatShowAttachPanel == null) {
                break missingId;
            }

            id = R.id.button_start_audio_record;
            ChatToolbarButton buttonStartAudioRecord = (ChatToolbarButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonStartAudioRecord == null) {
                break missingId;
            }

            id = R.id.chat_action_button;
            ChatToolbarButton chatActionButton = (ChatToolbarButton) ViewBindings.findChildViewById(rootView, id);
            if (chatActionButton == null) {
                break missingId;
            }

            id = R.id.chat_bottom_base_view;
            RelativeLayout chatBottomBaseView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatBottomBaseView == null) {
                break missingId;
            }

            id = R.id.chat_btn_container;
            LinearLayout chatBtnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatBtnContainer == null) {
                break missingId;
            }

            id = R.id.et_chat_message;
            EditText etChatMessage = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etChatMessage == null) {
                break missingId;
            }

            id = R.id.toolbar_upper_border;
            View toolbarUpperBorder = ViewBindings.findChildViewById(rootView, id);
            if (toolbarUpperBorder == null) {
                break missingId;
            }

            return new ChatBottomToolbarBaseBinding(rootView, btnChatShowAttachPanel, buttonStartAudioRecord, chatActionButton, chatBottomBaseView, chatBtnContainer, etChatMessage, toolbarUpperBorder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
