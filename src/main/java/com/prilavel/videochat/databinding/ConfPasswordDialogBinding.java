/*
 * Declares the typed view fields of the conf_password_dialog data binding, which has no variables.
 * The static factories go through ViewDataBinding.bind or inflateInternal with the layout ID, and
 * those calls return the concrete binding, which is then cast to this type. The overloads without
 * a component argument pass null and reach the deprecated overloads that take a component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.views.TCTextField;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;

public abstract class ConfPasswordDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout background;
    @NonNull
    public final TCButton btnCancel;
    @NonNull
    public final TCButton btnJoin;
    @NonNull
    public final TextView dialogSubtitle;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final TCTextField passwordField;

    /**
     * Receives the views already resolved by the subclass; _localFieldCount is the number of
     * observable fields the binding tracks.
     */
    protected ConfPasswordDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout background, TCButton btnCancel, TCButton btnJoin, TextView dialogSubtitle,
            TextView dialogTitle, TCTextField passwordField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.btnCancel = btnCancel;
        this.btnJoin = btnJoin;
        this.dialogSubtitle = dialogSubtitle;
        this.dialogTitle = dialogTitle;
        this.passwordField = passwordField;
    }

    @NonNull
    public static ConfPasswordDialogBinding bind(@NonNull View root) {
        // reading the field makes sure the binding utility class is initialised
        // Passes a null component, so the default one is used.
        return bind(root, null);
    }

    @NonNull
    public static ConfPasswordDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static ConfPasswordDialogBinding bind(@NonNull View root, Object component) {
        // ViewDataBinding.bind selects the binding class registered for conf_password_dialog, so
        // the cast depends on that registration.
        return (ConfPasswordDialogBinding) ViewDataBinding.bind(component, root, R.layout.conf_password_dialog);
    }

    @NonNull
    public static ConfPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The only two-argument inflate takes an Object component, so this call resolves to it,
        // with a null component, no parent and no attaching.
        return inflate(inflater, null);
    }

    @Deprecated
    public static ConfPasswordDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout into root, attaching when asked, and then binds it.
        return (ConfPasswordDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.conf_password_dialog, root, attachToRoot, component);
    }

    @Deprecated
    public static ConfPasswordDialogBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates without a parent and never attaches.
        return (ConfPasswordDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.conf_password_dialog, null, false, component);
    }
}
