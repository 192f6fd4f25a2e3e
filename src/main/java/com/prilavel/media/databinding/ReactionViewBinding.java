/*
 * Wraps the reaction_view layout in a typed holder with 47 public final fields, each pointing at
 * one child view found by its resource id, so callers reach those views without their own lookups.
 * Control enters through either inflate overload, which inflates R.layout.reaction_view and passes
 * the root to bind; bind can also be called directly on a view that was inflated elsewhere. bind
 * looks up the children in a fixed order and stops at the first one that is absent, reporting it
 * by resource name and returning null. Otherwise it builds the binding through the private
 * constructor, so a returned binding never holds a null child reference.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReactionViewBinding implements ViewBinding {
  /**
   * The root handed to bind, kept as RelativeLayout because bind casts it to that type; it is
   * exposed only through getRoot, not as a public field like the children.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field below is set once, from a lookup in bind that has already passed its null
   * check, so in any binding returned by bind none of them is null and all belong to the same view
   * tree as the root.
   */
  public final RelativeLayout applauseButton;

  public final RelativeLayout btnReactions;

  public final TextView btnText;

  public final ImageView buttonBack;

  public final TextView chooseReaction;

  public final TextView clearReaction;

  public final ImageView currentLsImage;

  /**
   * Only the ListView reference is stored; the binding sets no adapter, so any list content has to
   * be supplied by the caller.
   */
  public final ListView currentLsList;

  public final TextView currentLsName;

  public final TextView currentLsStatistic;

  public final RelativeLayout currentStatistic;

  public final RelativeLayout doorButton;

  public final LinearLayout firstLine;

  public final RelativeLayout handButton;

  public final RelativeLayout header;

  public final View horizontalDivider;

  public final View horizontalDivider0;

  public final View horizontalDivider2;

  public final RelativeLayout mainReactions;

  public final ImageView noButton;

  public final ImageView noProgressEmpty;

  public final ImageView noProgressSolid;

  public final RelativeLayout noZone;

  public final RelativeLayout reactionList;

  public final TextView reactionsCount;

  public final TextView reactionsName;

  public final RelativeLayout reactionsZone;

  public final TextView removeReaction;

  public final LinearLayout secondLine;

  public final ImageView selectedReaction;

  public final RelativeLayout sendReactions;

  public final TextView shareResult;

  public final RelativeLayout smileButton;

  public final RelativeLayout statistic;

  public final TextView statisticName;

  public final TextView txtApplause;

  public final TextView txtDoor;

  public final TextView txtHand;

  public final TextView txtNoCount;

  public final TextView txtNoCountPercent;

  public final TextView txtSmile;

  public final TextView txtYesCount;

  public final TextView txtYesCountPercent;

  public final ImageView yesButton;

  public final ImageView yesProgressEmpty;

  public final ImageView yesProgressSolid;

  public final RelativeLayout yesZone;

  /**
   * Private, so bind is the only way to get an instance. It stores the references without checking
   * them and relies on bind's null checks. The order of arguments in bind's call must match this
   * parameter list exactly, because many neighbouring parameters share a type and a swapped pair
   * would still compile.
   */
  private ReactionViewBinding(RelativeLayout rootView,
      RelativeLayout applauseButton, RelativeLayout btnReactions,
      TextView btnText, ImageView buttonBack, TextView chooseReaction,
      TextView clearReaction, ImageView currentLsImage,
      ListView currentLsList, TextView currentLsName,
      TextView currentLsStatistic, RelativeLayout currentStatistic,
      RelativeLayout doorButton, LinearLayout firstLine,
      RelativeLayout handButton, RelativeLayout header,
      View horizontalDivider, View horizontalDivider0,
      View horizontalDivider2, RelativeLayout mainReactions,
      ImageView noButton, ImageView noProgressEmpty,
      ImageView noProgressSolid, RelativeLayout noZone,
      RelativeLayout reactionList, TextView reactionsCount,
      TextView reactionsName, RelativeLayout reactionsZone,
      TextView removeReaction, LinearLayout secondLine,
      ImageView selectedReaction, RelativeLayout sendReactions,
      TextView shareResult, RelativeLayout smileButton,
      RelativeLayout statistic, TextView statisticName,
      TextView txtApplause, TextView txtDoor, TextView txtHand,
      TextView txtNoCount, TextView txtNoCountPercent, TextView txtSmile,
      TextView txtYesCount, TextView txtYesCountPercent,
      ImageView yesButton, ImageView yesProgressEmpty,
      ImageView yesProgressSolid, RelativeLayout yesZone) {
    // Plain reference assignments: no view is copied or wrapped, so anything done through a field
    // acts on the live view in the tree.
    this.rootView = rootView;
    this.applauseButton = applauseButton;
    this.btnReactions = btnReactions;
    this.btnText = btnText;
    this.buttonBack = buttonBack;
    this.chooseReaction = chooseReaction;
    this.clearReaction = clearReaction;
    this.currentLsImage = currentLsImage;
    this.currentLsList = currentLsList;
    this.currentLsName = currentLsName;
    this.currentLsStatistic = currentLsStatistic;
    this.currentStatistic = currentStatistic;
    this.doorButton = doorButton;
    this.firstLine = firstLine;
    this.handButton = handButton;
    this.header = header;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider0 = horizontalDivider0;
    this.horizontalDivider2 = horizontalDivider2;
    this.mainReactions = mainReactions;
    this.noButton = noButton;
    this.noProgressEmpty = noProgressEmpty;
    this.noProgressSolid = noProgressSolid;
    this.noZone = noZone;
    this.reactionList = reactionList;
    this.reactionsCount = reactionsCount;
    this.reactionsName = reactionsName;
    this.reactionsZone = reactionsZone;
    this.removeReaction = removeReaction;
    this.secondLine = secondLine;
    this.selectedReaction = selectedReaction;
    this.sendReactions = sendReactions;
    this.shareResult = shareResult;
    this.smileButton = smileButton;
    this.statistic = statistic;
    this.statisticName = statisticName;
    this.txtApplause = txtApplause;
    this.txtDoor = txtDoor;
    this.txtHand = txtHand;
    this.txtNoCount = txtNoCount;
    this.txtNoCountPercent = txtNoCountPercent;
    this.txtSmile = txtSmile;
    this.txtYesCount = txtYesCount;
    this.txtYesCountPercent = txtYesCountPercent;
    this.yesButton = yesButton;
    this.yesProgressEmpty = yesProgressEmpty;
    this.yesProgressSolid = yesProgressSolid;
    this.yesZone = yesZone;
  }

  /**
   * Returns the very view bind received, typed as RelativeLayout; this is the view to add to a
   * parent or set as content.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater has no
   * parent from which to build layout params, so the root's XML width and height take effect only
   * once it is added to a parent.
   */
  public static ReactionViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent, when non-null, supplies layout params for the inflated root; attachToParent only
   * decides whether the root is also added to parent.
   */
  public static ReactionViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here because, with attachment, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.reaction_view, parent, false);
    // Adding the root by hand gives the same tree as inflating with attachment. Parent must be
    // non-null when attachToParent is true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind returns null after reporting a missing child, so this overload, and the one-argument
    // overload through it, can return null as well.
    return bind(root);
  }

  /**
   * Works on any already inflated view, but every child found must have its field's class and the
   * root must be a RelativeLayout; otherwise a cast throws ClassCastException instead of the
   * missing-view report.
   */
  public static ReactionViewBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so it still holds the failed id after a break. For
    // example, if every view up to header exists but horizontal_divider does not, the break leaves
    // id equal to R.id.horizontal_divider and that name goes into the message.
    missingId: {
      // Lookups run in the same order as the fields, and that is also the reporting order: when
      // several children are missing, only the first one in this sequence is named.
      id = R.id.applause_button;
      // findChildViewById returning null is the only condition that breaks out. A view with this
      // id but of another class is not caught here; it fails at the cast.
      RelativeLayout applauseButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (applauseButton == null) {
        break missingId;
      }

      id = R.id.btn_reactions;
      RelativeLayout btnReactions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnReactions == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.choose_reaction;
      TextView chooseReaction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseReaction == null) {
        break missingId;
      }

      id = R.id.clear_reaction;
      TextView clearReaction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearReaction == null) {
        break missingId;
      }

      id = R.id.current_ls_image;
      ImageView currentLsImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (currentLsImage == null) {
        break missingId;
      }

      id = R.id.current_ls_list;
      ListView currentLsList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (currentLsList == null) {
        break missingId;
      }

      id = R.id.current_ls_name;
      TextView currentLsName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentLsName == null) {
        break missingId;
      }

      id = R.id.current_ls_statistic;
      TextView currentLsStatistic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentLsStatistic == null) {
        break missingId;
      }

      id = R.id.current_statistic;
      RelativeLayout currentStatistic = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (currentStatistic == null) {
        break missingId;
      }

      id = R.id.door_button;
      RelativeLayout doorButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (doorButton == null) {
        break missingId;
      }

      id = R.id.firstLine;
      LinearLayout firstLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.hand_button;
      RelativeLayout handButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (handButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      // The three dividers are read as plain View with no cast, so any view class under these ids
      // is accepted.
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontal_divider0;
      View horizontalDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider0 == null) {
        break missingId;
      }

      id = R.id.horizontal_divider2;
      View horizontalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.main_reactions;
      RelativeLayout mainReactions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainReactions == null) {
        break missingId;
      }

      id = R.id.no_button;
      ImageView noButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.no_progress_empty;
      ImageView noProgressEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noProgressEmpty == null) {
        break missingId;
      }

      id = R.id.no_progress_solid;
      ImageView noProgressSolid = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noProgressSolid == null) {
        break missingId;
      }

      id = R.id.no_zone;
      RelativeLayout noZone = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noZone == null) {
        break missingId;
      }

      id = R.id.reaction_list;
      RelativeLayout reactionList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactionList == null) {
        break missingId;
      }

      id = R.id.reactions_count;
      TextView reactionsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reactionsCount == null) {
        break missingId;
      }

      id = R.id.reactions_name;
      TextView reactionsName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reactionsName == null) {
        break missingId;
      }

      id = R.id.reactions_zone;
      RelativeLayout reactionsZone = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactionsZone == null) {
        break missingId;
      }

      id = R.id.remove_reaction;
      TextView removeReaction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeReaction == null) {
        break missingId;
      }

      id = R.id.secondLine;
      LinearLayout secondLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.selected_reaction;
      ImageView selectedReaction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedReaction == null) {
        break missingId;
      }

      id = R.id.sendReactions;
      RelativeLayout sendReactions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendReactions == null) {
        break missingId;
      }

      id = R.id.share_result;
      TextView shareResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareResult == null) {
        break missingId;
      }

      id = R.id.smile_button;
      RelativeLayout smileButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (smileButton == null) {
        break missingId;
      }

      id = R.id.statistic;
      RelativeLayout statistic = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (statistic == null) {
        break missingId;
      }

      id = R.id.statistic_name;
      TextView statisticName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statisticName == null) {
        break missingId;
      }

      id = R.id.txt_applause;
      TextView txtApplause = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtApplause == null) {
        break missingId;
      }

      id = R.id.txt_door;
      TextView txtDoor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDoor == null) {
        break missingId;
      }

      id = R.id.txt_hand;
      TextView txtHand = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHand == null) {
        break missingId;
      }

      id = R.id.txt_no_count;
      TextView txtNoCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoCount == null) {
        break missingId;
      }

      id = R.id.txt_no_count_percent;
      TextView txtNoCountPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoCountPercent == null) {
        break missingId;
      }

      id = R.id.txt_smile;
      TextView txtSmile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSmile == null) {
        break missingId;
      }

      id = R.id.txt_yes_count;
      TextView txtYesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtYesCount == null) {
        break missingId;
      }

      id = R.id.txt_yes_count_percent;
      TextView txtYesCountPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtYesCountPercent == null) {
        break missingId;
      }

      id = R.id.yes_button;
      ImageView yesButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.yes_progress_empty;
      ImageView yesProgressEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (yesProgressEmpty == null) {
        break missingId;
      }

      id = R.id.yes_progress_solid;
      ImageView yesProgressSolid = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (yesProgressSolid == null) {
        break missingId;
      }

      id = R.id.yes_zone;
      RelativeLayout yesZone = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (yesZone == null) {
        break missingId;
      }

      // Reached only after all 47 lookups succeed. The rootView cast comes last, so a root that is
      // not a RelativeLayout throws only once every child has been found.
      return new ReactionViewBinding((RelativeLayout) rootView, applauseButton, btnReactions,
          btnText, buttonBack, chooseReaction, clearReaction, currentLsImage, currentLsList,
          currentLsName, currentLsStatistic, currentStatistic, doorButton, firstLine, handButton,
          header, horizontalDivider, horizontalDivider0, horizontalDivider2, mainReactions,
          noButton, noProgressEmpty, noProgressSolid, noZone, reactionList, reactionsCount,
          reactionsName, reactionsZone, removeReaction, secondLine, selectedReaction, sendReactions,
          shareResult, smileButton, statistic, statisticName, txtApplause, txtDoor, txtHand,
          txtNoCount, txtNoCountPercent, txtSmile, txtYesCount, txtYesCountPercent, yesButton,
          yesProgressEmpty, yesProgressSolid, yesZone);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/name form, so the message names the missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The handling of the message is left to BindingErrorReporter.report; if that call returns,
    // bind goes on to return null.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // A layout missing any required child yields null rather than a partial binding, so every
    // caller must check the result.
    return null;
  }
}
