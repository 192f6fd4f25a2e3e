/*
 * Inflates the shared list-container layout and only shows its empty view, set up with
 * updateUi(8); no list, title or data loading is configured.
 */
package com.prilavel.tv.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.videochat.R;

public class TvMyProfileFragment extends Fragment {


	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The empty view is taken from the root inflated in onCreateView.
		EmptyView emptyView = rootView.findViewById(R.id.empty_view);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.updateUi(8);
	}
}
