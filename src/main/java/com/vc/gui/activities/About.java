/*
 * Screen that lists server properties. For each name from PropertiesChecker it shows the engine's
 * value from FSM.GetProperty beside an editable value. That editable value starts from a stored
 * fake value, or from the engine value when none is stored, and edits are written back into the
 * in-memory Property of that row. isWebTest picks, at create and at resume, between that list and
 * the initUI/initToolBar hooks. The screen is registered on EventBus while resumed, and every
 * resume and each form-order or internet-check event hands control to
 * ActivitySwitcher.showUrgentActivity.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCheckInet;
import com.vc.events.EventUpdateFormOrder;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

public class About extends TCBaseActivity {

    protected final static String TAG = About.class.getSimpleName();
    /**
     * Rebuilt in place by updatePropertyList. Each Property in it is also held by the text watcher
     * of its row, so typing changes these objects directly; nothing here writes them back to
     * preferences.
     */
    private final ArrayList<Property> mPropertyList = new ArrayList<>();
    protected PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    protected LinearLayout mContainer;
    protected Toolbar mToolbar;
    /**
     * Stays null until initWebTestUI runs, so createPropertyView and updateViews depend on that
     * setup having happened first.
     */
    private LayoutInflater mInflater;

    @SuppressLint("InflateParams")
    private View createPropertyView(Property property) {
        // Inflated with a null parent, so the XML root's layout params are dropped and the row
        // takes the container's defaults when updateViews adds it.
        final View itemView = mInflater.inflate(R.layout.server_property_list_item, null);

        final TextView tvName = itemView.findViewById(R.id.tv_property_name);
        final TextView tvValue = itemView.findViewById(R.id.tv_property_value);
        final EditText etCustomValue = itemView.findViewById(R.id.et_property_custom_value);

        tvName.setText(getString(R.string.property_name_val1, Property.getName(property)));
        tvValue.setText(getString(R.string.origin_property_value_val1, Property.getOriginValue(property)));
        // The initial text is set before the watcher is attached, so filling the field does not
        // fire afterTextChanged and rewrite the value it was just read from.
        etCustomValue.setText(Property.getValue(property));
        etCustomValue.addTextChangedListener(new PropertyValueTextWatcher(property));
        return itemView;
    }

    private boolean isWebTest() {
        return false;
    }

    /**
     * Reads the live value from the engine; updatePropertyList calls it once per name to get each
     * row's origin value.
     */
    private String getProperty(final String propertyName) {
        return FSM.GetProperty(propertyName);
    }

    private void initWebTestUI() {
        setContentView(R.layout.server_property_list);
        mContainer = findViewById(R.id.ll_scroll_list_container);
        mInflater = LayoutInflater.from(this);
        ((CheckBox) findViewById(android.R.id.checkbox)).setChecked(pm.isUseFakePropertyValues());
    }

    /**
     * Empty here; onCreateImpl calls it, followed by initToolBar, when isWebTest returns false.
     */
    protected void initUI() {}

    protected void initToolBar() {}

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        if (isWebTest()) {
            initWebTestUI();
        } else {
            initUI();
            initToolBar();
        }
    }

    /**
     * Throws IllegalStateException if already registered, so each call must be preceded by an
     * unregister; onPauseImpl does that between two resumes.
     */
    private void listenCallbacks() {
        if (EventBus.getDefault().isRegistered(this)) {
            throw new IllegalStateException(getString(R.string.exception_eventbus));
        }
        EventBus.getDefault().register(this);
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and handled the same way as EventCheckInet below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateFormOrder e) {
        AppLogger.i(TAG, "Receive " + "EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheckInet e) {
        AppLogger.i(TAG, "Receive " + "EventCheckInet");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPauseImpl() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResumeImpl() {
        listenCallbacks();
        // Runs on every resume, not only when an event arrives, so a pending urgent screen is
        // still shown on return.
        ActivitySwitcher.showUrgentActivity(this, null);
        if (isWebTest()) {
            updateViews();
        }
    }

    @Override
    protected void onStopImpl() {
        notListenCallbacks();
    }

    private void updatePropertyList() {
        final ArrayList<String> names = PropertiesChecker.getPropertyNameList();
        final ArrayList<Property> properties = new ArrayList<>();

        // A missing or empty stored value counts as unset: with map {"x": ""} and engine value
        // "5", TextUtils.isEmpty("") is true, so the row for "x" shows and edits "5".
        final HashMap<String, String> props = pm.getServerPropertyFakeValues();
        for (String n : names) {
            final String originValue = getProperty(n);
            String mValue = props.get(n);
            if (TextUtils.isEmpty(mValue)) {
                mValue = originValue;
            }
            properties.add(new Property(n, originValue, mValue));
        }

        // Cleared and refilled rather than replaced, so the list object itself stays the same.
        mPropertyList.clear();
        mPropertyList.addAll(properties);
    }

    private void updateViews() {
        // Old rows are removed first; otherwise each resume would add a second copy of every row.
        mContainer.removeAllViews();
        updatePropertyList();
        for (Property property : mPropertyList) {
            mContainer.addView(createPropertyView(property));
        }
    }

    /**
     * Static, so it holds only its Property and no reference to the activity.
     */
    private static final class PropertyValueTextWatcher implements TextWatcher {

        private final Property mProperty;

        public PropertyValueTextWatcher(Property property) {
            this.mProperty = property;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the whole current text into the property after every edit, so the property
            // always matches the field.
            Property.setValue(mProperty, s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //nothing
        }
    }

    /**
     * Mutable name/origin/value holder reached only through its static accessors.
     */
    private static final class Property {

        private String mName;

        private String mOriginValue;

        private String mValue;

        public Property(String name, String originValue, String value) {
            this.mName = name;
            this.mOriginValue = originValue;
            this.mValue = value;
        }

        static String getName(Property p) {
            return p.mName;
        }

        static String getOriginValue(Property p) {
            return p.mOriginValue;
        }

        static String getValue(Property p) {
            return p.mValue;
        }

        static void setValue(Property p, String value) {
            p.mValue = value;
        }
    }

}
