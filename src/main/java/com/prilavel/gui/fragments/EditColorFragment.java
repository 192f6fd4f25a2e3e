/*
 * Wraps a color picker. Each color the user moves to is posted at once as an EventColorSelected,
 * and the apply button posts the last one again, then opens the EDIT_THEME activity. While
 * started, the fragment receives its own posts, showing the selected color as hex text and
 * reapplying its theme colors. It must be hosted by an EditColorActivity.
 */
package com.prilavel.gui.fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.gui.activities.EditColorActivity;
import com.prilavel.gui.views.color_picker.ColorPicker;
import com.prilavel.videochat.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventColorSelected;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

public class EditColorFragment extends com.vc.gui.fragments.EditColorFragment implements ThemeChangeListener {

    ColorPicker colorPicker;
    ConstraintLayout viewContainer;
    TextView applyBtn;
    TextView selectedColorTV;
    TextView colorTitleTV;

    EditColorActivity editColorActivity;

    private int color = -1; // color chosen in the picker
    private int prevValue; // primary color before editing

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_color, null);

        colorPicker = fragmentView.findViewById(R.id.colorPicker);
        viewContainer = fragmentView.findViewById(R.id.container);
        applyBtn = fragmentView.findViewById(R.id.applyColorBtn);
        selectedColorTV = fragmentView.findViewById(R.id.colorSelected);
        colorTitleTV = fragmentView.findViewById(R.id.colorTitle);

        // requireActivity throws if the fragment is detached, and the cast throws if any other
        // activity hosts it.
        editColorActivity = (EditColorActivity) requireActivity();
        return fragmentView;
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange e) {
        setTheme();
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        subscribe();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        unsubscribe();
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        prevValue = new PreferencesManager(requireContext()).getPrimaryColor();

        // Each change is stored and posted immediately, so subscribers update while the user is
        // still choosing. These include this fragment and the host activity.
        colorPicker.subscribe((color, fromUser) -> {
            this.color = color;
            EventBus.getDefault().post(new EventColorSelected(color));
        });

        applyBtn.setOnClickListener(this::applyColorAndOpenEditTheme);

        setTheme();
    }

    private void applyColorAndOpenEditTheme (View v) {
        // This differs from the picker's posts only by the extra true. If the picker never
        // reported a change, color still holds its initial -1, and that value is sent.
        EventBus.getDefault().post(new EventColorSelected(color, true));
        startActivity(new Intent(requireContext(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.EDIT_THEME)));
    }

    @Override
    public void setTheme() {
        // This calls ThemeChangeListener's default setTheme, not a superclass method, before
        // coloring the views.
        ThemeChangeListener.super.setTheme();

        viewContainer.setBackgroundColor(getBackgroundColor());
        applyBtn.setTextColor(getPrimaryColor());
        colorTitleTV.setTextColor(getPrimaryColor());
        selectedColorTV.setTextColor(getPrimaryTextColor());
    }

    public void subscribe() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventColorSelected e) {
        // Integer.toHexString gives lowercase hex without zero padding, so 0xFF2196F3 shows as
        // #ff2196f3 and 0x0000FF shows as #ff.
        selectedColorTV.setText("#" + Integer.toHexString(e.getColor()));
        setTheme();
    }

}
