/*
 * Gives typed access to the views of the chat_item_survey_out layout under data binding, plus
 * static factories that create or attach such a binding. A concrete subclass looks the views up
 * and passes each one to the protected constructor, which keeps them in public final fields for
 * the life of the binding. The inflate overloads funnel into ViewDataBinding.inflateInternal and
 * the bind overloads into ViewDataBinding.bind, always with R.layout.chat_item_survey_out, and the
 * shorter overloads forward to the deprecated ones that take a component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.prilavel.gui.chat.list_views.SelectableTextView;
import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

/**
 * Abstract so that data binding can supply the concrete class, while the static factories hand it
 * out typed as this base class.
 */
public abstract class ChatItemSurveyOutBinding extends ViewDataBinding {

  public final MaterialButton btnOpenSurvey;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  public final ImageView chatItemReplyView;

  /**
   * Holds the same view as the binding's root, since the subclass fills it from slot 0 of its
   * mapped views.
   */
  public final ConstraintLayout chatItemView;

  public final Guideline guideline;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final ChatItemStatusView ivState;

  public final ImageView tail;

  public final TCLinkMovementTextView tvForwardFrom;

  public final SelectableTextView tvItemText;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  public final SelectableTextView tvSurveyType;

  /**
   * Each view argument must already have its declared type; the subclass casts its mapped view
   * array before calling here, so a layout with different view types fails with ClassCastException
   * in the subclass.
   */
  protected ChatItemSurveyOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnOpenSurvey, ImageView buttonPinMessage, CheckBox cbSelect,
      ImageView chatItemReplyView, ConstraintLayout chatItemView, Guideline guideline,
      AppCompatImageView imageViewQuote, ConstraintLayout itemCloud, View itemModeVerticalView,
      FrameLayout itemModeView, ChatItemStatusView ivState, ImageView tail,
      TCLinkMovementTextView tvForwardFrom, SelectableTextView tvItemText, TextView tvItemTime,
      TextView tvReplyItemText, SelectableTextView tvSurveyType) {
    // _localFieldCount sizes the superclass's tracking of observable fields; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenSurvey = btnOpenSurvey;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.guideline = guideline;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.ivState = ivState;
    this.tail = tail;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemText = tvItemText;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
    this.tvSurveyType = tvSurveyType;
  }

  @Deprecated
  public static ChatItemSurveyOutBinding bind(View view, Object component) {
    // The superclass bind picks the implementation from the layout id, so this cast holds only
    // when that layout maps to a subclass of this type.
    return (ChatItemSurveyOutBinding)bind(component, view, R.layout.chat_item_survey_out);
  }

  @Deprecated
  public static ChatItemSurveyOutBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return (ChatItemSurveyOutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_survey_out, null, false, component);
  }

  public static ChatItemSurveyOutBinding bind(View view) {
    // value unused; the component passed on is null
    return bind(view, null);
  }

  @Deprecated
  public static ChatItemSurveyOutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // With attachToParent true the inflated layout is added to parent as part of the call.
    return (ChatItemSurveyOutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_survey_out, parent, attachToParent, component);
  }

  public static ChatItemSurveyOutBinding inflate(LayoutInflater inflater) {
    // value unused; the component passed on is null
    return inflate(inflater, null);
  }

  public static ChatItemSurveyOutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // value unused; the component passed on is null
    return inflate(inflater, parent, attachToParent, null);
  }
}
