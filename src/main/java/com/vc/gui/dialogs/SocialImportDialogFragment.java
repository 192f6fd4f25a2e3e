/*
 * Presents a menu of invite channels built from the profile's social invitation map and runs the
 * chosen one: posting a search event, an email or SMS invite, a Google app invite, or a generic
 * text share. A static flag, set in newInstance and cleared when the dialog is cancelled or
 * dismissed, stops a second instance from being created while one is showing. Clicks are debounced
 * by time, and each handled click closes the dialog through safeDismiss, which posts the dismissal
 * to the app handler. A separate path builds a signed import URL from the Facebook network
 * settings and requests it on a worker thread while a progress dialog is shown.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.vc.app.App;
import com.vc.data.SocialSettings;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ContactInviteMode;
import com.vc.data.enums.SocialInviteType;
import com.vc.hwlib.DeviceInfo;
import com.vc.events.EventSearchWActionBar;
import com.vc.model.IntentStarter;
import com.vc.model.PropertiesChecker;
import com.vc.utils.convertvalues.Md5Helper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.utils.FacebookManager;
import com.vc.utils.network.HttpUtils;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocialImportDialogFragment extends MenuDialogFragment {
    private static final boolean PRINT_LOG = false;
    /**
     * Built once when the class is initialised, so it holds whatever MyProfile.getMyId() returned
     * at that moment.
     */
    private static final String FACEBOOK_CONTENT_URL = "http://invite.example/i/" + MyProfile.getMyId();

    /**
     * Milliseconds; compared against the gap between two menu clicks in handleInviteClickAction.
     */
    private static final int INVITE_CLICK_EVENT_TIMEOUT = 500;

    private static final String TAG = SocialImportDialogFragment.class.getSimpleName();
    private long mLastInviteClickTime = 0;

    /**
     * Static, so a single value is shared by every instance in the process.
     */
    private static boolean sIsDialogShowingNow = false;

    // =========================================================================================================
    // Public interfaces, declared here:
    public interface OnAliasSendToServerListener {
        // server response timeout
        public final static long SERVER_RESPONSE_TIMEOUT = 30000;

        // this callback is called, when email or sms invite action started
        void onAliasSendStarted(final ContactInviteMode mode);
    }

    /**
     * Returns null while another instance is flagged as showing, so callers must check the result.
     * The flag is cleared in onCancel, onDismiss and safeDismiss.
     */
    public static SocialImportDialogFragment newInstance(String title) {
        SocialImportDialogFragment f = null;

        if (!sIsDialogShowingNow) {
            sIsDialogShowingNow = true;
            f = new SocialImportDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            f.setArguments(args);

        }
        return f;
    }

    public static void share(Context context) {
        // Uses the same message template as the SMS invite, but fills it with the COMMON
        // invitation's URL and sends it through the generic text sender.
        final String urlInvite = getShareInviteUrl();
        String text = AppName.format(true,
                R.string.let_s_try_group_video_conferencing_and_collaboration_using_free_app_val1_call_me_val2,
                urlInvite);
        IntentStarter.sendText(context, text);
    }

    public static String getShareInviteUrl() {
        SocialSettings.SocialInvitation invitation = MyProfile.getSocialSettings().getInvitationMap()
                .get(SocialInviteType.COMMON);
        // Appends the user's id without its domain as a path segment to the invitation's profile
        // URL; with no COMMON entry, an empty base string is passed instead of null.
        return UrlBuilder.addPathSegment(invitation == null ? "" : invitation.profileUrl, MyProfile.getMyIdNoDomen());
    }

    private MenuDialogFragment.MenuDialogConfiguration buildDialog(ArrayList<SocialInviteType> items) {

        String title = getArguments().getString("title");

        MenuDialogFragment.MenuDialogConfiguration config = new MenuDialogFragment.MenuDialogConfiguration();
        config.setTitle(title);

        // Each item's id is the type's integer form, which menuItemClicked maps back with
        // SocialInviteType.getType; items appear in list order.
        for (SocialInviteType inviteType : items) {
            config.addMenuItem(inviteType.toInt(), inviteType.getTitleId(), inviteType.getIconId());
        }

        // Keeps the menu open on a click so that handleInviteClickAction decides when to close it;
        // every recognised type ends in safeDismiss.
        config.setDismissOnItemClick(false);

        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MenuDialogFragment.MenuDialogConfiguration initDialogConfiguration() {

        ArrayList<SocialInviteType> items = new ArrayList<SocialInviteType>();
        Map<SocialInviteType, SocialSettings.SocialInvitation> mInvitationMap = MyProfile.getSocialSettings().getInvitationMap();

        // Search is always offered and always first. The other channels appear only when the
        // invitation map has an entry for them, in the order email, SMS (which also needs GSM
        // telephony), Google, common.
        items.add(SocialInviteType.SEARCH);

        if (mInvitationMap.containsKey(SocialInviteType.EMAIL))
            items.add(SocialInviteType.EMAIL);

        // Check to display SMS
        if (DeviceInfo.getDeviceFeatures().hasTelephonyGSM && mInvitationMap.containsKey(SocialInviteType.SMS))
            items.add(SocialInviteType.SMS);

        // Check to display Google Contacts
        if (mInvitationMap.containsKey(SocialInviteType.GOOGLE))
            items.add(SocialInviteType.GOOGLE);

        if (mInvitationMap.containsKey(SocialInviteType.COMMON))
            items.add(SocialInviteType.COMMON);

        return buildDialog(items);
    }

    @Override
    protected void menuItemClicked(MenuDialogFragment.MenuDialogItem item) {
        handleInviteClickAction(SocialInviteType.getType(item.getId()));
    }

    private void handleInviteClickAction(SocialInviteType type) {
        long newClickTime = System.currentTimeMillis();

        // The first click always passes because mLastInviteClickTime starts at zero. The timestamp
        // is updated even when a click is ignored, so for clicks at 1000, 1300 and 1700 ms only
        // the first runs, since each later gap, measured from the previous click, is at most 500
        // ms.
        if (newClickTime - mLastInviteClickTime > INVITE_CLICK_EVENT_TIMEOUT) {

            // A null type from an unmapped id takes no action and leaves the dialog open.
            if (type != null) {
                switch (type) {

                case EMAIL:
                    emailInvite();
                    safeDismiss();
                    break;

                case GOOGLE:
                    // The GOOGLE item launches the Google app invite intent built in
                    // facebookWallPost.
                    facebookWallPost();
                    safeDismiss();
                    break;

                case SMS:
                    smsInvite();
                    safeDismiss();
                    break;

                case COMMON:
                    share(getActivity());
                    safeDismiss();
                    break;

                case SEARCH:
                    startSearch(getActivity());
                    safeDismiss();
                    break;

                case UNKNOWN:
                    safeDismiss();
                    break;
                }
            }
        }
        mLastInviteClickTime = newClickTime;
    }

    private void startSearch(final Context context) {
        // Only posts an event on the default bus; the context argument is not read.
        EventBus.getDefault().post(new EventSearchWActionBar());
    }

    private void emailInvite() {
        final FragmentActivity activity = getActivity();
        // The host is told that an email invite has started only if it implements the callback;
        // the email intent is launched either way.
        if (activity instanceof OnAliasSendToServerListener) {
            ((OnAliasSendToServerListener) activity).onAliasSendStarted(ContactInviteMode.EMAIL);
        }
        IntentStarter.emailInvite(activity, null);
    }

    private void smsInvite() {
        final Activity activity = getActivity();
        if (activity instanceof OnAliasSendToServerListener) {
            ((OnAliasSendToServerListener) activity).onAliasSendStarted(ContactInviteMode.SMS);
        }
        final String urlInvite = getSmsInviteUrl();
        String text = AppName.format(true, R.string.let_s_try_group_video_conferencing_and_collaboration_using_free_app_val1_call_me_val2, urlInvite);
        sendSms(getActivity(), text);
    }

    private String getSmsInviteUrl() {
        SocialSettings.SocialInvitation invitation = MyProfile.getSocialSettings().getInvitationMap().get(SocialInviteType.SMS);
        // Built the same way as getShareInviteUrl, but from the SMS invitation entry.
        return UrlBuilder.addPathSegment(invitation == null ? "" : invitation.profileUrl, MyProfile.getMyIdNoDomen());
    }

    @SuppressLint("NewApi")
    private void sendSms(final Activity activity, final String msg) {
        Intent sendIntent = new Intent();
        // From KitKat on, the text is sent with ACTION_SEND and, when the system reports a default
        // SMS app, is targeted at that package; with no default, any app that accepts plain text
        // may handle it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
            if (!TextUtils.isEmpty(defaultSmsPackageName)) {
                sendIntent.setPackage(defaultSmsPackageName);
            }
            activity.startActivity(sendIntent);
        } else {
            // Older releases use the sms_body extra with the MMS/SMS directory type, wrapped in a
            // chooser.
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", msg);
            sendIntent.setType("vnd.android-dir/mms-sms");

            Intent chooserIntent = Intent.createChooser(sendIntent, null);
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(chooserIntent);
        }

    }

    private void facebookWallPost(){
        try {
            // The call-to-action text is cut when it is longer than 20 characters, keeping the
            // first 19: a 25-character label becomes 19 characters, while one of exactly 20 is
            // kept whole.
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.google_invite_title))
                    .setMessage(getString(R.string.google_invite_message_title))
                    .setDeepLink(Uri.parse("https://invite.example/" + MyProfile.getMyId()))
                    .setCustomImage(Uri.parse(getString(R.string.facebook_invite_image)))
                    .setCallToActionText(getString(R.string.google_invite_button).length() > 20 ? getString(R.string.google_invite_button).substring(0, 19) : getString(R.string.google_invite_button))
                    .build();
            // Request code 1; the result is delivered to this fragment's onActivityResult. Any
            // failure while building or starting the intent is only printed, and the caller still
            // dismisses the dialog.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void makeFacebookWallPost() {

        String dialogTitle = AppName.format(true, R.string.join_me_in_val1);
        String wallPostText = AppName.format(
                true,
                R.string.let_s_try_group_video_conferencing_and_collaboration_using_free_app_val1_call_me_val2,
                FACEBOOK_CONTENT_URL);

        try {
            ShareDialog shareDialog = new ShareDialog(getActivity());

            // Shares a link with the quote text only when the share dialog can display link
            // content; otherwise nothing is shown and this dialog stays open.
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ShareLinkContent content = new ShareLinkContent.Builder()

                .setQuote(wallPostText)


                .setContentUrl(Uri.parse(FACEBOOK_CONTENT_URL))

                .build();

                shareDialog.show(content);
                // Dismisses directly; sIsDialogShowingNow is cleared in onDismiss.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void facebookLoged(String token) {

        // Does nothing unless the settings contain a network under the key fb.
        SocialSettings.SocialNetwork sn = MyProfile.getSocialSettings().getNetwork("fb");

        if (sn != null) {
            String appFbImportUrl = sn.importUrl;
            appFbImportUrl = appFbImportUrl.trim();

            final String callId;

            // t=unixtimestamp
            long time = Calendar.getInstance().getTimeInMillis();
            // Converts milliseconds to whole seconds; for example, 12345678 ms becomes t=12345.
            time = time / 1000;

            // d=md5 of all parameter values followed by the api secret
            List<UrlPair> par = UrlBuilder.getUrlQueryList(appFbImportUrl);
            // Parameters start from the import URL's own query and are appended in a fixed order:
            // access_token, then call_id when the profile id is non-empty, then t. The signature
            // depends on this order.
            par.add(UrlPair.createUrlPair("access_token", token));

            callId = MyProfile.getMyId();

            if (callId != null && callId.length() > 0) {
                par.add(UrlPair.createUrlPair("call_id", callId));
            }

            par.add(UrlPair.createUrlPair("t", Long.toString(time)));

            String dNoEncript = "";
            // The signature input is every parameter value in list order, with no separators,
            // followed by the API secret. With one query value x, token T, id C and t=12345, the
            // hashed string is xTC12345 plus the secret. Its lower-case MD5 hex becomes d, which
            // is added after hashing and so is not part of its own input.
            for (int i = 0; i < par.size(); i++) {
                dNoEncript += par.get(i).getValue();
            }
            dNoEncript += PropertiesChecker.getSocialApiSecret();
            final String d = Md5Helper.getHexMd5String(dNoEncript).toLowerCase(Locale.getDefault());

            par.add(UrlPair.createUrlPair("d", d));

            final String impUrl = UrlBuilder.getParametrizedUrl(appFbImportUrl, par, false);

            if (App.getConfig().isDebug) {
                Log.e(TAG, "server property fb import URL " + appFbImportUrl);
                Log.e(TAG, "callId " + callId);
                Log.e(TAG, "d " + d);
            }

            try {
                final DialogFragment progressFragment = ProgressDialogFragment.showDialogFragment(getActivity(),
                        getString(R.string.msg_getting_friends_list_from_the_server));
                // Not cancelable, so the user cannot close the progress dialog while the request
                // runs; both result paths dismiss it.
                progressFragment.setCancelable(false);

                Thread thread = new Thread() {
                    @Override
                    public void run() {

                        try {
                            // The network call runs on this worker thread. Its response is not
                            // read; only whether it throws decides which path follows.
                            HttpUtils.executeHttpRequest(impUrl);

                            // On success, UI work is posted through App.getHandler(): the progress
                            // dialog closes and the Facebook invite starts from the current
                            // activity, each step guarded separately so that a failure while
                            // closing does not skip the invite.
                            App.getHandler().post(new Runnable() {
                                public void run() {

                                    try {
                                        progressFragment.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        final FragmentActivity activity = getActivity();

                                        TraceHelper.printTraceMethodName("activity = " + activity);

                                        FacebookManager.invite(activity);
                                        
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();

                            try {
                                progressFragment.dismiss();
                            } catch (Exception ep) {
                                ep.printStackTrace();
                            }
                            // On failure, a toast is shown and this dialog is closed through
                            // safeDismiss, which also clears the showing flag.
                            App.getHandler().post(new Runnable() {
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(),
                                                getActivity().getString(R.string.msg_friend_invite_failed),
                                                Toast.LENGTH_SHORT).show();
                                        safeDismiss();
                                    } catch (Exception ep) {
                                        ep.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                };
                thread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (App.getConfig().isDebug)
            Log.i(TAG, "onCancel");
        // Clears the flag so that newInstance can create a dialog again after a cancel.
        sIsDialogShowingNow = false;
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        if (App.getConfig().isDebug)
            Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (App.getConfig().isDebug)
            Log.i(TAG, "onDismiss");
        // Clears the flag whenever the dialog is dismissed, whichever path closed it.
        sIsDialogShowingNow = false;
        super.onDismiss(dialog);
    }

    private void safeDismiss() {
        // Posted rather than run inline, so the dismissal happens after the current click handling
        // returns. The flag is cleared first so that it resets even when dismiss throws, and any
        // exception is printed and dropped.
        App.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    sIsDialogShowingNow = false;
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
