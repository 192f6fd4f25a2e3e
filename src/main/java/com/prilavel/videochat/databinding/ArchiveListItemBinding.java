/*
 * Declares the data-binding base for an archive row: six view fields, the bound ABPeerItem, and
 * static factories. The factories route to ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.archive_list_item and cast the result. The subclass supplied for that layout
 * implements setArchive and turns the item into view state. getArchive returns whatever that
 * subclass stored in mArchive.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

/**
 * Data-binding base for one archive list row; the Impl subclass fills avatar, subtitle and unread
 * count from mArchive, and the title is the layout's fixed "Archive" label.
 */
public abstract class ArchiveListItemBinding extends ViewDataBinding {
  /**
   * Layout-only views such as this guideline and spacer2 are exposed here even though no bound
   * value drives them.
   */
  public final Guideline guideline;

  public final ImageView ivAvatar;

  public final Space spacer2;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final TextView tvUnreadMsgCount;

  protected ABPeerItem mArchive;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the subclass passes 0 because it
   * observes no fields.
   */
  protected ArchiveListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ImageView ivAvatar, Space spacer2, TextView tvSubtitle, TextView tvTitle,
      TextView tvUnreadMsgCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.ivAvatar = ivAvatar;
    this.spacer2 = spacer2;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnreadMsgCount = tvUnreadMsgCount;
  }

  public abstract void setArchive(ABPeerItem archive);

  public ABPeerItem getArchive() {
    return mArchive;
  }

  public static ArchiveListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Passes a null component; with attachToRoot true, root receives the inflated row.
   */
  public static ArchiveListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ArchiveListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((ArchiveListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.archive_list_item, root, attachToRoot, component));
  }

  @Deprecated
  public static ArchiveListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((ArchiveListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.archive_list_item, null, false, component));
  }

  /**
   * Binds an already inflated archive_list_item view without a binding component.
   */
  public static ArchiveListItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ArchiveListItemBinding bind(View view, Object component) {
    return (ArchiveListItemBinding)ViewDataBinding.bind(component, view, R.layout.archive_list_item);
  }
}
