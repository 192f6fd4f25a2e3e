/*
 * Shows an app-update dialog in one of two modes, read from the fragment arguments: a mandatory
 * update (DEPRECATED) or an optional one (UPDATE_VERSION). initDialogConfiguration creates the
 * MenuDialogConfiguration, resolves the mode with getType, inflates the custom layout and passes
 * it to setupUi, which writes the title and close icon into that configuration. onCreateView
 * restyles the inherited title and header and creates the PreferencesManager that the cancel
 * button later uses to store the checkbox state. The update button opens the store page built from
 * this app's package name.
 */
package com.prilavel.gui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.vc.gui.activities.LoginActivity;
import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogFragment;
import com.vc.utils.convertvalues.MeasurementsHelper;

/**
 * Диалог обновления приложения
 */
public class AppVersionDialog extends MenuDialogFragment {

    private CheckBox dontShow;
    private MaterialButton btnUpdate;
    private MaterialButton btnCancel;
    private MenuDialogConfiguration config;
    private TextView subtitle;
    private PreferencesManager pm;
    /**
     * Set only by getType; setupUi switches on it, so getType has to run before setupUi.
     */
    private LoginActivity.CheckVersionResult dialogType;

    private final View.OnClickListener closeDialog = v -> onCloseClicked(v);

    private final View.OnClickListener updateClick = v -> onOpenMarketClicked(v);

    /**
     * Fallback mode when there are no arguments or the key is missing, so the dialog then behaves
     * as a mandatory update.
     */
    private final LoginActivity.CheckVersionResult defValue = LoginActivity.CheckVersionResult.DEPRECATED;

    /**
     * Получение типа диалога
     */
    private void getType() {
        Bundle args = getArguments();
        // The argument is stored as an int and mapped back through getType; a missing bundle or
        // key yields defValue.toInt(), i.e. the DEPRECATED layout.
        dialogType = LoginActivity.CheckVersionResult.getType(
                args != null ? args.getInt(getString(R.string.bundle_key_app_version),defValue.toInt()) :
                        defValue.toInt());
    }

    /**
     * Закрываем диалог, сохраняя состояние чекбокса.
     */
    private void onCloseClicked(View v) {
        // Stores the opposite of the checkbox: a ticked "don't show again" box saves false.
        pm.putDontShowDialog(!dontShow.isChecked());
        dismiss();
    }

    private void onOpenMarketClicked(View currentView) {
        // The store URI pattern is filled with this app's package name, so the link always points
        // at the running app.
        String market = getString(R.string.uri_market, requireContext().getPackageName());
        Uri uri = Uri.parse(market);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // The dialog is not dismissed after opening the store.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException ignored) {
            // No app on the device can open the store link; the dialog stays shown.
        }
    }

    /**
     * Настройка содержимого диалога
     */
    private void setupUi(View v) {
        dontShow = v.findViewById(com.prilavel.videochat.R.id.dont_show_again);
        subtitle = v.findViewById(com.prilavel.videochat.R.id.dialog_subtitle);
        btnUpdate = v.findViewById(com.prilavel.videochat.R.id.btn_update);
        btnCancel = v.findViewById(com.prilavel.videochat.R.id.btn_cancel);
        btnUpdate.setOnClickListener(updateClick);
        btnCancel.setOnClickListener(closeDialog);

        // DEPRECATED leaves only the update button and the close icon, with no checkbox and no
        // cancel. UPDATE_VERSION shows the checkbox and a "no thanks" cancel. Any other value
        // dismisses the dialog at once.
        switch (dialogType){
            case DEPRECATED:
                dontShow.setVisibility(View.GONE);
                config.setTitle(getString(R.string.update_app_title));
                config.setCloseIconDrawable(R.drawable.ic_close);
                subtitle.setText(R.string.update_app);
                btnCancel.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = btnUpdate.getLayoutParams();
                // Stretches the update button to the display width minus 16 dp; if dpToPx(16)
                // gives 48 px, a 1080 px display yields a 1032 px button.
                layoutParams.width = getDisplayWidth() - MeasurementsHelper.dpToPx(16);
                btnUpdate.setLayoutParams(layoutParams);
                break;

            case UPDATE_VERSION:
                dontShow.setVisibility(View.VISIBLE);
                subtitle.setText(R.string.warning_update_app);
                config.setTitle(getString(R.string.warning_update_app_title));
                btnCancel.setText(R.string.no_thanks_btn);
                break;

            default:
                dismiss();
        }

    }

    @Override
    protected MenuDialogConfiguration initDialogConfiguration() {
        // The configuration must exist before setupUi, which sets its title and close icon.
        config = new MenuDialogConfiguration();

        getType();
        // The container only supplies layout parameters for inflation; attachToRoot is false, so
        // the view is not added to it.
        ViewGroup dialogViewContainer = requireActivity().findViewById(com.prilavel.videochat.R.id.ll_server_options_form);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(com.prilavel.videochat.R.layout.app_version_dialog, dialogViewContainer, false);
        config.setCustomView(v);

        setupUi(v);

        return config;
    }

    @Override
    public void initDialogTitle(View v) {
        mDialogTitle = v.findViewById(R.id.menuDialogTitleLarge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Created here; onCloseClicked depends on pm being set before the cancel button can be
        // pressed.
        pm = new PreferencesManager(requireActivity());

        mDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 24 dp left margin plus 16 dp top padding offset the larger 18 sp title inside the
        // header.
        titleParams.setMargins(MeasurementsHelper.dpToPx(24),0,0,0);
        mDialogTitle.setLayoutParams(titleParams);
        mDialogTitle.setPadding(0, MeasurementsHelper.dpToPx(16),0,0);

        mDialogHeader.setPadding(0,0,0,MeasurementsHelper.dpToPx(16));
        closeIcon.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = mDialogHeader.getLayoutParams();
        // The header spans the full display width, while the update button in DEPRECATED mode is
        // 16 dp narrower.
        lp.width = getDisplayWidth();
        mDialogHeader.setLayoutParams(lp);

        return v;
    }

    @Override
    public void setTheme() {
        mDialogTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.TextBlackColor));
        mDialogSmallTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.TextBlackColor));
    }
}
