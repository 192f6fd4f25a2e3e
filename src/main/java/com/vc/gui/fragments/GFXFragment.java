/*
 * Fragment whose only real work is to create a GFXSurface on the application context and return it
 * as its view. Every other override logs and then delegates to the base class. Lifecycle callbacks
 * use traceActivityLifeCycle, and most other callbacks use printTraceMethodName(true).
 * setRetainInstance(true) in onCreate keeps the fragment object across activity recreation, while
 * each new onCreateView replaces mGFXSurface with a fresh surface.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.vc.gui.views.opengl.GFXSurface;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public class GFXFragment 
	extends Fragment 
{
    /**
     * The tag is the simple class name; it is protected so subclasses can log under the same tag.
     */
    protected final static String TAG = GFXFragment.class.getSimpleName();
    /**
     * Holds the surface returned by the latest onCreateView.
     */
    private GFXSurface mGFXSurface;

	
	   /**
	    * Info-level helper used only by onSaveInstanceState.
	    */
	   private void log(String aMessage) { AppLogger.i(TAG, aMessage); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceHelper.printTraceMethodName(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration aNewConfig) {
        // Logs the full new configuration before delegating.
        AppLogger.i(TAG, "onConfigurationChanged(newConfig) newConfig " + aNewConfig.toString());
        super.onConfigurationChanged(aNewConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(true);
        // Returns the base result unchanged, so the fragment itself never consumes a context menu
        // item.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        // Set before super.onCreate. Retaining the instance lets the fragment and its field
        // survive configuration changes, while the view is still destroyed and rebuilt.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodName(true);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodName(true);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TraceHelper.printTraceMethodName(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        // The surface's context is the application rather than the hosting activity. The container
        // and saved state are unused, and the surface is only returned here, for the fragment
        // manager to attach.
        mGFXSurface = new GFXSurface(VCEngine.appInfo().getAppCtx());
        return mGFXSurface;
    }

    @Override
    public void onDestroy() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodName(true);
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        TraceHelper.traceActivityLifeCycle();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodName(true);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodName(true);
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(true);
        // Returns the base result, so the fragment never handles an options item itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodName(true);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause() {
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodName(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
         // Uses the private log helper instead of the lifecycle tracer.
         log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewCreated(view, savedInstanceState);
        // Writes a plain log line after the base call, in addition to the lifecycle trace at the
        // top.
        AppLogger.i(TAG, "onViewCreated()");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewStateRestored(savedInstanceState);
    }
}
