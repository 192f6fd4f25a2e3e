/*
 * Gives typed access to the fifteen child views of the fragment_auth_server layout: buttons, two
 * cards, a text entry with its input layout, a local server list, a mode switch, a second list and
 * several text views. The inflate overloads build the layout and pass its root to bind. bind looks
 * the views up in a fixed order and builds the binding only when every one is found. Otherwise it
 * reports the first id that is missing. The root is kept as a plain View, so this binding places
 * no class requirement on the layout's root.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.gui.views.AccountSwitchCompat;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentAuthServerBinding implements ViewBinding {
    /**
     * Typed as View because bind never casts the root here. Any root class therefore works.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton btnAddServer;

    /**
     * Declared as a plain View, so bind stores it without a cast and a view of any class may carry
     * this id. The same holds for space.
     */
    @NonNull
    public final View btnNext;

    @NonNull
    public final MaterialCardView cardLocalServers;

    @NonNull
    public final AutoCompleteTextView editText;

    /**
     * A card found under the id error. tvError is a separate text view with its own lookup.
     */
    @NonNull
    public final MaterialCardView error;

    @NonNull
    public final ListView listViewLocalServers;

    /**
     * bind casts the found view to AccountSwitchCompat, so a view of another class under this id
     * throws ClassCastException.
     */
    @NonNull
    public final AccountSwitchCompat modeSwitcher;

    @NonNull
    public final RecyclerView rvSocialNetworks;

    @NonNull
    public final View space;

    @NonNull
    public final TextInputLayout textInputLayout;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvLocalServers;

    @NonNull
    public final TextView tvSignWith;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    private FragmentAuthServerBinding(
            @NonNull View rootView,
            @NonNull MaterialButton btnAddServer,
            @NonNull View btnNext,
            @NonNull MaterialCardView cardLocalServers,
            @NonNull AutoCompleteTextView editText,
            @NonNull MaterialCardView error,
            @NonNull ListView listViewLocalServers,
            @NonNull AccountSwitchCompat modeSwitcher,
            @NonNull RecyclerView rvSocialNetworks,
            @NonNull View space,
            @NonNull TextInputLayout textInputLayout,
            @NonNull TextView tvError,
            @NonNull TextView tvLocalServers,
            @NonNull TextView tvSignWith,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnAddServer = btnAddServer;
        this.btnNext = btnNext;
        this.cardLocalServers = cardLocalServers;
        this.editText = editText;
        this.error = error;
        this.listViewLocalServers = listViewLocalServers;
        this.modeSwitcher = modeSwitcher;
        this.rvSocialNetworks = rvSocialNetworks;
        this.space = space;
        this.textInputLayout = textInputLayout;
        this.tvError = tvError;
        this.tvLocalServers = tvLocalServers;
        this.tvSignWith = tvSignWith;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuthServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater derive the root's layout
        // params from that parent without attaching it. Attaching is left to the explicit addView
        // call.
        View root = inflater.inflate(R.layout.fragment_auth_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuthServerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container from which to build layout params for the
        // root's layout_ attributes. Those params come from whatever container the caller later
        // adds the view to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuthServerBinding bind(@NonNull View rootView) {
        int id;
        // Fifteen lookups run in declaration order, and each one sets id first so a break leaves
        // the failing id behind. For example, if editText and tvTitle are both absent, the loop
        // stops at editText, that name is reported, and tvTitle is never checked.
        missingId: {
            id = R.id.btnAddServer;
            MaterialButton btnAddServer = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnAddServer == null) {
                break missingId;
            }

            id = R.id.btnNext;
            // No cast is needed because the field is typed as View.
            View btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.cardLocalServers;
            MaterialCardView cardLocalServers = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardLocalServers == null) {
                break missingId;
            }

            id = R.id.editText;
            AutoCompleteTextView editText = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.error;
            MaterialCardView error = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.listViewLocalServers;
            ListView listViewLocalServers = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listViewLocalServers == null) {
                break missingId;
            }

            id = R.id.modeSwitcher;
            // The cast throws ClassCastException if the view with this id is not an
            // AccountSwitchCompat. A wrong class is therefore not reported as missing.
            AccountSwitchCompat modeSwitcher = (AccountSwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (modeSwitcher == null) {
                break missingId;
            }

            id = R.id.rvSocialNetworks;
            RecyclerView rvSocialNetworks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvSocialNetworks == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.textInputLayout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvLocalServers;
            TextView tvLocalServers = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocalServers == null) {
                break missingId;
            }

            id = R.id.tvSignWith;
            TextView tvSignWith = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSignWith == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed. Five arguments are TextViews and two
            // are MaterialCardViews, so swapping two arguments of the same type would still
            // compile but fill the wrong fields. Their order must follow the constructor's
            // parameters.
            return new FragmentAuthServerBinding(rootView, btnAddServer, btnNext,
                    cardLocalServers, editText, error, listViewLocalServers, modeSwitcher,
                    rvSocialNetworks, space, textInputLayout, tvError, tvLocalServers, tvSignWith,
                    tvSubtitle, tvTitle);
        }
        // getResourceName returns the full package:type/entry form, for example
        // com.prilavel.videochat:id/tvTitle. That full name is what the message carries.
        BindingErrorReporter.reportMissingView("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
