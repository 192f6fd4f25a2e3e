/*
 * Shows the camera preview layout as a fragment and otherwise leaves its behaviour to the androidx
 * Fragment base class. Each lifecycle, menu and result callback first calls
 * TraceHelper.printTraceMethodName with PRINT_LOG and then calls the matching super method,
 * returning its result unchanged where a result is expected. The order of these calls follows the
 * order in which the fragment manager drives the fragment, from attach through view creation,
 * start and resume, then back down to detach. No state is kept between callbacks.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

public class CameraFragment extends Fragment {
	/**
	 * Class simple name, computed once; being protected, it is visible to subclasses and to the
	 * rest of the package.
	 */
	protected static final String	TAG	=CameraFragment.class.getSimpleName();
	/**
	 * Passed to every TraceHelper call in this class; as a compile-time constant, changing it here
	 * switches all of them at once.
	 */
	private static final boolean	PRINT_LOG	=true;

	@Override
	public void onAttach(Activity activity) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; inflating with true would give the view a parent already, and the
		// later add would fail.
		return inflater.inflate(R.layout.fragment_camera_preview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// The base implementation runs before setupUi, which receives the same view that
		// onCreateView returned.
		super.onViewCreated(view, savedInstanceState);
		setupUi(view);
	}

	private void setupUi(View view) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onStart();
	}

	@Override
	public void onResume() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// Nothing is written to outState here, so only state saved by the base class and its views
		// survives recreation.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onPause();
	}

	@Override
	public void onStop() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDetach();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroyOptionsMenu() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroyOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// The base implementation returns false, so the item stays unhandled here and other
		// receivers of the menu event can process it.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// Results are passed through without checking requestCode, so this fragment reacts to none
		// of them.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
