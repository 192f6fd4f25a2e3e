/*
 * Binds the contact_search_special layout under a RelativeLayout root, which also serves as
 * llContact. bind looks up three required children by ID in order, updating id before each one,
 * and throws a NullPointerException with the resource name of the first one missing. The inflate
 * overloads inflate detached, attach to a parent only when asked, and then call bind.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavel.videochat.R;
import com.vc.gui.views.ContactMenu;

public final class ContactSearchSpecialBinding {
    @NonNull
    public final ImageView addIndicator;
    @NonNull
    public final ContactMenu contactMenu;
    @NonNull
    public final RelativeLayout llContact;
    /**
     * Same object as llContact.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView tvContactName;

    private ContactSearchSpecialBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIndicator,
            @NonNull ContactMenu contactMenu, @NonNull RelativeLayout llContact, @NonNull TextView tvContactName) {
        this.rootView = rootView;
        this.addIndicator = addIndicator;
        this.contactMenu = contactMenu;
        this.llContact = llContact;
        this.tvContactName = tvContactName;
    }

    @NonNull
    public static ContactSearchSpecialBinding bind(@NonNull View rootView) {
        // Carries the last ID searched for, so that a failure reports it.
        int id;
        missingId: {
            id = R.id.addIndicator;
            ImageView addIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addIndicator != null) {
                id = R.id.contactMenu;
                ContactMenu contactMenu = (ContactMenu) ViewBindings.findChildViewById(rootView, id);
                if (contactMenu != null) {
                    // llContact is the root, so there is no lookup; id keeps the contact menu's ID
                    // until the name lookup. A root of another type throws ClassCastException.
                    RelativeLayout llContact = (RelativeLayout) rootView;
                    id = R.id.tv_contact_name;
                    TextView tvContactName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvContactName != null) {
                        return new ContactSearchSpecialBinding((RelativeLayout) rootView, addIndicator, contactMenu,
                                llContact, tvContactName);
                    }
                }
            }
        }
        // Reached only when a lookup in the labeled block returns null; for example, a missing
        // name view reports R.id.tv_contact_name's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ContactSearchSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactSearchSpecialBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so bind receives the layout's root.
        View root = inflater.inflate(R.layout.contact_search_special, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the RelativeLayout root as View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
