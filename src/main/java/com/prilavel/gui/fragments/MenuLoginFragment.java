/*
 * Shows the login screen's menu as a list built from three resource arrays read in parallel: item
 * ids, titles and images. A MenuAdapter both supplies the rows and handles their clicks, reporting
 * them to the hosting activity through MenuListener.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.gui.logic.MenuAdapter;

public class MenuLoginFragment extends Fragment {

	private MenuListener 	mListener;
	private ListView 		mLoginMenuList;
	private MenuAdapter 	mAdapter;
	
	public MenuAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Callback that MenuAdapter receives; the hosting activity must implement it.
	 */
	public interface MenuListener {
		void onMenuClicked(int id, String label);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails fast at creation rather than at the first click if the activity cannot receive
		// menu callbacks.
		if (!(requireActivity() instanceof MenuListener)) {
			throw new IllegalStateException("Activity must implements  interface MenuListener");
		}
		mListener = (MenuListener) requireActivity();
	}

	@SuppressLint("Recycle")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		View view = inflater.inflate(R.layout.fragment_menu_login, container, false);
		mLoginMenuList = (ListView) view.findViewById(R.id.login_list);
		
		// The three arrays are matched by index, so each must list its entries in the same order.
		int[] ids = getResources().getIntArray(R.array.login_item_ids);
		String[] menuTitles = getResources().getStringArray(R.array.login_screen_menu_list);
		TypedArray menuImages = getResources().obtainTypedArray(R.array.login_screen_menu_img);
		
		mAdapter = new MenuAdapter(ids, menuTitles, menuImages, mListener);
		mLoginMenuList.setAdapter(mAdapter);
		// The adapter doubles as the item click listener, so it maps a tapped position to its id
		// and label.
		mLoginMenuList.setOnItemClickListener(mAdapter);
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The field is cleared on detach; the adapter was given the listener at creation time.
		mListener = null;
	}
	
	}
