/*
 * Describes one notification action: icon, title, intent, extras, remote inputs and several flags.
 * Builder gathers these values, either set by hand or copied by fromAction from a platform
 * Notification.Action, and build turns them into an instance; the public constructors fill the
 * flags with defaults instead. The icon can be held as an IconCompat or as a resource id, and
 * getIcon rebuilds the former from the latter on demand.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Set;

public final class NotificationAction {
    public PendingIntent actionIntent;
    /**
     * Never null after construction; a null bundle passed in is replaced with an empty one.
     */
    final Bundle extras;
    /**
     * Set from the icon's h() only when its i() returns 2; otherwise it stays 0 unless assigned
     * from outside, since the field is public.
     */
    @Deprecated
    public int iconResId;
    public CharSequence title;
    private IconCompat icon;
    private final boolean contextual;
    private final RemoteInputData[] remoteInputs;
    boolean showsUserInterface;
    private boolean allowGeneratedReplies;
    private final int semanticAction;
    private boolean authenticationRequired;

    public static final class Builder {
        private final PendingIntent actionIntent;
        private final Bundle extras;
        private final IconCompat icon;
        private ArrayList<RemoteInputData> remoteInputs;
        private final CharSequence title;
        private boolean allowGeneratedReplies = true;
        private int semanticAction;
        private boolean contextual;
        private boolean authRequired;
        private boolean showsUserInterface = true;

        /**
         * These four helpers each forward one getter of Notification.Action and are used by
         * fromAction below.
         */
        static final class ReplyGenerationHelper {
            static boolean allowsGeneratedReplies(Notification.Action action) {
                return action.getAllowGeneratedReplies();
            }
        }

        static final class SemanticActionHelper {
            static int getSemanticAction(Notification.Action action) {
                return action.getSemanticAction();
            }
        }

        static final class ContextualHelper {
            static boolean isContextual(Notification.Action action) {
                return action.isContextual();
            }
        }

        static final class AuthenticationHelper {
            static boolean isAuthenticationRequired(Notification.Action action) {
                return action.isAuthenticationRequired();
            }
        }

        /**
         * The title goes through NotificationText.limitLength here and again in the
         * NotificationAction constructor. The flags start with generated replies on, semantic
         * action 0, user interface shown, and contextual and authentication off.
         */
        private Builder(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras) {
            this.icon = icon;
            this.title = NotificationText.limitLength(title);
            this.actionIntent = intent;
            this.extras = extras;
            this.remoteInputs = null;
            this.allowGeneratedReplies = true;
            this.semanticAction = 0;
            this.showsUserInterface = true;
            this.contextual = false;
            this.authRequired = false;
        }

        public static Builder fromAction(Notification.Action action) {
            // An Icon from getIcon() is preferred; without one the integer icon field is used, and
            // the int constructor maps 0 to no icon.
            Builder builder = action.getIcon() != null ? new Builder(IconCompat.d(action.getIcon()), action.title, action.actionIntent) : new Builder(action.icon, action.title, action.actionIntent);
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            // Each platform RemoteInput is copied field by field into a RemoteInputData; a null or
            // empty array adds none.
            if (remoteInputs != null && remoteInputs.length != 0) {
                for (RemoteInput remoteInput : remoteInputs) {
                    RemoteInputData.Builder inputBuilder = new RemoteInputData.Builder(remoteInput.getResultKey());
                    inputBuilder.setLabel(remoteInput.getLabel());
                    inputBuilder.setChoices(remoteInput.getChoices());
                    inputBuilder.setAllowFreeFormInput(remoteInput.getAllowFreeFormInput());
                    inputBuilder.addExtras(remoteInput.getExtras());
                    Set<String> allowedDataTypes = remoteInput.getAllowedDataTypes();
                    if (allowedDataTypes != null) {
                        for (String str : allowedDataTypes) {
                            inputBuilder.setAllowDataType(str);
                        }
                    }
                    // The edit-choices setting is read only on API 29 and later; on earlier
                    // versions it keeps the input builder's default.
                    if (Build.VERSION.SDK_INT >= 29) {
                        inputBuilder.setEditChoicesBeforeSending(RemoteInputData.Api29Helper.getEditChoicesBeforeSending(remoteInput));
                    }
                    builder.addAction(inputBuilder.build());
                }
            }
            builder.allowGeneratedReplies = ReplyGenerationHelper.allowsGeneratedReplies(action);
            builder.semanticAction = SemanticActionHelper.getSemanticAction(action);
            // Contextual is copied only on API 29 and later, and authentication-required only on
            // API 31 and later; on older versions both stay false.
            if (Build.VERSION.SDK_INT >= 29) {
                builder.contextual = ContextualHelper.isContextual(action);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                builder.authRequired = AuthenticationHelper.isAuthenticationRequired(action);
            }
            // The action's extras are copied into the builder's own new Bundle, so the builder
            // never holds the action's bundle object itself.
            Bundle extras = action.getExtras();
            if (extras != null) {
                builder.extras.putAll(extras);
            }
            return builder;
        }

        /**
         * Appends one remote input; the list stays null until the first call.
         */
        public final void addAction(RemoteInputData remoteInputData) {
            if (this.remoteInputs == null) {
                this.remoteInputs = new ArrayList<>();
            }
            this.remoteInputs.add(remoteInputData);
        }

        public final NotificationAction build() {
            RemoteInputData[] remoteInputDataArr = null;
            // A contextual action with no PendingIntent is reported through BindingErrorReporter
            // and build returns null, so callers must handle a null result.
            if (this.contextual && this.actionIntent == null) {
                BindingErrorReporter.reportError("Contextual Actions must contain a valid PendingIntent");
                return null;
            }
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList<RemoteInputData> arrayList3 = this.remoteInputs;
            // Inputs are split by isDataOnly; only those for which it is false become the built
            // action's remote inputs, and with none the array passed on is null.
            if (arrayList3 != null) {
                for (RemoteInputData remoteInputData : arrayList3) {
                    if (remoteInputData.isDataOnly()) {
                        arrayList.add(remoteInputData);
                    } else {
                        arrayList2.add(remoteInputData);
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                arrayList.toArray(new RemoteInputData[arrayList.size()]);
            }
            if (!arrayList2.isEmpty()) {
                remoteInputDataArr = (RemoteInputData[]) arrayList2.toArray(new RemoteInputData[arrayList2.size()]);
            }
            return new NotificationAction(this.icon, this.title, this.actionIntent, this.extras, remoteInputDataArr, this.allowGeneratedReplies, this.semanticAction, this.showsUserInterface, this.contextual, this.authRequired);
        }

        /**
         * Resource id 0 means no icon; any other id is wrapped through IconCompat.f.
         */
        public Builder(int iconRes, CharSequence charSequence, PendingIntent pendingIntent) {
            this(iconRes != 0 ? IconCompat.f(null, "", iconRes) : null, charSequence, pendingIntent, new Bundle());
        }

        public Builder(IconCompat iconCompat, CharSequence charSequence, PendingIntent pendingIntent) {
            this(iconCompat, charSequence, pendingIntent, new Bundle());
        }
    }

    /**
     * Stores every value as given, except the title, which passes through limitLength, and a null
     * bundle, which is replaced by an empty one.
     */
    NotificationAction(IconCompat iconCompat, CharSequence charSequence, PendingIntent pendingIntent, Bundle bundle, RemoteInputData[] remoteInputDataArr, boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface, boolean contextual, boolean authenticationRequired) {
        this.showsUserInterface = true;
        this.icon = iconCompat;
        if (iconCompat != null && iconCompat.i() == 2) {
            this.iconResId = iconCompat.h();
        }
        this.title = NotificationText.limitLength(charSequence);
        this.actionIntent = pendingIntent;
        this.extras = bundle == null ? new Bundle() : bundle;
        this.remoteInputs = remoteInputDataArr;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.showsUserInterface = showsUserInterface;
        this.contextual = contextual;
        this.authenticationRequired = authenticationRequired;
    }

    public final boolean getAllowGeneratedReplies() {
        return this.allowGeneratedReplies;
    }

    public final IconCompat getIcon() {
        int i;
        // Lazily builds and caches an icon from iconResId when no IconCompat is held; with
        // neither, it returns null.
        if (this.icon == null && (i = this.iconResId) != 0) {
            this.icon = IconCompat.f(null, "", i);
        }
        return this.icon;
    }

    public final RemoteInputData[] getRemoteInputs() {
        return this.remoteInputs;
    }

    public final int getSemanticAction() {
        return this.semanticAction;
    }

    public final boolean isAuthenticationRequired() {
        return this.authenticationRequired;
    }

    public final boolean isContextual() {
        return this.contextual;
    }

    /**
     * Default flags: generated replies allowed, semantic action 0, user interface shown, not
     * contextual, no authentication, and no remote inputs.
     */
    public NotificationAction(IconCompat iconCompat, CharSequence charSequence, PendingIntent pendingIntent) {
        this(iconCompat, charSequence, pendingIntent, new Bundle(), null, true, 0, true, false, false);
    }

    /**
     * The title comes last here, unlike in the other constructors; resource id 0 yields no icon.
     */
    public NotificationAction(int iconRes, PendingIntent pendingIntent, String title) {
        this(iconRes != 0 ? IconCompat.f(null, "", iconRes) : null, title, pendingIntent);
    }
}
