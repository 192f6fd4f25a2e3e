/*
 * Holds references to the views of the survey chat item layout chat_item_survey_in. These are the
 * selection checkbox, avatar and tail, the cloud with author, forward, reply, text, survey-type,
 * time and pin views, and the button that opens the survey. Static inflate and bind methods wrap
 * that layout through ViewDataBinding. A subclass sets every final field exactly once in the
 * protected constructor, so callers can keep the binding and read views directly without looking
 * them up by id.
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

public abstract class ChatItemSurveyInBinding extends ViewDataBinding {

  public final ImageView avatar;

  /**
   * A ConstraintLayout Guideline, which is not drawn; it only serves as an anchor for constraints.
   */
  public final Guideline borderLine;

  public final MaterialButton btnOpenSurvey;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  public final ImageView chatItemReplyView;

  public final ConstraintLayout chatItemView;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final View tail;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemAuthor;

  public final SelectableTextView tvItemText;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  public final SelectableTextView tvSurveyType;

  /**
   * Stores each argument unchanged. _localFieldCount goes to the superclass, and
   * ChatItemSurveyInBindingImpl passes 0.
   */
  protected ChatItemSurveyInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, Guideline borderLine, MaterialButton btnOpenSurvey, ImageView buttonPinMessage,
      CheckBox cbSelect, ImageView chatItemReplyView, ConstraintLayout chatItemView,
      AppCompatImageView imageViewQuote, ConstraintLayout itemCloud, View itemModeVerticalView,
      FrameLayout itemModeView, View tail, TCLinkMovementTextView tvForwardFrom,
      TextView tvItemAuthor, SelectableTextView tvItemText, TextView tvItemTime,
      TextView tvReplyItemText, SelectableTextView tvSurveyType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.borderLine = borderLine;
    this.btnOpenSurvey = btnOpenSurvey;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.tail = tail;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemAuthor = tvItemAuthor;
    this.tvItemText = tvItemText;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
    this.tvSurveyType = tvSurveyType;
  }

  /**
   * Passes a null component. When attachToRoot is false, the parent only provides layout
   * parameters for the inflated root.
   */
  public static ChatItemSurveyInBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ChatItemSurveyInBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_survey_in, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no parent layout parameters until the caller adds it
   * to a container.
   */
  public static ChatItemSurveyInBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static ChatItemSurveyInBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_survey_in, null, false, component);
  }

  /**
   * Wraps a view already inflated from chat_item_survey_in, using a null component.
   */
  public static ChatItemSurveyInBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ChatItemSurveyInBinding bind(View view, Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast to this class.
    return (ChatItemSurveyInBinding)ViewDataBinding.bind(component, view, R.layout.chat_item_survey_in);
  }
}
