/*
 * Binds the message-forward screen, a RelativeLayout holding a toolbar with a title, a progress
 * bar, a contacts RecyclerView and a no-results panel with text and an image. bind looks up seven
 * children in a fixed order and takes the root itself as rlChatRootLayout. It builds the binding
 * only when every lookup succeeds, and on the first missing child it reports that ID and returns
 * null. inflate creates the layout and passes it to bind, and getRoot returns the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentForwardMsgBinding implements ViewBinding {
    public final ProgressBar chatProgress;

    public final TextView noResultTV;

    public final ImageView noSearchResultsImageView;

    public final RelativeLayout noSearchResultsLayout;

    /**
     * Refers to the same object as rootView, so changes made through either field affect the one
     * view.
     */
    public final RelativeLayout rlChatRootLayout;

    public final RecyclerView rvContacts;

    private final RelativeLayout rootView;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private FragmentForwardMsgBinding(final RelativeLayout rootView,
            final ProgressBar chatProgress,
            final TextView noResultTV,
            final ImageView noSearchResultsImageView,
            final RelativeLayout noSearchResultsLayout,
            final RelativeLayout rlChatRootLayout,
            final RecyclerView rvContacts,
            final Toolbar toolbar,
            final TextView toolbarTitle) {
        this.rootView = rootView;
        this.chatProgress = chatProgress;
        this.noResultTV = noResultTV;
        this.noSearchResultsImageView = noSearchResultsImageView;
        this.noSearchResultsLayout = noSearchResultsLayout;
        this.rlChatRootLayout = rlChatRootLayout;
        this.rvContacts = rvContacts;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * The root must be a RelativeLayout. It is first cast for rlChatRootLayout after the first
     * four lookups succeed, so a wrong root type throws ClassCastException there, before
     * rv_contacts is searched.
     */
    public static FragmentForwardMsgBinding bind(final View rootView) {
        // Reassigned before each lookup, so the failure message names the first child not found.
        // If the four lookups before rv_contacts succeed and rv_contacts fails, id holds
        // rv_contacts.
        int id = R.id.chat_progress;
        ProgressBar chatProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (chatProgress != null) {
            id = R.id.noResultTV;
            TextView noResultTV = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noResultTV != null) {
                id = R.id.noSearchResultsImageView;
                ImageView noSearchResultsImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (noSearchResultsImageView != null) {
                    id = R.id.noSearchResultsLayout;
                    RelativeLayout noSearchResultsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (noSearchResultsLayout != null) {
                        // The root view itself is the chat root layout
                        RelativeLayout rlChatRootLayout = (RelativeLayout) rootView;
                        // rlChatRootLayout needs no lookup, so id moves straight from
                        // noSearchResultsLayout to rv_contacts.
                        id = R.id.rv_contacts;
                        RecyclerView rvContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rvContacts != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = R.id.toolbar_title;
                                TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (toolbarTitle != null) {
                                    // Reached only when all seven child lookups returned views.
                                    return new FragmentForwardMsgBinding((RelativeLayout) rootView, chatProgress, noResultTV, noSearchResultsImageView, noSearchResultsLayout, rlChatRootLayout, rvContacts, toolbar, toolbarTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentForwardMsgBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach set to false lets parent supply layout parameters, while attaching
     * depends on attachToParent. A true flag with a null parent throws at addView.
     */
    public static FragmentForwardMsgBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_forward_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
