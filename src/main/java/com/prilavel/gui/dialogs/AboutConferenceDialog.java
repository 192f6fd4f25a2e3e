/*
 * Builds and shows a dialog with the current conference's details: name, start and end time with
 * any extension, type with participant count, connection link and owner, plus auto-entry and
 * waiting-room switches that only the leader sees. show() creates a TCDialog whose content factory
 * calls createView, which inflates the binding and fills it; the binding lives until dismissal,
 * when it is cleared and the EventBus registration dropped. While the binding exists, topic-update
 * events refresh the title. Several controls act at once on session state through SessionManager
 * or open other dialogs or the profile screen, several of them dismissing this one.
 */
package com.prilavel.gui.dialogs;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prilavel.media.R;
import com.prilavel.media.databinding.DialogAboutConferenceBinding;
import com.prilavel.tv.gui.fragments.about_conference_dialog.ConferenceInfoUtils;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.JniParticipantRole;
import com.vc.intent.CustomIntent;
import com.vc.events.EventConferenceTopicUpdated;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.ProlongConferenceDialog;
import com.vc.gui.dialogs.WaitingRoomCloseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController;
import com.vc.gui.logic.ExtendingConferenceTimeHolder;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FragmentHostActivity;
import unnamed.ErrorLogger;
import unnamed.ServiceLocator;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AboutConferenceDialog implements ThemeChangeListener {

    /**
     * Set in createView and cleared on dismissal; null means no dialog view exists, which
     * onEventMainThread checks before touching any view.
     */
    private DialogAboutConferenceBinding _binding = null;

    /**
     * With no binding it reports through ErrorLogger.fail and returns null, so callers are meant
     * to run only between createView and dismissal.
     */
    public DialogAboutConferenceBinding getBinding() {
        if (_binding != null) {
            return _binding;
        } else {
            ErrorLogger.fail("AboutConferenceDialogBinding is null");
            return null;
        }
    }

    /**
     * Dismisses this dialog before showing ProlongConferenceDialog on the same activity, so the
     * two are not shown together.
     */
    public static void showProlongDialog(FragmentHostActivity fragmentActivity, DialogController dialog, View v) {
        dialog.dismiss();
        ProlongConferenceDialog prolongConferenceDialog = new ProlongConferenceDialog();
        prolongConferenceDialog.show(fragmentActivity);
    }

    /**
     * Order matters: the binding is inflated first because every later step reads it, and
     * setConferenceTime runs after setTheme so the missed-alert highlight it may apply is not
     * overwritten by the theme's end-time colour.
     */
    public static View createView(AboutConferenceDialog aboutDialog, FragmentHostActivity fragmentActivity, Context ctx, final DialogController dialog) {
        aboutDialog._binding = DialogAboutConferenceBinding.inflate(LayoutInflater.from(fragmentActivity));
        aboutDialog.initUi(fragmentActivity, dialog);
        aboutDialog.setTheme();
        aboutDialog.setConferenceName(fragmentActivity);
        aboutDialog.setConferenceTime(fragmentActivity, dialog);
        aboutDialog.getBinding().conferenceMode.setText(ConferenceInfoUtils.INSTANCE.getConferenceTypeText(fragmentActivity) + " " + ConferenceInfoUtils.INSTANCE.getParticipantsNumber());
        aboutDialog.setConferenceLink();
        aboutDialog.getBinding().conferenceOwner.setText(ConferenceInfoUtils.INSTANCE.getConferenceOwner());
        final View root = aboutDialog.getBinding().getRoot();
        // Before the view is attached to a window, getRootView returns the binding's root itself.
        return root.getRootView();
    }

    @SuppressLint("SetTextI18n")
    public void show(FragmentHostActivity context) {

        final TCDialog aboutConferenceDialog = new TCDialog(Gravity.CENTER, TCBaseDialog.LayoutSizes.DEFAULT);

        // The dialog builds its content by calling back with its own context and controller;
        // createView also receives the activity, which child dialogs and the profile screen are
        // launched from.
        aboutConferenceDialog.
                addView(
                        (ctx, controller) -> createView(this, context, ctx, controller),
                        true,
                        TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW,
                        Arrays.asList(0, 0, 0, 0),
                        null
                )
                .addOnDismissCallback((args, fragment) -> {
                    // Dismissal undoes show(): the bus registration is dropped only if present,
                    // and the binding cleared so later events find no view.
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                    _binding = null;
                })
                .show(context.getSupportFragmentManager(), getClass().getName());

        // EventBus rejects registering the same subscriber twice, hence the check; as a sticky
        // subscriber it also gets the last topic event at once if one was posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only an explicit false highlights the end time in the fourth accent colour and turns the
     * prolong button into a filled primary-coloured button with white text and 12dp padding; null
     * or true keeps the theme colours.
     */
    private void checkIfExpirationAlertWasMissed() {
        if (ExtendingConferenceTimeHolder.INSTANCE.getWasProlongedAfterAlert() != null && !ExtendingConferenceTimeHolder.INSTANCE.getWasProlongedAfterAlert()) {
            getBinding().endTimeValue.setTextColor(getFourthAccentColor());
            getBinding().prolongConferenceTv.setBackgroundColor(getPrimaryColor());
            getBinding().prolongConferenceTv.setTextColor(Color.WHITE);
            getBinding().prolongConferenceTv.setPadding(MeasurementsHelper.dpToPx(12), MeasurementsHelper.dpToPx(12), MeasurementsHelper.dpToPx(12), MeasurementsHelper.dpToPx(12));
        }
    }

    private void copyLink() {
        // The displayed link is copied as plain text with an empty label; toString drops the
        // underline span.
        ClipboardManager clipboard = (ClipboardManager) ServiceLocator.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", getBinding().connectionLink.getText().toString());
        clipboard.setPrimaryClip(clip);
        AlertGenerator.showToast(R.string.toast_link_copied);
    }

    public static void onCancelClick(final DialogController dialog, View it) {
        dialog.dismiss();
    }

    /**
     * Every toggle writes straight through to SessionManager; there is no confirm step.
     */
    public static void onAutoEntryChanged(CompoundButton button, boolean isChecked) {
        SessionManager.INSTANCE.setAutoEntry(isChecked);
    }

    public static void onCopyLinkClick(AboutConferenceDialog dialog, View v) {
        dialog.copyLink();
    }


    private void initUi(final FragmentHostActivity fragment, final DialogController dialogController) {
        if (SessionInfo.isAutoAcceptEnabled()) {
            getBinding().checkbox.setChecked(true);
        } else {
            getBinding().checkbox.setChecked(false);
        }

        // Users who are not the leader see neither switch: root, box and label of both are hidden,
        // though their listeners are still set below.
        if (!MyProfile.GetInfo().IsLeader()) {
            getBinding().checkboxRoot.setVisibility(View.GONE);
            getBinding().checkbox.setVisibility(View.GONE);
            getBinding().tvCheckBoxText.setVisibility(View.GONE);
            getBinding().checkboxWaitingRoomRoot.setVisibility(View.GONE);
            getBinding().checkboxWaitingRoom.setVisibility(View.GONE);
            getBinding().tvCheckBoxWaitingRoomText.setVisibility(View.GONE);
        }

        // The owner's displayed text is used as the peer ID of the profile to open.
        getBinding().conferenceOwner.setOnClickListener(view -> {
            final String peerID = ((TextView) view).getText().toString();
            openProfile(fragment, peerID, dialogController);
        });

        getBinding().btnCancel.setOnClickListener(v -> onCancelClick(dialogController, v));
        getBinding().btnCopyLink.setOnClickListener(v -> onCopyLinkClick(this, v));
        getBinding().connectionLink.setOnLongClickListener(view -> {
            copyLink();
            return true;
        });

        // Attached after setChecked above, so setting the initial state does not write back to
        // SessionManager; the waiting-room switch follows the same order.
        getBinding().checkbox.setOnCheckedChangeListener(AboutConferenceDialog::onAutoEntryChanged);

        getBinding().checkboxWaitingRoom.setChecked(SessionInfo.isWaitingRoomOn());

        getBinding().checkboxWaitingRoom.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            // Switching off: when getParticipantsByOrder(5) is empty the waiting room is turned
            // off at once, otherwise WaitingRoomCloseDialog takes over; either way this dialog
            // closes. Switching on applies immediately and leaves it open.
            if (!isChecked) {
                if (ParticipantsStorage.INSTANCE.getParticipantsByOrder(5).isEmpty()) {
                    SessionManager.INSTANCE.changeWaitingState(false);
                } else {
                    new WaitingRoomCloseDialog().show(fragment);
                }
                dialogController.dismiss();
            } else {
                SessionManager.INSTANCE.changeWaitingState(true);
            }
        }));
    }

    /**
     * A null or empty peer ID returns without dismissing; otherwise the profile activity is
     * started with the peer ID and EXTRA_SET_AVATAR false, REORDER_TO_FRONT bringing an existing
     * instance forward instead of stacking another. A launch failure is only logged, and the
     * dialog is dismissed either way.
     */
    private void openProfile(FragmentHostActivity ctx, final String peerID, final DialogController dialog) {
        if (peerID == null || peerID.isEmpty()) return;
        try {
            Intent userProfile = new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
            userProfile.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            userProfile.putExtra(CustomIntent.EXTRA_PEER_ID, peerID);
            userProfile.putExtra(CustomIntent.EXTRA_SET_AVATAR, false);
            ctx.startActivity(userProfile);
        } catch (Exception ex) {
            AppLogger.printStackTraceE(ex);
        }
        dialog.dismiss();
    }

    private void setConferenceLink() {
        // On an online cloud server the link, its title and the copy button are hidden and no link
        // text is set.
        if (ChatManagerHelper.isOnlineCloudServer()) {
            getBinding().connectionLink.setVisibility(View.GONE);
            getBinding().btnCopyLink.setVisibility(View.GONE);
            getBinding().connectionLinkTitle.setVisibility(View.GONE);
            return;
        }

        final String link = SessionInfo.connectionUrl();
        // With no URL the view keeps its layout text.
        if (link == null) return;

        final SpannableString content = new SpannableString(link);
        content.setSpan(new UnderlineSpan(), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().connectionLink.setText(content);
    }

    private void setConferenceName(Context context) {
        final String defConferenceName = context.getString(R.string.conference);
        final String currentConferenceName = LibUtils.getInstance().getCurrentConferenceName();
        // A null or empty current name falls back to the generic conference string.
        final String resultName = (!TextUtils.isEmpty(currentConferenceName) && !currentConferenceName.isEmpty()) ? currentConferenceName : defConferenceName;
        getBinding().conferenceTitle.setText(resultName);
    }

    private void setConferenceTime(FragmentHostActivity ctx, DialogController dialog) {
        Date startDate = FSM.GetConferenceStartTime();
        Date endDate = FSM.GetConferenceExpireTime();

        // Equal start and end times mean no time section: timeContainer is never made visible and
        // no prolong handling is set up.
        if (startDate.equals(endDate)) return;

        setupConferenceTimeLayout(ctx, startDate, endDate, dialog);
    }

    @SuppressLint("SetTextI18n")
    private void setupConferenceTimeLayout(FragmentHostActivity ctx, Date startDate, Date endDate, DialogController dialog) {
        // Day.month.year plus 24-hour time, formatted with the first locale of the activity's
        // configuration.
        final String dateFormat = "dd.MM.yyyy, HH:mm";
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, ctx.getResources().getConfiguration().getLocales().get(0));

        // Prolonging is offered only when the local user's role is PR_LEADER and the JNI manager
        // reports the conference can be prolonged; otherwise the button is hidden.
        if (MyProfile.GetInfo().GetRole() == JniParticipantRole.PR_LEADER && VCEngine.getManagers().getAppLogic().getJniManager().isConferenceCanBeProlong()) {
            getBinding().prolongConferenceTv.setOnClickListener(v -> showProlongDialog(ctx, dialog, v));
        } else {
            getBinding().prolongConferenceTv.setVisibility(View.GONE);
        }

        getBinding().timeContainer.setVisibility(View.VISIBLE);
        getBinding().startTimeValue.setText(sdf.format(startDate));
        getBinding().endTimeValue.setText(sdf.format(endDate));
        // A "(+…)" suffix appears only when the summed extension time is nonzero.
        if (ExtendingConferenceTimeHolder.INSTANCE.getExtendingSumTime() != 0) {
            getBinding().endTimeExtendingTime.setText("(+" + ExtendingConferenceTimeHolder.INSTANCE.getFormattedExtendingTime() + ")");
        }

        // Runs last so its highlight replaces colours applied earlier by setTheme.
        checkIfExpirationAlertWasMissed();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventConferenceTopicUpdated evt) {
        // Uses the application context since the event may arrive after the activity changed.
        // Before the view exists there is nothing to update; createView sets the current name.
        if (_binding == null) return;
        setConferenceName(VCEngine.appInfo().getAppCtx());
    }

    @Override
    public void setTheme() {
        // Both icons get a fixed SecondaryTextDark tint rather than a theme getter; SRC_IN
        // recolours the icon while keeping its alpha.
        getBinding().btnCancel.setColorFilter(new PorterDuffColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.SecondaryTextDark), PorterDuff.Mode.SRC_IN));
        getBinding().btnCopyLink.setColorFilter(new PorterDuffColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.SecondaryTextDark), PorterDuff.Mode.SRC_IN));
        getBinding().prolongConferenceTv.setTextColor(getPrimaryColor());

        // States are matched in order, so the empty set, which matches everything, must come last:
        // a checked box gets the primary colour, any other state the icon colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                getPrimaryColor(),
                getIconColor()
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        getBinding().title.setTextColor(this.getPrimaryTextColor());

        getBinding().conferenceTitle.setTextColor(this.getPrimaryTextColor());

        getBinding().startTimeTitle.setTextColor(this.getSecondaryTextColor());
        getBinding().startTimeValue.setTextColor(this.getPrimaryTextColor());
        getBinding().endTimeTitle.setTextColor(this.getSecondaryTextColor());
        getBinding().endTimeValue.setTextColor(this.getPrimaryTextColor());
        getBinding().endTimeExtendingTime.setTextColor(this.getFirstAccentColor());

        getBinding().conferenceModeTitle.setTextColor(this.getSecondaryTextColor());
        getBinding().conferenceMode.setTextColor(this.getPrimaryTextColor());

        getBinding().connectionLinkTitle.setTextColor(this.getSecondaryTextColor());
        getBinding().connectionLink.setTextColor(this.getPrimaryColor());

        getBinding().conferenceOwnerTitle.setTextColor(this.getSecondaryTextColor());
        getBinding().conferenceOwner.setTextColor(this.getPrimaryTextColor());

        getBinding().checkbox.setButtonTintList(colorStateList);

        getBinding().tvCheckBoxText.setTextColor(this.getPrimaryTextColor());

        getBinding().checkboxWaitingRoom.setButtonTintList(colorStateList);

        getBinding().tvCheckBoxWaitingRoomText.setTextColor(this.getPrimaryTextColor());

    }
}
