/*
 * Binds the proxy_authentication_dialog tree: a LinearLayout root, two Material text input fields
 * and two text views. inflate builds the tree and hands it to bind. bind casts the root and then
 * finds each child by id, and it throws naming the first id it cannot find. A returned binding
 * therefore has every field non-null.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.prilavel.media.R;

public final class ProxyAuthenticationDialogBinding {

    private final LinearLayout rootView;

    /**
     * Same object as rootView; the root itself carries this id.
     */
    public final LinearLayout dialogLayoutRoot;
    public final TextInputEditText etPrilavelId;
    public final TextInputEditText etUserName;
    public final TextView tvErrorMsg;
    public final TextView tvMsg;

    /**
     * Private; bind is the only caller and passes only views it has found.
     */
    private ProxyAuthenticationDialogBinding(LinearLayout rootView, LinearLayout dialogLayoutRoot, TextInputEditText etPrilavelId, TextInputEditText etUserName, TextView tvErrorMsg, TextView tvMsg) {
        this.rootView = rootView;
        this.dialogLayoutRoot = dialogLayoutRoot;
        this.etPrilavelId = etPrilavelId;
        this.etUserName = etUserName;
        this.tvErrorMsg = tvErrorMsg;
        this.tvMsg = tvMsg;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProxyAuthenticationDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters to the inflater; attaching is done by addView, so
     * attachToParent true needs a non-null parent.
     */
    public static ProxyAuthenticationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.proxy_authentication_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProxyAuthenticationDialogBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // findChildViewById skips the root, so the root's own id is bound by casting; a
            // non-LinearLayout root throws ClassCastException.
            LinearLayout dialogLayoutRoot = (LinearLayout) rootView;

            id = R.id.et_prilavel_id;
            TextInputEditText etPrilavelId = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPrilavelId == null) {
                break missingId;
            }

            id = R.id.et_user_name;
            TextInputEditText etUserName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etUserName == null) {
                break missingId;
            }

            // The constant keeps the resource's exact spelling, including the capital M, so
            // renaming that id in the layout means changing this line.
            id = R.id.tv_errorMsg;
            TextView tvErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMsg == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            return new ProxyAuthenticationDialogBinding((LinearLayout) rootView, dialogLayoutRoot,
                    etPrilavelId, etUserName, tvErrorMsg, tvMsg);
        }
        // Reached only via a break. For example, if et_user_name is absent, neither text view is
        // searched and the message names et_user_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
