/*
 * Binds the contacts screen layout. Its ConstraintLayout root also serves as the background view
 * and holds a TabRecyclerView list. bind needs only that one child lookup, and inflate creates the
 * layout and delegates to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.TabRecyclerView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContactsBinding implements ViewBinding {
    public final ConstraintLayout background;

    public final TabRecyclerView contactsList;

    private final ConstraintLayout rootView;

    private FragmentContactsBinding(final ConstraintLayout rootView,
            final ConstraintLayout background,
            final TabRecyclerView contactsList) {
        this.rootView = rootView;
        this.background = background;
        this.contactsList = contactsList;
    }

    /**
     * background is the root itself, not a child, so only contacts_list is searched. A root that
     * is not a ConstraintLayout throws ClassCastException before any lookup.
     */
    public static FragmentContactsBinding bind(final View rootView) {
        final ConstraintLayout background = (ConstraintLayout) rootView;
        // With a single lookup the ID can be final, unlike the layouts that reassign it for each
        // lookup.
        final int id = R.id.contacts_list;
        TabRecyclerView contactsList = (TabRecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (contactsList != null) {
            return new FragmentContactsBinding((ConstraintLayout) rootView, background, contactsList);
        }
        // Reached only when contacts_list is absent beneath the root; null is returned if report
        // returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentContactsBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContactsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
