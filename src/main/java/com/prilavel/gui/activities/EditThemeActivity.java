/*
 * Hosts the theme editor, which shows a preview fragment beside an edit fragment and can open the
 * color editing screen. onCreateImpl clears any fragments the manager already holds, adds both
 * fragments under fixed tags, then installs the toolbar and applies the theme. While started, the
 * activity is registered for events and its conference request subscriber listens; onStopImpl
 * stops both. EventThemeChange and EventColorSelected each rerun setTheme, which colors the action
 * bar and background and, outside TV mode, the up arrow and title.
 */
package com.prilavel.gui.activities;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.gui.fragments.EditThemeFragment;
import com.prilavel.gui.logic.ConferenceRequestEventSubscriber;
import com.prilavel.gui.views.ThemePreviewFragment;
import com.prilavel.videochat.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventColorSelected;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.ThemeHelper;

import java.util.List;

public class EditThemeActivity extends com.vc.gui.activities.EditThemeActivity {

    private final static String TAG = "UserProfile";

    private static final String TAG_PREVIEW = "PREVIEW_FRAGMENT";
    private static final String TAG_EDIT = "EDIT_FRAGMENT";
    private static final String TAG_COLOR = "COLOR_PICKER_FRAGMENT";

    private Toolbar mToolbar;
    private ThemePreviewFragment themePreviewFragment;
    private EditThemeFragment editThemeFragment;

    private TextView toolbarTitle;

    private ViewGroup background;

    private LinearLayout mContent;
    private ConferenceRequestEventSubscriber confRequestSubscriber;
    private boolean isAndroidTvMode;
    private PreferencesManager pm;

    /**
     * Created lazily on first use and kept until onDestroyImpl clears it. synchronized stops two
     * concurrent callers from each building an instance.
     */
    public synchronized ConferenceRequestEventSubscriber getConfRequestSubscriber() {
        if (confRequestSubscriber == null)
            confRequestSubscriber = new ConferenceRequestEventSubscriber(this);
        return confRequestSubscriber;
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback onBackPressedCallback) {
        OnBackPressedForActivity.defaultOnBackPressed(onBackPressedCallback, this);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

        setContentView(R.layout.activity_edit_theme);

        mContent = (LinearLayout) findViewById(R.id.content);

        themePreviewFragment = new ThemePreviewFragment();
        editThemeFragment = new EditThemeFragment();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        background = (ViewGroup) findViewById(R.id.background);

        pm = new PreferencesManager(this);

        // After recreation the fragment manager restores the fragments added last time. Removing
        // them first keeps the add below from stacking a second preview and editor into the same
        // containers. Each removal is its own transaction.
        List<Fragment> fragmentList  = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            FragmentTransaction fragmentTransactionRemove = getSupportFragmentManager().beginTransaction();
            fragmentTransactionRemove.remove(fragment);
            fragmentTransactionRemove.commit();
        }

        // A single transaction adds both fragments together. The preview goes into R.id.content
        // and the editor into R.id.content_1, each under its own tag.
        FragmentTransaction fragmentTransactionAdd = getSupportFragmentManager().beginTransaction();

        fragmentTransactionAdd.add(R.id.content, themePreviewFragment, TAG_PREVIEW);
        fragmentTransactionAdd.add(R.id.content_1, editThemeFragment, TAG_EDIT);
        fragmentTransactionAdd.commit();

        setupToolbar();
        setTheme();
    }

    @Override
    protected void onDestroyImpl() {
        super.onDestroyImpl();
        // Clearing the reference makes a later getConfRequestSubscriber call build a new
        // subscriber instead of reusing this one.
        confRequestSubscriber = null;
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange e) {
        setTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();

        // These are paired with unregister and unsubscribeEvents in onStopImpl, so this screen
        // gets events only while it is started.
        register();
        getConfRequestSubscriber().subscribeEvents();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();

        unregister();
        getConfRequestSubscriber().unsubscribeEvents();
    }

    @Override
    public void setTheme() {
        super.setTheme();

        // In TV mode only the action bar color changes: a dark theme gets the background color and
        // any other theme gets the primary color. The up arrow and title are not recolored.
        if (isAndroidTvMode) {
            if (ThemeHelper.isDarkTheme(true))
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            else
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getPrimaryColor()));
        } else {
            // SRC_IN fills the arrow's shape with the secondary text color before it is set back
            // as the up indicator.
            Drawable upArrow = mToolbar.getNavigationIcon();
            upArrow.setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));

            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));

            toolbarTitle.setTextColor(getSecondaryTextColor());
        }

        // Applied in both modes.
        background.setBackgroundColor(getBackgroundColor());
    }

    public void setupToolbar()
    {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is left blank, while toolbarTitle is the view that setTheme
        // colors.
        getSupportActionBar().setTitle("");
    }

    public void showColorActivity() {
        // The color screen comes back by starting the EDIT_THEME activity rather than by
        // finishing.
        startActivity(new Intent(EditThemeActivity.this, EditColorActivity.class));
    }

    @Subscribe
    public void onEventMainThread(EventColorSelected e) {
        setTheme();
    }
}
