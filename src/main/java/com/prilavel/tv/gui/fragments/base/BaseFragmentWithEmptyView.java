/*
 * Base fragment that inflates a layout holding a rows container, an empty-state view, a spacer and
 * a progress bar, and switches between them. setRowsFragmentVisible and showEmptyView are
 * opposites, and showProgress shows or hides the spacer and spinner together. The view fields are
 * set only in onCreateView, so these methods need the view created first.
 */
package com.prilavel.tv.gui.fragments.base;

import com.prilavel.videochat.R;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilavel.app.App;
import com.prilavel.tv.gui.widget.EmptyView;

public class BaseFragmentWithEmptyView extends Fragment {

    private ProgressBar mProgressBar;
    protected Space mSpace;
    protected FrameLayout mRowsFragmentRoot;
    protected EmptyView mEmptyView;

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_rows, container, false);
        mEmptyView = view.findViewById(R.id.empty_list);
        mSpace = view.findViewById(R.id.space);
        mRowsFragmentRoot = view.findViewById(R.id.rows_fragment_container);
        mProgressBar = view.findViewById(R.id.progress_bar);
        // SRC_IN keeps the spinner's shape and replaces its color with the fixed tint.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.color_1c99f8), PorterDuff.Mode.SRC_IN);
        return view;
    }

    protected void setRowsFragmentVisible() {
        if (mSpace != null && mEmptyView != null) {
            mSpace.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
        mRowsFragmentRoot.setVisibility(View.VISIBLE);
    }

    /**
     * mSpace and mEmptyView are not null-checked here, so this must run after onCreateView. resId
     * is passed to the empty view to choose what it shows.
     */
    protected void showEmptyView(int resId) {
        mSpace.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (mRowsFragmentRoot != null) {
            mRowsFragmentRoot.setVisibility(View.GONE);
        }
        mEmptyView.updateUi(resId);
    }

    /**
     * The spacer is shared with the empty view, so hiding the progress bar also hides a spacer
     * that showEmptyView made visible.
     */
    protected void showProgress(boolean visible) {
        if (mSpace != null && mProgressBar != null) {
            mSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
