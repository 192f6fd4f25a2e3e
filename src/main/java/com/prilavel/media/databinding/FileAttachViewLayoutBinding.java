/*
 * Wraps the inflated attach-files panel and gives typed references to its ten named child views
 * and its ConstraintLayout root. Each inflate overload inflates the layout resource and passes the
 * new view to bind. bind looks up every required child by ID in a fixed order and builds the
 * binding only when all of them are present. Callers keep the returned object, read its public
 * fields and take getRoot as the view to show. When a child is missing, bind reports the first
 * missing ID and returns null, so callers must check for null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileAttachViewLayoutBinding implements ViewBinding {
    public final ConstraintLayout btnContainer;

    public final LinearLayoutCompat btnSelectFromFiles;

    public final LinearLayoutCompat btnSelectFromGallery;

    public final FrameLayout divider;

    public final LinearLayout recentlyEmptyView;

    public final RecyclerView rvRecently;

    /**
     * Root of the inflated tree. It is private, so callers reach it through getRoot, which narrows
     * the return type to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView tvRecentlyEmpty;

    public final TextView tvRecentlyUploaded;

    public final TextView tvSelectFromFiles;

    public final TextView tvSelectFromGallary;

    /**
     * Private, so instances come only from bind, which passes only non-null views.
     */
    private FileAttachViewLayoutBinding(final ConstraintLayout rootView,
            final ConstraintLayout btnContainer,
            final LinearLayoutCompat btnSelectFromFiles,
            final LinearLayoutCompat btnSelectFromGallery,
            final FrameLayout divider,
            final LinearLayout recentlyEmptyView,
            final RecyclerView rvRecently,
            final TextView tvRecentlyEmpty,
            final TextView tvRecentlyUploaded,
            final TextView tvSelectFromFiles,
            final TextView tvSelectFromGallary) {
        this.rootView = rootView;
        this.btnContainer = btnContainer;
        this.btnSelectFromFiles = btnSelectFromFiles;
        this.btnSelectFromGallery = btnSelectFromGallery;
        this.divider = divider;
        this.recentlyEmptyView = recentlyEmptyView;
        this.rvRecently = rvRecently;
        this.tvRecentlyEmpty = tvRecentlyEmpty;
        this.tvRecentlyUploaded = tvRecentlyUploaded;
        this.tvSelectFromFiles = tvSelectFromFiles;
        this.tvSelectFromGallary = tvSelectFromGallary;
    }

    /**
     * rootView must be a ConstraintLayout that contains all ten views, or the cast at construction
     * throws ClassCastException. findChildViewById searches beneath rootView, not rootView itself.
     */
    public static FileAttachViewLayoutBinding bind(final View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it still holds the missing
        // ID. If btn_container and btn_select_from_files are found but btn_select_from_gallery is
        // not, the report names btn_select_from_gallery.
        int id = R.id.btn_container;
        ConstraintLayout btnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (btnContainer != null) {
            id = R.id.btn_select_from_files;
            LinearLayoutCompat btnSelectFromFiles = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (btnSelectFromFiles != null) {
                id = R.id.btn_select_from_gallery;
                LinearLayoutCompat btnSelectFromGallery = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                if (btnSelectFromGallery != null) {
                    id = R.id.divider;
                    FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = R.id.recently_empty_view;
                        LinearLayout recentlyEmptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (recentlyEmptyView != null) {
                            id = R.id.rv_recently;
                            RecyclerView rvRecently = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (rvRecently != null) {
                                id = R.id.tv_recently_empty;
                                TextView tvRecentlyEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvRecentlyEmpty != null) {
                                    id = R.id.tv_recently_uploaded;
                                    TextView tvRecentlyUploaded = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvRecentlyUploaded != null) {
                                        id = R.id.tv_select_from_files;
                                        TextView tvSelectFromFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvSelectFromFiles != null) {
                                            id = R.id.tv_select_from_gallary;
                                            TextView tvSelectFromGallary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvSelectFromGallary != null) {
                                                // Reached only when all ten lookups returned views.
                                                return new FileAttachViewLayoutBinding((ConstraintLayout) rootView, btnContainer, btnSelectFromFiles, btnSelectFromGallery, divider, recentlyEmptyView, rvRecently, tvRecentlyEmpty, tvRecentlyUploaded, tvSelectFromFiles, tvSelectFromGallary);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first failed lookup. getResourceName turns the numeric ID into its
        // resource name for the message, and null is returned if report returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    public static FileAttachViewLayoutBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true with a null parent throws NullPointerException at addView.
     */
    public static FileAttachViewLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The inflater's attach flag is false even when attachToParent is true, so parent only
        // supplies layout parameters and the view is attached separately below.
        final View root = inflater.inflate(R.layout.file_attach_view_layout, parent, false);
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
