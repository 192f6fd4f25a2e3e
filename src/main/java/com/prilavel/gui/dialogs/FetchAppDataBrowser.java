/*
 * Adapts the shared fetch-data browser dialog: newInstance packs the URL, message and skip-loading
 * flag into the fragment's argument Bundle and keeps the social network type on a field. initUI
 * binds the template view before the base setup runs, and setContent picks a phone or TV layout.
 */
package com.prilavel.gui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;

public class FetchAppDataBrowser extends com.vc.gui.dialogs.FetchAppDataBrowser {
    public static FetchAppDataBrowser newInstance(String url, String msg, boolean isSkipLoading, String socialNetworkType) {
        App.getConfig();

        AppLogger.i(com.vc.gui.dialogs.FetchAppDataBrowser.TAG, "new instance with args: url = " + url + " msg = " + msg + " skipLoadingPages = " + isSkipLoading);
        final FetchAppDataBrowser fragment = new FetchAppDataBrowser();
        fragment.socialNetworkType = socialNetworkType;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("msg", msg);
        args.putBoolean("skipLoadingPages", isSkipLoading);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initUI(Dialog dialog) {
        // Assigned before delegating, so the base setup runs with the template view already bound.
        mVisualTemplate = dialog.findViewById(R.id.template);
        super.initUI(dialog);
    }

    @Override
    protected void setContent(Dialog dialog) {
        // TV mode gets its own layout; every other configuration uses the standard one.
        if (!ConfigurationHelper.isAndroidTvMode(requireContext()))
            dialog.setContentView(R.layout.dialog_fetch_data_browser);
        else
            dialog.setContentView(R.layout.tv_dialog_fetch_data_browser);
    }
}
