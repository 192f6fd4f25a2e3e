/*
 * Builds and shows the app's Android alert dialogs, pick-from-list dialogs and toasts, and runs
 * caller-supplied callbacks when buttons are tapped. Most alert overloads store the dialog they
 * create in the shared alert field, and their button handlers and dismiss() close whatever that
 * field holds at the time. The build method, alertDeleteUsers and the proxy dialog keep their
 * dialogs local, so they leave the field unchanged. Toasts are posted through the engine handler,
 * so the caller only queues them. Callbacks are AlertAction instances, and most handlers dismiss
 * the dialog before running them.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.data.chat.ChatPage;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.AddressBookActivity;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.intent.EventEchoTestResult;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.IntentStarter;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

public class AlertGenerator {
    public static final String TAG = "AlertGenerator";
    /**
     * Holds only the most recently created dialog from the overloads that assign it, so a later
     * call replaces the dialog an earlier handler or dismiss() would close.
     */
    private AlertDialog alert;
    /**
     * Set on entry to the list-picker alert and cleared again once it is shown; the click handler
     * there switches on the method parameter, not on this field.
     */
    private DeepLinkSchemeHelper.DeepLinkAction action;
    private OnUpdateUiWatcher mListener;

    private boolean isEchoDebugEnabled;

    /**
     * Ends the given activity; used by the picker's cancel button.
     */
    private void closedActivity(Activity appActivity) {
        appActivity.finish();
    }

    /**
     * Picks the message by checking the Error flag first, then the result kind. GDR_OK formats the
     * numeric offset into its string, so Offset 12 is passed as "12". GDR_NO_ECHO has its own
     * message, and any other result value falls through to the uncertain-offset text.
     */
    private static String getEchoTestResultDescription(EventEchoTestResult eventEchoTestResult) {
        if (eventEchoTestResult.Error) {
            return VCEngine.appInfo().getAppCtx().getString(R.string.echo_test_failed_str);
        } else {
            AudioDevicePair.EchoTestResult res = eventEchoTestResult.Result;
            if (res == AudioDevicePair.EchoTestResult.GDR_OK) {
                return VCEngine.appInfo().getAppCtx().getString(R.string.echo_test_passed_with_offset_str_, String.valueOf(eventEchoTestResult.Offset));
            } else if (res == AudioDevicePair.EchoTestResult.GDR_NO_ECHO) {
                return VCEngine.appInfo().getAppCtx().getString(R.string.no_echo_detected_str);
            } else {
                return VCEngine.appInfo().getAppCtx().getString(R.string.echo_test_passed_offset_uncertain_str);
            }
        }
    }

    /**
     * Shows the result on the given activity as a long toast, unlike the short toasts from
     * showToast.
     */
    public static void showEchoTestResultToast(final Activity activity, EventEchoTestResult result) {
        String text = getEchoTestResultDescription(result);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Queues the toast on the engine handler instead of showing it at once, so the toast appears
     * when that handler runs the runnable.
     */
    public static void showToast(String message) {
        VCEngine.getHandler().post(new DisplayToast(message));
    }

    /**
     * Carries either a string or a string resource id to the handler that shows the toast.
     */
    public static class DisplayToast implements Runnable {
        private String mText = "";
        private int mId = 0;

        public DisplayToast(String text) {
            mText = text;
        }

        public DisplayToast(int id) {
            mId = id;
        }

        @Override
        public void run() {
            // A positive id selects the resource. The string constructor leaves mId at 0, so the
            // stored text is used.
            if (mId > 0) {
                Toast.makeText(VCEngine.appInfo().getAppCtx(), mId, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VCEngine.appInfo().getAppCtx(), mText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showToast(int id) {
        VCEngine.getHandler().post(new DisplayToast(id));
    }

    /**
     * Shows a chooser listing the given ids and applies the deep-link action to the one tapped.
     * Closing the dialog by any path finishes the activity through the dismiss listener added
     * after show().
     */
    public void alert(final Activity activity, final String[] ids, DeepLinkSchemeHelper.DeepLinkAction action) {
        this.action = action;

        // Actions not named in the switch keep this empty title.
        String title = "";
        switch (action) {
            case MAKE_CALL_FROM_CONTACTS:
                title = VCEngine.appInfo().getAppCtx().getString(R.string.call);
                break;
            case OPEN_CHAT_FROM_CONTACTS:
                title = VCEngine.appInfo().getAppCtx().getString(R.string.chat);
                break;
            case INVITE:
                title = VCEngine.appInfo().getAppCtx().getString(R.string.invite_friends_menu_by_id);
                break;
            case MAKE_PHONE_CALL_FROM_CONTACTS:
                title = VCEngine.appInfo().getAppCtx().getString(R.string.call_to_phone);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = layoutInflater.inflate(R.layout.dialog_choose, null);
        TextView tvTitle = (TextView) layoutView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);

        ListView listView = (ListView) layoutView.findViewById(R.id.list_view_dialog);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into ids because the adapter below is built from
                // the same array. Only the call and chat branches dismiss here; invite and phone
                // call leave the chooser open.
                switch (action) {
                    case MAKE_CALL_FROM_CONTACTS:
                        ContactActions.makeCall(VCEngine.appInfo().getAppCtx(), ids[position], false, true);
                        alert.dismiss();
                        break;
                    case OPEN_CHAT_FROM_CONTACTS:
                        // The chat activity is started from the application context, which Android
                        // only allows with FLAG_ACTIVITY_NEW_TASK; REORDER_TO_FRONT brings an
                        // existing chat screen forward instead of stacking another.
                        Intent chatIntent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
                        chatIntent.setFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        chatIntent.putExtra("CHAT", new ChatPage(ids[position], ""));
                        VCEngine.appInfo().getAppCtx().startActivity(chatIntent);
                        alert.dismiss();
                        break;
                    case INVITE:
                        // The invite helper takes an array, so the single picked id is wrapped in
                        // a one-element array.
                        String inviteIds[] = new String[1];
                        inviteIds[0] = ids[position];
                        IntentStarter.emailInvite(activity, inviteIds);
                        break;
                    case MAKE_PHONE_CALL_FROM_CONTACTS:
                        ContactActions.makePhoneCall(activity, ids[position], "");
                }
            }
        });
        // Each id becomes one row, in array order, using the item_dialog layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.item_dialog, ids);
        listView.setAdapter(adapter);

        builder.setView(layoutView).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Finishes the activity first, then dismisses, which also reaches the dismiss
                // listener set after show().
                closedActivity(activity);
                alert.dismiss();
            }
        });
        // Stored in the shared field so the item and cancel handlers above can dismiss this
        // dialog.
        alert = builder.create();
        alert.show();

        // Clears the pending action on the address book screen and on this instance once the
        // chooser is up; clicks are unaffected because the handler reads the parameter.
        AddressBookActivity.action = null;
        this.action = null;
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting contacts; usersCount is formatted into the message, so
     * 3 yields the message for three contacts.
     */
    public void alertDeleteUsers(final Activity activity, final Runnable runnable, int usersCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.delete_contacts);
        builder.setMessage(activity.getString(R.string.delete_contacts_msg, usersCount));
        // The deletion runnable runs before the dialog closes. The dialog lives in a local
        // variable and never touches the shared field.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            runnable.run();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers to open settings for the overlay permission. cmdYes is run without a null check, so
     * callers must pass one; cmdNo may be null.
     */
    public void alertOverlayPermission(Context context, String message, final AlertAction cmdYes, final AlertAction cmdNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message).setCancelable(true)
                .setPositiveButton(context.getString(R.string.menu_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                        cmdYes.execute();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                        if (cmdNo != null) {
                            cmdNo.execute();
                        }
                    }
                });
        alert = builder.create();
        alert.show();
    }

    /**
     * Returns a configured but uncreated builder, so the caller decides when to create and show
     * it. The handlers close the dialog through the interface they receive, not through the shared
     * field.
     */
    public AlertDialog.Builder build(Context context, String message, final AlertAction cmd,
                         final AlertAction cmdNo, String buttonOneText, String buttonTwoText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonOneText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Runs after dismissal with no null check, so cmd is required.
                                cmd.execute();
                            }
                        }).setNegativeButton(buttonTwoText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Here the callback runs before dismissal, the reverse of the positive button's
                // order.
                if (cmdNo != null) {
                    cmdNo.execute();
                }
                dialog.dismiss();
            }
        });
        return builder;
    }

    /**
     * Prompts for proxy credentials, saves them to preferences and passes them to the native
     * layer. proxyHost and proxyPort are only handed on when the dialog is shown again.
     */
    public void buildProxyAuthenticationDialog(final Activity ctx, final String proxyHost, final int proxyPort, final int errorCode) {
        FrameLayout dialogContainer = new FrameLayout(ctx);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogContainer);
        // This dialog is created only to obtain an inflater; the layout is inflated into the
        // container the builder already holds, and a separate dialog is created and shown below.
        AlertDialog alertDialog = builder.create();
        final LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.proxy_authentication_dialog, dialogContainer);

        TextView tvMsg = (TextView) dialogLayout.findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.proxy_authentication_dialog_msg);

        final EditText etUserName = (EditText) dialogLayout.findViewById(R.id.et_user_name);
        final EditText etPassword = (EditText) dialogLayout.findViewById(R.id.et_prilavel_id);

        TextView tvErrorMsg = (TextView) dialogLayout.findViewById(R.id.tv_errorMsg);
        // An errorCode of 0 leaves the error line hidden; any other code is mapped to an HTTP
        // error type and shown by its enum name.
        if (errorCode != 0) {
            tvErrorMsg.setVisibility(View.VISIBLE);
            String errorMsg = TransportCallback.HttpErrorCode.getType(errorCode).name();
            tvErrorMsg.setText(errorMsg);
        }

        builder.setTitle(R.string.proxy_authentication_dialog_title);
        builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String userName = etUserName.getText().toString();
                String password = etPassword.getText().toString();

                // Both fields must be non-empty. The values are saved to preferences and then sent
                // to the native layer in that order.
                if (!userName.isEmpty() && !password.isEmpty()) {
                    PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
                    preferencesManager.setProxyUser(userName);
                    preferencesManager.setProxyPassword(password);
                    VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxyAuthData(userName, password);
                } else {
                    showToast(R.string.msg_empty_username_or_password);
                    // On empty input the toast is queued and the whole dialog is rebuilt with the
                    // same arguments after 500 ms, while this one closes below.
                    VCEngine.getHandler().postDelayed(() -> buildProxyAuthenticationDialog(ctx, proxyHost, proxyPort, errorCode), 500);
                }
                // This dialog is never stored in the shared alert field, so it is closed through
                // the interface passed to this handler.
                dialog.dismiss();
            }
        });
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Resolves the message and all three labels from resources and delegates. getString always
     * returns a label, so this path always gets a negative button.
     */
    public AlertDialog alert(Context context, int message,
                             final AlertAction cmd, final AlertAction cmdNo, final AlertAction cmdCancel,
                             int buttonOneText, int buttonTwoText, int buttonThreeText) {
        return alert(context, context.getString(message), cmd, cmdNo, cmdCancel,
                context.getString(buttonOneText), context.getString(buttonTwoText), context.getString(buttonThreeText));
    }

    /**
     * Three-way prompt: positive, neutral and an optional negative button, each dismissing through
     * the shared field before running its callback if that callback is non-null.
     */
    public AlertDialog alert(Context context, String message,
                             final AlertAction cmd, final AlertAction cmdNo, final AlertAction cmdCancel,
                             String buttonOneText, String buttonTwoText, String buttonThreeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setPositiveButton(buttonOneText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                        if (cmd != null) {
                            cmd.execute();
                        }
                    }
                })
                .setNeutralButton(buttonTwoText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                        if (cmdNo != null) {
                            cmdNo.execute();
                        }
                    }
                });
        // A null third label omits the negative button entirely, so cmdCancel is then never
        // called.
        if (buttonThreeText != null) {
            builder.setNegativeButton(buttonThreeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alert.dismiss();
                    if (cmdCancel != null) {
                        cmdCancel.execute();
                    }
                }
            });
        }
        alert = builder.create();
        // Cancelable is set on the created dialog after building, so it applies regardless of what
        // the builder held.
        alert.setCancelable(true);
        alert.show();
        return alert;
    }

    /**
     * Two-button prompt with positive and negative buttons; both callbacks are optional and the
     * dialog is returned after being shown.
     */
    public AlertDialog alert(Context context, String message,
                             final AlertAction cmd, final AlertAction cmdCancel,
                             String buttonOneText, String buttonThreeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setPositiveButton(buttonOneText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                alert.dismiss();
                                if (cmd != null) {
                                    cmd.execute();
                                }
                            }
                        }).setNegativeButton(buttonThreeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdCancel != null) {
                    cmdCancel.execute();
                }
            }
        });
        alert = builder.create();
        alert.setCancelable(true);
        alert.show();
        return alert;
    }

    /**
     * Two-button prompt using resource ids, with an optional cancel listener that fires when the
     * dialog is cancelled rather than closed by a button.
     */
    public AlertDialog alert(Context context, int message,
                             final AlertAction cmd, final AlertAction cmdNo, int buttonOneText, int buttonTwoText, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setPositiveButton(buttonOneText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                alert.dismiss();
                                if (cmd != null) {
                                    cmd.execute();
                                }
                            }
                        }).setNeutralButton(buttonTwoText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdNo != null) {
                    cmdNo.execute();
                }
            }
        });
        // Without a listener the builder's default cancel handling is left as is.
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Resolves the message resource and delegates to the string version, which requires a non-null
     * cmd.
     */
    public void alert(Context context, int message, final AlertAction cmd) {
        alert(context, context.getString(message), cmd);
    }

    /**
     * Shows an informational message with a single OK button; it is not cancelable, so OK is the
     * intended way to close it.
     */
    public void alert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                alert.dismiss();
                            }
                        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Single OK button that dismisses and then runs cmd, which is called without a null check.
     * Unlike the plain message version, this dialog can be cancelled, and cancelling skips cmd.
     */
    public void alert(Context context, String message, final AlertAction cmd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                alert.dismiss();
                                cmd.execute();
                            }
                        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Resolves the message resource and delegates to the yes/no string version.
     */
    public void alert(Context context, int message,
                      final AlertAction cmd, final AlertAction cmdNo) {
        alert(context, context.getString(message), cmd, cmdNo);
    }

    /**
     * Yes/no prompt that cannot be cancelled. cmd must be non-null, while cmdNo may be null.
     */
    public void alert(Context context, String message,
                      final AlertAction cmd, final AlertAction cmdNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Do not dismiss dialog by hardware buttons.
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                alert.dismiss();
                                cmd.execute();
                            }
                        }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdNo != null) {
                    cmdNo.execute();
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Callback run from dialog buttons, usually after the dialog has already been dismissed.
     */
    public interface AlertAction {
        public void execute();
    }

    /** The same action under the spelling most of its callers use. */
    public interface AllertAction extends AlertAction {
    }

    /**
     * Closes the dialog in the shared field; any exception, including when no dialog has been
     * stored yet, is logged instead of thrown.
     */
    public void dismiss() {
        try {
            alert.dismiss();
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Replaces any previously registered watcher; only one is held at a time.
     */
    public void setOnUpdateUiWatcher(OnUpdateUiWatcher listener) {
        mListener = listener;
    }

    /**
     * Receives whether the dialog changed when a UI update is reported.
     */
    public interface OnUpdateUiWatcher {
        void onUpdateUiNotify(boolean dialogWasChanged);
    }
}
