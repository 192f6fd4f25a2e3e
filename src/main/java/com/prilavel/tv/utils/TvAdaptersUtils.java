/*
 * Helpers for TV list adapters. They strip the server part from peer ids, toggle the add-user
 * button and its focus backgrounds, and highlight a search match in a name.
 */
package com.prilavel.tv.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.model.VCEngine;

import kotlin.text.StringsKt;

public class TvAdaptersUtils {

    /**
     * "alice@srv" with serverAddress "srv" gives "alice". "alice@other" and "a@b@c" keep their
     * text. "alice@" splits to one part and is returned unchanged. Whenever the two-part branch
     * runs, the result is a new plain-text SpannableString without the input's spans.
     */
    public static SpannableString removeServerAddressOnPeerId(SpannableString id, String serverAddress){
        if (id.toString().contains("@")) {
            String[] sub = id.toString().split("@");
            if (sub.length == 2)
                id = SpannableString.valueOf(sub[1].equals(serverAddress) ? sub[0] : id.toString());
        }
        return id;
    }

    public static void setAddUserButtonVisibility(ConstraintLayout btnAddUser, boolean accessToChangeUsers){
        if(accessToChangeUsers) {
            btnAddUser.setVisibility(View.VISIBLE);
            btnAddUser.setFocusable(true);
            // The background follows focus: the selected drawable while focused, the normal one
            // otherwise.
            btnAddUser.setOnFocusChangeListener((view, hasFocus) -> {
                btnAddUser.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(hasFocus
                        ? R.drawable.tv_add_button_selected_background
                        : R.drawable.tv_add_button_background ));
            });
        } else {
            btnAddUser.setVisibility(View.GONE);
            btnAddUser.setFocusable(false);
            btnAddUser.setOnFocusChangeListener(null);
        }
    }
    /**
     * Finds the first case-insensitive match and spans text.length() characters from it, changing
     * and returning the same object. For "Anna Lee" and "lee", the span covers 5 to 8. Empty text
     * adds no span.
     */
    private static SpannableString setBackgroundFoundText(SpannableString name, String text, int color){
        int startPos = StringsKt.indexOf(name, text, 0, true);
        int endPos = text.length();
        if (!text.isEmpty() && startPos >= 0) {
            name.setSpan(new BackgroundColorSpan(VCEngine.appInfo().getAppCtx().getColor(color)), startPos, startPos + endPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return name;
    }
    public static void setBackgroundTextForView(TextView view,  String text, SpannableString name, int color){
        // The view text is only replaced when the name contains the text, ignoring case. Otherwise
        // the view keeps its current text.
        if(name.toString().toLowerCase().contains(text.toLowerCase())) {
            view.setText(TvAdaptersUtils.setBackgroundFoundText(name, text, color));
        }
    }
}
