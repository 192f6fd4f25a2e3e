/*
 * Shows a themed dialog that lets the user choose between selecting the audio or video call type
 * and being asked each time. The caller passes an OnClickListener; each button calls its method
 * and then dismisses the dialog. The dialog style follows the saved theme preference, and text
 * colors come from the activity's theme attributes.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import unnamed.AppContextProvider;

public class DefaultCallTypeDialog {
    /**
     * Chooses the title string in initUi, so it must be set before initUi runs.
     */
    private boolean isAudio;

    private View view;
    private TextView tvTitle;
    private TextView tvText;

    private TextView btnAskEachTime;
    private TextView btnSelect;
    private AlertDialog alert;

    /**
     * The steps must run in this order: isAudio before initUi, which reads it, and initUi before
     * setTheme and the click listeners, which use the views it finds.
     */
    public void alertDefaultCallType(Activity activity, boolean isAudio, OnClickListener onClickListener) {
        AlertDialog.Builder builder = initAlertDialog(activity);
        this.isAudio = isAudio;

        initUi();
        setTheme(activity);

        btnSelect.setOnClickListener(v -> selectClick(this, onClickListener, v));
        btnAskEachTime.setOnClickListener(v -> askEachTimeClick(this, onClickListener, v));

        builder.setView(view);
        // alert is set here, before show, so the click handlers can dismiss it.
        alert = builder.create();
        alert.show();
    }

    private void setTheme(Activity activity) {
        // The activity must implement ThemeChangeListener; any other activity makes these casts
        // throw ClassCastException.
        tvTitle.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primaryText));
        tvText.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primaryText));

        btnAskEachTime.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primary_1));
        btnSelect.setTextColor(((ThemeChangeListener) activity).getColorAttr(R.attr.primary_1));
    }

    private void initUi() {
        // The layout is inflated from the application context with no parent, since the builder
        // attaches it through setView.
        view = ((LayoutInflater) AppContextProvider.get().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_default_call_type, null);
        tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(isAudio ? AppContextProvider.getResources().getString(R.string.select_audio_call)
                : AppContextProvider.getResources().getString(R.string.select_video_call));

        tvText = view.findViewById(R.id.text);
        btnAskEachTime = view.findViewById(R.id.btnAskEachTime);
        btnSelect = view.findViewById(R.id.btnSelect);
    }

    private AlertDialog.Builder initAlertDialog(Activity activity) {
        PreferencesManager presenter = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String currentTheme = presenter.getSavedTheme(true);
        // Only the exact value "THEME_DARK" picks the dark style; any other saved value gets the
        // light style.
        if (currentTheme.equals("THEME_DARK")) {
            return new AlertDialog.Builder(activity, R.style.DialogRoundDark);
        } else {
            return new AlertDialog.Builder(activity, R.style.DialogRoundLight);
        }
    }

    public interface OnClickListener {
        void onSelectClick();

        void onAskEachTimeClick();
    }

    /**
     * The callback runs before the dialog is dismissed; the view parameter is not used.
     */
    public static void selectClick(DefaultCallTypeDialog _this, OnClickListener callbacks, View view) {
        callbacks.onSelectClick();
        _this.alert.dismiss();
    }

    public static void askEachTimeClick(DefaultCallTypeDialog _this, OnClickListener callbacks, View view) {
        callbacks.onAskEachTimeClick();
        _this.alert.dismiss();
    }
}
