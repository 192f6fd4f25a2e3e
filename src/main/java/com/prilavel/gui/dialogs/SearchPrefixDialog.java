/*
 * Shows a centered list dialog of five address prefixes and passes the chosen prefix string to a
 * callback. show builds a TCDialog whose view factory inflates the binding, colors the title bar
 * for the saved theme, and fills a PrefixArrayAdapter from buildList. It also maps the clicked row
 * position to one of the PREFIX_ constants before dismissing. The binding exists only between that
 * inflation and the dismiss callback, which clears it. The row order in buildList must match the
 * position switch in the click listener.
 */
package com.prilavel.gui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.prilavel.media.databinding.LayoutSearchPrefixDialogBinding;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ErrorLogger;

public class SearchPrefixDialog implements ThemeChangeListener {
    /**
     * Set when the dialog view is built and cleared on dismiss; read through getBinding so a
     * missing binding gets reported.
     */
    private LayoutSearchPrefixDialogBinding _binding = null;

    public static final String PREFIX_SIP = "#sip:";
    public static final String PREFIX_RTSP = "#rtsp:";
    public static final String PREFIX_H323 = "#h323:";
    public static final String PREFIX_TEL = "#tel:";
    /**
     * The Java literal yields the three characters backslash, c, backslash, unlike the '#...:'
     * form of the other prefixes.
     */
    public static final String PREFIX_CONFERENCE = "\\c\\";
    /**
     * Set only through getInstance; receives exactly one PREFIX_ constant per row click.
     */
    private OnPrefixSelectedCallback mPrefixCallback;

    /**
     * Renders each styled SpannableString in a prefix_item row with a background that changes when
     * pressed, taking colors from theme attributes.
     */
    private class PrefixArrayAdapter extends ArrayAdapter<SpannableString> implements ThemeChangeListener {

        private final List<SpannableString> mList;

        public PrefixArrayAdapter(Context context, int itemLayout, List<SpannableString> list) {
            super(context, itemLayout, list);
            mList = list;
        }

        public List<SpannableString> getList() {
            return mList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when given one; the cast below requires prefix_item's root to
            // be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.prefix_item, parent, false);
            }
            TextView tvItem = (TextView)convertView;
            tvItem.setText(mList.get(position));

            // A new drawable is built on every bind so the colors follow the current theme. The
            // pressed state is added first because StateListDrawable uses the first matching
            // entry, and WILD_CARD matches everything.
            StateListDrawable d = new StateListDrawable();
            ColorDrawable background = new ColorDrawable(getColorAttr(R.attr.background_1));
            ColorDrawable selected = new ColorDrawable(getColorAttr(R.attr.secondaryDark));
            d.addState( new int[] {android.R.attr.state_pressed}, selected);
            d.addState( StateSet.WILD_CARD, background);
            convertView.setBackground(d);

