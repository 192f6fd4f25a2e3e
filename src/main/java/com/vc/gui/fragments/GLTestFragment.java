/*
 * Hosts the fragment_gles_test layout and, apart from inflating it, leaves every callback to the
 * androidx Fragment base class. Each override calls TraceHelper.printTraceMethodName with
 * PRINT_LOG before the matching super call, so the sequence of these calls mirrors how the
 * fragment manager moves the fragment through attach, create, view creation, start, resume and the
 * reverse steps. The overrides are declared in a different order from the one in which they run;
 * the order of execution comes from the fragment manager, not from their position in the class. No
 * fields hold state across callbacks.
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

public class GLTestFragment extends Fragment {
	/**
	 * A compile-time constant shared by every TraceHelper call below.
	 */
	private static final boolean PRINT_LOG = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// Inflated without attaching, because the fragment manager inserts the returned view into
		// container itself; when container is null, the view is still created and returned.
		return inflater.inflate(R.layout.fragment_gles_test, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// super runs first, then setupUi receives the same view that onCreateView returned.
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
		// Only what the base class saves is kept; the fragment adds no keys of its own to
		// outState.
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
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		// Returns the base result unchanged, so any animation comes from the base class or the
		// transaction, not from this class.
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreate(savedInstanceState);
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
		// The base result is returned as is, so this fragment handles no menu item itself.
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
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		// Declared last, yet onAttach is the first of these callbacks the fragment manager
		// invokes.
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onAttach(activity);
	}

}
