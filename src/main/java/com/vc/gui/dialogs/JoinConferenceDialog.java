/*
 * A dialog where the user types a conference ID or a web link and then joins that conference. The
 * positive button and the keyboard's editor action both go through join, which runs at most once
 * for each dialog instance and then dismisses the dialog. A plain ID goes straight to the
 * conference manager. A valid web URL is fetched on a background thread with Jsoup, and its
 * app-link meta tag is turned into an intent for ExternalSchemeHelperService. The soft keyboard is
 * hidden on cancel, on positive click and on dismiss.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.gui.activities.SchemeHelper;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.txt.LinkHelper;
import com.prilavel.videochat.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Диалог позволяющий ввести conference ID и присоединиться к ней
 */
public class JoinConferenceDialog extends DialogFragment {

    private static final String TAG = JoinConferenceDialog.class.getSimpleName();
    private EditText mConferenceIdEdit;
    private InputMethodManager mInputMethodManager;
    /**
     * Background page fetch started by join; a later join interrupts the previous thread before
     * starting a new one.
     */
    public Thread downloadPage;
    /**
     * Set once join has acted on a non-empty ID and never cleared here, so every later join call
     * on this instance is ignored.
     */
    private boolean wasClick = false;
    /**
     * Handed to the service intent, so the service's replies go to a SchemeHelper.ClientHandler.
     */
    private final Messenger clientMessenger = new Messenger(new SchemeHelper.ClientHandler());

    public static JoinConferenceDialog newInstance() {
        return new JoinConferenceDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View dialogView = initDialogView(activity);
        // Kept for hiding the keyboard in onDismiss and in both button listeners.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // getActivity() or the manager can be null at this point, for example after the
            // fragment is detached, and the resulting NullPointerException is swallowed.
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (NullPointerException ignored) {
        }
        super.onDismiss(dialog);
    }

    private View initDialogView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.join_conference_dialog, null);

        mConferenceIdEdit = dialogView.findViewById(R.id.conferenceIdText);
        mConferenceIdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // No emptiness check here, because join itself ignores an empty ID; the action is
                // consumed whatever actionId it has.
                join(getActivity(), getConferenceId(mConferenceIdEdit));
                return true;
            }
        });

        dialogView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConferenceIdEdit != null)
                    mInputMethodManager.hideSoftInputFromWindow(mConferenceIdEdit.getWindowToken(), 0);
                dismiss();
            }
        });

        dialogView.findViewById(R.id.positiveButton).setOnClickListener(mPositiveClickListener);
        return dialogView;
    }

    /**
     * An empty ID leaves the dialog open and shows an error on the field. Otherwise join is posted
     * to a Handler on the current looper, so the keyboard is hidden before join runs.
     */
    private final View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String conferenceId = getConferenceId(mConferenceIdEdit);
            if (conferenceId.isEmpty()) {
                if (mConferenceIdEdit != null) mConferenceIdEdit.setError(getString(R.string.enter_conference_id));
            } else {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        join(getActivity(), conferenceId);
                    }
                });

                if (mConferenceIdEdit != null)
                    mInputMethodManager.hideSoftInputFromWindow(mConferenceIdEdit.getWindowToken(), 0);
            }
        }
    };

    /**
     * Trims the field text, so "  12345 " becomes "12345"; a null field gives "".
     */
    public static String getConferenceId(EditText mConferenceIdEdit) {
        return mConferenceIdEdit != null ? mConferenceIdEdit.getText().toString().trim() : "";
    }

    public void join(Context c, final String conferenceId) {
        if (!conferenceId.isEmpty() && !wasClick) {
            // Input that is not a web URL is treated as a conference ID and joined with an empty
            // second argument.
            if (!LinkHelper.isValidWebUrl(conferenceId))
                App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(conferenceId, "");
            else {

                if (null != downloadPage)
                    downloadPage.interrupt();

                downloadPage = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = getConferenceId(mConferenceIdEdit);
                            if (!url.startsWith("http"))
                                url = "http://" + url;
                            // Does a blocking HTTP GET and parses the HTML, which is why this runs
                            // on its own thread.
                            Document doc = Jsoup.connect(url).get();
                            Elements metas = doc.select("meta");
                            boolean found = false;
                            for (Element meta : metas) {
                                // The app link meta tag carries the conference URL for the app scheme
                                if (meta.attr("property").equalsIgnoreCase("al:android:url")) {
                                    // Strips the scheme prefix from the tag's content and passes
                                    // the remainder, 0L and clientMessenger to build the service
                                    // intent.
                                    String visicallUrl = meta.attr("content").replace("prilavel:", "");
                                    Intent intent = ExternalSchemeHelperService.generateIntent
                                            (App.getAppContext(), visicallUrl,
                                                    0L,
                                                    clientMessenger);
                                        App.getAppContext().startService(intent);
                                    found = true;
                                    break;
                                }
                            }
                            // No matching meta tag on the page is reported as an invalid
                            // conference ID.
                            if (!found)
                                AlertGenerator.showToast(R.string.conf_create_invalid_conf_id);

                        } catch (IOException e) {
                            // Network or parse failures are reported to the user through the
                            // exception message.
                            AlertGenerator.showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                downloadPage.start();
            }
            // Set even while the page fetch is still running, so input arriving before the dismiss
            // takes effect cannot start a second join.
            wasClick = true;
            dismiss();
        }
    }
}
