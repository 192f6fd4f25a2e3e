/*
 * Shows a Leanback browse page that contains only an empty-state view. The fragment inflates a
 * list container layout and hands BrowseSupportFragment its adapter. Once the view exists, it
 * makes the EmptyView visible in mode 8.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.videochat.R;

public class TvMyProfileFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    private View rootView;

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Built once with the fragment and bound to this instance, so getMainFragmentAdapter returns
     * the same adapter on every call.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<TvMyProfileFragment> mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set in onCreateView, which runs before this callback, and it is the same
        // view passed in as the view argument.
        EmptyView emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.updateUi(8);
    }
}
