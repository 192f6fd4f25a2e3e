package com.vc.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.IntentCompat;
import androidx.lifecycle.Lifecycle;

import com.vc.data.MediaForShareHolder;
import com.vc.data.chat.Files.MediaContentObserver;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What another app shares (ACTION_SEND / SEND_MULTIPLE: text, one file or several) waits in the share holder;
 * the main screen then opens its sharing list, where a picked chat gets it.
 */
public class ActivityMediaReceiver extends TCBaseActivity {
    private static final String TAG = ActivityMediaReceiver.class.getSimpleName();

    /** Always YES, as the splash: this screen has no screen type of its own and only hands the share on. */
    @Override
    protected Apps2LcMap getAppStateApplicability(Lifecycle.Event _event) {
        return Apps2LcMap.YES;
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        Intent intent = getIntent();
        MediaForShareHolder holder = MediaForShareHolder.getInstance();
        holder.clear();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) holder.setPlainText(text);
        List<Uri> uris = Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
                ? IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri.class)
                : Collections.singletonList(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri.class));
        for (Uri uri : uris == null ? new ArrayList<Uri>() : uris) {
            TCFileEntry entry = uri == null ? null : MediaContentObserver.getInstance().getTCFileEntryFromUri(uri);
            if (entry != null) holder.addTCFileEntry(entry);
        }
        startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }


}
