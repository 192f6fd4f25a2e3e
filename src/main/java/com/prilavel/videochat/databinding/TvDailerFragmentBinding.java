/*
 * Wraps one inflated tv_dailer_fragment layout and gives typed access to eight of its views, among
 * them the number entry field, the keyboard and its container, the call button and a RecyclerView.
 * inflate creates the tree and hands its root to bind. bind finds each view by id in a fixed order
 * and builds the binding only when all of them exist. If one is missing, bind reports that view's
 * resource name instead.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;
import com.vc.gui.views.dialer.DialerKeyboard;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDailerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backspace;

  @NonNull
  public final TextView browseTitleGroup;

  @NonNull
  public final FrameLayout callButton;

  @NonNull
  public final DialerKeyboard dialerKeyBoard;

  @NonNull
  public final LinearLayout dialerKeyboardContainer;

  @NonNull
  public final RecyclerView dialerRecyclerView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final EditText numberView;

  /**
   * Only bind calls this, after confirming each argument is non-null.
   */
  private TvDailerFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView backspace,
      @NonNull TextView browseTitleGroup, @NonNull FrameLayout callButton,
      @NonNull DialerKeyboard dialerKeyBoard, @NonNull LinearLayout dialerKeyboardContainer,
      @NonNull RecyclerView dialerRecyclerView, @NonNull LinearLayout mainContainer,
      @NonNull EditText numberView) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.browseTitleGroup = browseTitleGroup;
    this.callButton = callButton;
    this.dialerKeyBoard = dialerKeyBoard;
    this.dialerKeyboardContainer = dialerKeyboardContainer;
    this.dialerRecyclerView = dialerRecyclerView;
    this.mainContainer = mainContainer;
    this.numberView = numberView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDailerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDailerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so that root, not the parent, is returned and searched by bind. Attaching
    // happens in the next step only when asked.
    View root = inflater.inflate(R.layout.tv_dailer_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDailerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out of this block with id still set to that view's
    // id.
    missingId: {
      id = R.id.backspace;
      ImageView backspace = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.browse_title_group;
      TextView browseTitleGroup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (browseTitleGroup == null) {
        break missingId;
      }

      id = R.id.callButton;
      // callButton is looked up as a FrameLayout, so the layout must declare this id on a
      // FrameLayout or one of its subclasses.
      FrameLayout callButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.dialerKeyBoard;
      DialerKeyboard dialerKeyBoard = (DialerKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (dialerKeyBoard == null) {
        break missingId;
      }

      id = R.id.dialerKeyboardContainer;
      LinearLayout dialerKeyboardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialerKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.dialer_recycler_view;
      RecyclerView dialerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dialerRecyclerView == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.numberView;
      EditText numberView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new TvDailerFragmentBinding((FrameLayout) rootView, backspace, browseTitleGroup,
          callButton, dialerKeyBoard, dialerKeyboardContainer, dialerRecyclerView, mainContainer,
          numberView);
    }
    // Example: if backspace and browse_title_group are found but callButton is not, id is
    // R.id.callButton and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