            return convertView;
        }
    }

    /**
     * Builds the five rows in the order the click listener maps them: SIP, H.323, RTSP, phone,
     * conference. In each of the first three rows, the leading N characters (3, 5, 4) are the
     * protocol label in primary color. The remainder is a 15sp description in the disabled color.
     */
    private List<SpannableString> buildList(Context activity) {
        ArrayList<SpannableString> list = new ArrayList<>();

        String text = activity.getString(R.string.prefix_sip);
        SpannableString sip = new SpannableString(text);
        sip.setSpan(new TextAppearanceSpan(activity, R.style.StyleText15SP),
                3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sip.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)),
                3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sip.setSpan(new ForegroundColorSpan(getPrimaryTextColor()),
                0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sip.setSpan(new StyleSpan(Typeface.BOLD),
                text.indexOf("SIP"), 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(sip);

        text = activity.getString(R.string.prefix_H323);
        SpannableString h323 = new SpannableString(text);
        h323.setSpan(new TextAppearanceSpan(activity, R.style.StyleText15SP),
                5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        h323.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)),
                5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        h323.setSpan(new ForegroundColorSpan(getPrimaryTextColor()),
                0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        h323.setSpan(new StyleSpan(Typeface.BOLD),
                text.indexOf("H.323"), 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(h323);

        text = activity.getString(R.string.prefix_RTSP);
        SpannableString rtsp = new SpannableString(text);
        rtsp.setSpan(new TextAppearanceSpan(activity, R.style.StyleText15SP),
                4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rtsp.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)),
                4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rtsp.setSpan(new ForegroundColorSpan(getPrimaryTextColor()),
                0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rtsp.setSpan(new StyleSpan(Typeface.BOLD),
                text.indexOf("RTSP"), 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(rtsp);

        // Phone and conference rows have no description part, so the whole string is bold and in
        // primary color.
        text = activity.getString(R.string.prefix_phone);
        SpannableString phone = new SpannableString(text);
        phone.setSpan(new ForegroundColorSpan(getPrimaryTextColor()),
                0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone.setSpan(new StyleSpan(Typeface.BOLD),
                0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(phone);

        text = activity.getString(R.string.prefix_conference);
        SpannableString conf = new SpannableString(text);
        conf.setSpan(new ForegroundColorSpan(getPrimaryTextColor()),
                0, conf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        conf.setSpan(new StyleSpan(Typeface.BOLD),
                0, conf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(conf);

        return list;
    }

    public interface OnPrefixSelectedCallback {
        public void onPrefixSelected(String prefix);
    }

    /**
     * The only way to create the dialog, so the callback is attached before show is called.
     */
    public static SearchPrefixDialog getInstance(OnPrefixSelectedCallback callback) {
        SearchPrefixDialog result = new SearchPrefixDialog();
        result.mPrefixCallback = callback;

        return result;
    }

    /**
     * Outside the window between inflation and dismiss, this reports the absence and returns null.
     */
    public LayoutSearchPrefixDialogBinding getBinding() {
        if (_binding != null) {
            return _binding;
        } else {
            ErrorLogger.reportNull("LayoutSearchPrefixDialogBinding is null");
            return null;
        }
    }

    public void show(FragmentActivity activity) {
        TCDialog searchDialog = new TCDialog(Gravity.CENTER, TCBaseDialog.LayoutSizes.DEFAULT);

        // Each time the factory is invoked it inflates a fresh binding from the activity's
        // inflater, replacing any previous one.
        DialogViewFactory addDialogFactory = (context, controller) -> {
            _binding = LayoutSearchPrefixDialogBinding.inflate(LayoutInflater.from(activity));

            // The dark theme gets the background color for the title bar; any other saved theme
            // gets the primary color.
            getBinding().titleBar.setBackgroundColor(PreferencesManager.getInstance().getSavedTheme(true).equals(ThemeHelper.Themes.DARK.name()) ? getBackgroundColor() : getPrimaryColor());

            PrefixArrayAdapter arrayAdapter = new PrefixArrayAdapter(
                    activity,
                    R.layout.prefix_item,
                    buildList(activity));

            // Positions follow buildList's order, e.g. row 2 sends PREFIX_RTSP. A position outside
            // 0..4 sends nothing but still dismisses.
            getBinding().listView.setOnItemClickListener((parent, view, position, id) -> {
                switch (position) {
                    case 0: mPrefixCallback.onPrefixSelected(PREFIX_SIP); break;
                    case 1: mPrefixCallback.onPrefixSelected(PREFIX_H323); break;
                    case 2: mPrefixCallback.onPrefixSelected(PREFIX_RTSP); break;
                    case 3: mPrefixCallback.onPrefixSelected(PREFIX_TEL); break;
                    case 4: mPrefixCallback.onPrefixSelected(PREFIX_CONFERENCE); break;
                }

                controller.dismiss();
            });

            getBinding().listView.setAdapter(arrayAdapter);
            return getBinding().getRoot().getRootView();
        };

        // The dismiss callback drops the binding so getBinding reports null afterwards; the class
        // name serves as the fragment tag.
        searchDialog.addView(addDialogFactory, true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, Arrays.asList(0, 0, 0, 0), null).addOnDismissCallback((tag, isDialogVisible) -> {
            _binding = null;
        }).show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
