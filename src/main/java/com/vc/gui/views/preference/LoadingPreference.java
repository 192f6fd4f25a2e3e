/*
 * A preference row that shows a progress bar. Only the single-argument constructor sets the
 * loading layout, so the attribute constructor uses whatever layout its attributes give.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;

public class LoadingPreference extends Preference {

    private ProgressBar progressBar;

    public LoadingPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.loading_preference_layout);
    }

    public LoadingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Found again at each bind, and null if the bound layout has no progress_bar view.
        progressBar = (ProgressBar) holder.itemView.findViewById(R.id.progress_bar);
    }
}
