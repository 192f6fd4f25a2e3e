/*
 * Binds a toolbar layout under a LinearLayout root that holds a search field, clear and search
 * buttons, a button container and a search view. inflate creates the layout and passes it to bind.
 * bind looks up the five children in order and builds the binding only if each is found; otherwise
 * it reports the first missing ID and returns null. Callers read the public fields and use getRoot
 * for the root view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForwardMsgFragmentToolbarBinding implements ViewBinding {
    public final ImageView btnClear;

    public final ImageView btnSearch;

    public final LinearLayout buttonsContainer;

    public final EditText searchEditText;

    public final RelativeLayout searchView;

    private final LinearLayout rootView;

    private ForwardMsgFragmentToolbarBinding(final LinearLayout rootView,
            final ImageView btnClear,
            final ImageView btnSearch,
            final LinearLayout buttonsContainer,
            final EditText searchEditText,
            final RelativeLayout searchView) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnSearch = btnSearch;
        this.buttonsContainer = buttonsContainer;
        this.searchEditText = searchEditText;
        this.searchView = searchView;
    }

    /**
     * Looks up btnClear, btnSearch, buttonsContainer, search_edit_text and search_view in that
     * order and stops at the first null. The root must be a LinearLayout, or the cast at
     * construction fails.
     */
    public static ForwardMsgFragmentToolbarBinding bind(final View rootView) {
        // id holds the ID being looked up, so on failure it names the missing view. If btnSearch
        // is absent, the message names btnSearch even though btnClear was found.
        int id = R.id.btnClear;
        ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnClear != null) {
            id = R.id.btnSearch;
            ImageView btnSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSearch != null) {
                id = R.id.buttonsContainer;
                LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (buttonsContainer != null) {
                    id = R.id.search_edit_text;
                    EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (searchEditText != null) {
                        id = R.id.search_view;
                        RelativeLayout searchView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (searchView != null) {
                            return new ForwardMsgFragmentToolbarBinding((LinearLayout) rootView, btnClear, btnSearch, buttonsContainer, searchEditText, searchView);
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its resource name for the message.
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static ForwardMsgFragmentToolbarBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated against parent to get layout parameters, but the inflater does not
     * attach it. It is added to parent only when attachToParent is true, which needs a non-null
     * parent.
     */
    public static ForwardMsgFragmentToolbarBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.forward_msg_fragment_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
