/*
 * Shows a theme preview above a color picker and keeps this screen's toolbar and background in
 * step with the color being chosen. onCreateImpl records the current primary color, places both
 * fragments, and installs the toolbar before the first setTheme call. Between onStartImpl and
 * onStopImpl the activity is registered on the default EventBus, and each EventThemeChange or
 * EventColorSelected it receives reruns setTheme. Going back posts the recorded color as an
 * EventColorSelected, then starts the activity that the app info maps to EDIT_THEME.
 */
package com.prilavel.gui.activities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.gui.fragments.EditColorFragment;
import com.prilavel.gui.views.ThemePreviewFragment;
import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventColorSelected;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

public class EditColorActivity extends com.vc.gui.activities.EditColorActivity implements ThemeChangeListener {

    private LinearLayout contentPreview;
    private FrameLayout contentPicker;
    private ViewGroup background;

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private ThemePreviewFragment previewFragment;
    private EditColorFragment editColorFragment;

    private int prevValue; // primary color before editing

    @Override
    public void onBackPressedAction(OnBackPressedCallback onBackPressedCallback) {
        // Subscribers registered at this moment, this activity among them, receive the color read
        // in onCreateImpl rather than the last one picked.
        EventBus.getDefault().post(new EventColorSelected(prevValue));
        startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.EDIT_THEME)));
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.edit_color_activity);

        prevValue = new PreferencesManager(this).getPrimaryColor();

        contentPreview = (LinearLayout) findViewById(R.id.contentPreview);
        contentPicker = (FrameLayout) findViewById(R.id.contentPicker);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        background = (ViewGroup) findViewById(R.id.background);


        previewFragment = new ThemePreviewFragment();
        editColorFragment = new EditColorFragment();

        // Preview and picker are placed in two separate transactions, and replace swaps out
        // whatever fragment already sits in each container.
        FragmentTransaction transactionPreview = getSupportFragmentManager().beginTransaction();
        transactionPreview.replace(contentPreview.getId(), previewFragment, null);
        transactionPreview.commit();

        FragmentTransaction transactionPicker = getSupportFragmentManager().beginTransaction();
        transactionPicker.replace(contentPicker.getId(), editColorFragment, null);
        transactionPicker.commit();

        // setupToolbar must run first, because setTheme dereferences getSupportActionBar() and the
        // toolbar's navigation icon, and setupToolbar provides both.
        setupToolbar();
        setTheme();
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange e) {
        setTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button goes through the back dispatcher instead of finishing the activity
            // directly.
            getOnBackPressedDispatcher().onBackPressed();

            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();

        // collapse runs on every start, including a return from another screen. previewFragment
        // always exists here because onCreateImpl creates it.
        previewFragment.collapse();
        subscribe();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();

        unsubscribe();
    }

    @Override
    public void setTheme() {
        super.setTheme();

        Drawable upArrow = toolbar.getNavigationIcon();
        // SRC_IN keeps the arrow's shape but fills it with the secondary text color. The tinted
        // icon is then set back as the up indicator.
        upArrow.setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));

        toolbarTitle.setTextColor(getSecondaryTextColor());

        background.setBackgroundColor(getColorAttr(R.attr.background_1));
    }

    public void setupToolbar()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void subscribe() {
        // The isRegistered check lets this run on every start, because EventBus rejects
        // registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventColorSelected e) {
        setTheme();
    }

}
