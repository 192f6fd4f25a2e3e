/*
 * Lists the available languages for a popup and marks the current one with a check mark. Each
 * row's name is taken from the system display name of its ISO 639-3 code, falling back to the
 * stored Language text. The current choice is kept both as a view and as its text. getView puts
 * the check mark on any row whose text equals that stored string, and cancelPrevLanguage hides it
 * on the remembered view.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.jnilib.data.LanguageCode;
import com.vc.model.VCEngine;

import java.util.List;
import java.util.Locale;

public class LanguagesPopupAdapter extends BaseAdapter {

    private final List<LanguageCode> languagesList;
    LayoutInflater inflater;
    /**
     * Row last marked current, used by cancelPrevLanguage to clear its check mark.
     */
    private View currentLanguageView;
    /**
     * Displayed name of the current language, used to find its row again when rows are rebuilt.
     */
    private String currentLanguageString;

    public LanguagesPopupAdapter(List<LanguageCode> languagesList) {
        this.languagesList = languagesList;
        inflater = LayoutInflater.from(VCEngine.appInfo().getAppCtx());
    }

    public void cancelPrevLanguage() {
        if (currentLanguageView != null) {
            currentLanguageView.findViewById(R.id.checkMark).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return languagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return languagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<LanguageCode> getLanguagesList() {
        return languagesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.langauges_popup_item, null);
        LanguageHolder holder = new LanguageHolder(v);

        // Only the last row shows the horizontal line.
        if (position == getCount() - 1) {
            holder.horizontalLine.setVisibility(View.VISIBLE);
        }

        String languageName;
        LanguageCode languageCode = languagesList.get(position);
        if (!languageCode.Iso639_3.isEmpty()) {
            // The name is shown in the device's default locale, with its first letter upper-cased.
            // For example, code "eng" under a French default gives "anglais", which is shown as
            // "Anglais". An empty display name falls back to Language.
            Locale locale = new Locale(languageCode.Iso639_3);
            languageName = locale.getDisplayLanguage(Locale.getDefault());
            if (!languageName.isEmpty())
                languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1);
            else languageName = languageCode.Language;
        } else {
            languageName = languageCode.Language;
        }

        holder.languageName.setText(languageName);

        // Matching is by the shown text, so two codes with the same display name would both be
        // marked.
        if (holder.languageName.getText().equals(currentLanguageString)) {
            setCurrentLanguage(holder.mainLayout);
            holder.checkMark.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * The view must contain the languageName TextView, whose text becomes the stored current name.
     */
    public void setCurrentLanguage(View view) {
        currentLanguageView = view;
        currentLanguageString = ((TextView) currentLanguageView.findViewById(R.id.languageName)).getText().toString();
    }

    public static class LanguageHolder {
        ConstraintLayout mainLayout;
        TextView languageName;
        ImageView checkMark;
        View horizontalLine;

        LanguageHolder(View view) {
            mainLayout = view.findViewById(R.id.mainLayout);
            languageName = view.findViewById(R.id.languageName);
            checkMark = view.findViewById(R.id.checkMark);
            horizontalLine = view.findViewById(R.id.horizontalLine);
        }
    }
}
