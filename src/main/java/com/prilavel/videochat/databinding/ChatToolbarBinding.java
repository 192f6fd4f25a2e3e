/*
 * Gives typed access to the chat_toolbar views: a message text field, buttons for files, smiles,
 * actions and sending, an actions container and a separator image. Unlike the other bindings here,
 * inflate adds the layout's contents straight into the given parent and then binds against that
 * parent, so the parent becomes the root view. bind checks each required child in turn. On the
 * first one missing, it reports that child's resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatToolbarBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view was given to bind, rather than a view created
   * from chat_toolbar itself.
   */
  private final View rootView;

  public final ImageButton btnChatAddFiles;

  public final Button btnChatMessageSendSpammer;

  public final ImageButton btnShowSmiles;

  public final ImageButton chatActionButton;

  public final RelativeLayout chatActionsContainer;

  public final ImageButton chatSendFileButton;

  public final EditText etChatMessage;

  public final ImageView smilesSeparator;

  private ChatToolbarBinding(View rootView, ImageButton btnChatAddFiles,
      Button btnChatMessageSendSpammer, ImageButton btnShowSmiles,
      ImageButton chatActionButton, RelativeLayout chatActionsContainer,
      ImageButton chatSendFileButton, EditText etChatMessage,
      ImageView smilesSeparator) {
    this.rootView = rootView;
    this.btnChatAddFiles = btnChatAddFiles;
    this.btnChatMessageSendSpammer = btnChatMessageSendSpammer;
    this.btnShowSmiles = btnShowSmiles;
    this.chatActionButton = chatActionButton;
    this.chatActionsContainer = chatActionsContainer;
    this.chatSendFileButton = chatSendFileButton;
    this.etChatMessage = etChatMessage;
    this.smilesSeparator = smilesSeparator;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout is inflated directly into it; without one the method
    // reports "parent" and returns null.
    if (parent != null) {
      // The two-argument inflate attaches the result to parent, so the toolbar's views end up
      // under parent and bind finds them there.
      inflater.inflate(R.layout.chat_toolbar, parent);
      return bind(parent);
    }
    BindingErrorReporter.report("parent");
    return null;
  }

  public static ChatToolbarBinding bind(View rootView) {
    int id;
    // Labeled block; breaking out leaves id set to the first missing view's id for the report
    // below.
    missingId: {
      id = R.id.btn_chat_add_files;
      ImageButton btnChatAddFiles = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChatAddFiles == null) {
        break missingId;
      }

      // Two ids come from the com.prilavel.media resource package instead of this module's.
      id = com.prilavel.media.R.id.btn_chat_message_send_spammer;
      Button btnChatMessageSendSpammer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChatMessageSendSpammer == null) {
        break missingId;
      }

      id = R.id.btn_show_smiles;
      ImageButton btnShowSmiles = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShowSmiles == null) {
        break missingId;
      }

      id = R.id.chat_action_button;
      ImageButton chatActionButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (chatActionButton == null) {
        break missingId;
      }

      id = R.id.chatActionsContainer;
      RelativeLayout chatActionsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatActionsContainer == null) {
        break missingId;
      }

      id = R.id.chat_send_file_button;
      ImageButton chatSendFileButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (chatSendFileButton == null) {
        break missingId;
      }

      id = com.prilavel.media.R.id.et_chat_message;
      EditText etChatMessage = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etChatMessage == null) {
        break missingId;
      }

      id = R.id.smilesSeparator;
      ImageView smilesSeparator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (smilesSeparator == null) {
        break missingId;
      }

      // All eight views were found; rootView is stored exactly as given.
      return new ChatToolbarBinding(rootView, btnChatAddFiles, btnChatMessageSendSpammer,
          btnShowSmiles, chatActionButton, chatActionsContainer, chatSendFileButton, etChatMessage,
          smilesSeparator);
    }
    // Looks up the resource name of the failing id, reports it and returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
