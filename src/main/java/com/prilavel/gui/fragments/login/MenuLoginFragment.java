/*
 * Shows the login menu as a list whose items come from three parallel resource arrays of ids,
 * titles and drawables. The host activity, when it implements MenuListener, is captured in
 * onCreate and handed to the MenuAdapter, which acts as both the list's adapter and its item click
 * listener.
 */
package com.prilavel.gui.fragments.login;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prilavel.gui.logic.adapters.MenuAdapter;
import com.prilavel.videochat.R;

import unnamed.DebugLogger;

public class MenuLoginFragment extends Fragment {
	private MenuListener mListener;

	private MenuAdapter mAdapter;

	private ListView mLoginMenuList;

	/**
	 * Null until onCreateView has run.
	 */
	public MenuAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity does not implement MenuListener, only a log line is written and the
		// adapter is later built with a null listener.
		if (requireActivity() instanceof MenuListener) {
			mListener = (MenuListener) requireActivity();
		} else {
			DebugLogger.d("Activity must implements  interface MenuListener");
		}
	}

	/**
	 * The TypedArray is handed to the adapter instead of being recycled here.
	 */
	@SuppressLint("Recycle")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, container, false);
		mLoginMenuList = v.findViewById(R.id.menuList);
		int[] menuIds = getResources().getIntArray(com.prilavel.media.R.array.login_menu_ids);
		String[] menuTitles = getResources().getStringArray(com.prilavel.media.R.array.login_menu_titles);
		TypedArray menuDrawables = getResources().obtainTypedArray(com.prilavel.media.R.array.login_menu_drawables);
		mAdapter = new MenuAdapter(menuIds, menuTitles, menuDrawables, mListener);
		mLoginMenuList.setAdapter(mAdapter);
		mLoginMenuList.setOnItemClickListener(mAdapter);
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing this field does not change the reference already given to mAdapter.
		mListener = null;
	}

	public interface MenuListener {
		void onMenuClicked(int id, String menuItemTitle);
	}
}
