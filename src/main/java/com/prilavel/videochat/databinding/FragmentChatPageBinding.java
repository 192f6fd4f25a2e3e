/*
 * Binding type for the chat list page, holding its toolbar, refresh layout, chat list, progress
 * bar, empty-list text and two buttons. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.fragment_chat_page, and every bind overload
 * reaches ViewDataBinding.bind with the same id. Both cast the result to this type, whose fields
 * FragmentChatPageBindingImpl fills through the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.gui.main.chats.view.SelectAwareRefreshLayout;
import com.prilavel.videochat.R;

public abstract class FragmentChatPageBinding extends ViewDataBinding {

  public final FloatingActionButton btnDirectorySearch;

  public final Button btnStartConversation;

  public final RecyclerView chatsRecyclerView;

  public final ProgressBar progressBar;

  /**
   * Typed as the app's SelectAwareRefreshLayout, so the view with this id in the layout has to be
   * that class for the cast in the subclass to succeed.
   */
  public final SelectAwareRefreshLayout swipeRefreshLayout;

  public final MaterialToolbar toolbar;

  public final TextView tvEmptyChatsList;

  /**
   * The view arguments are in alphabetical order by field, which differs from the slot order in
   * the subclass's id map, so each argument is matched by its cast index, not by its position in
   * the map.
   */
  protected FragmentChatPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnDirectorySearch, Button btnStartConversation,
      RecyclerView chatsRecyclerView, ProgressBar progressBar,
      SelectAwareRefreshLayout swipeRefreshLayout, MaterialToolbar toolbar,
      TextView tvEmptyChatsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDirectorySearch = btnDirectorySearch;
    this.btnStartConversation = btnStartConversation;
    this.chatsRecyclerView = chatsRecyclerView;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvEmptyChatsList = tvEmptyChatsList;
  }

  public static FragmentChatPageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // This local is unused; inflation goes through the null-component overload.
    // attachToRoot is passed on unchanged, so true adds the inflated view to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent and a null component, through the two-argument overload.
   */
  public static FragmentChatPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static FragmentChatPageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((FragmentChatPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_page, root, attachToRoot, component));
  }

  @Deprecated
  public static FragmentChatPageBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((FragmentChatPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_page, null, false, component));
  }

  public static FragmentChatPageBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentChatPageBinding bind(View view, Object component) {
    // The component comes first here, then the view, then the layout id this class belongs to.
    return (FragmentChatPageBinding)ViewDataBinding.bind(component, view, R.layout.fragment_chat_page);
  }
}
