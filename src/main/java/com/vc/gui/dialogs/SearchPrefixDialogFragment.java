/*
 * Shows a list of address prefixes, reports the chosen one through a callback, then closes.
 * onCreateView inflates the layout and moves the callback given to getInstance into an
 * activity-scoped ViewModel. onViewCreated colors the title bar from the saved theme, and onStart
 * builds the styled rows and attaches the adapter and the click handler. Row positions map to
 * prefix constants by index, so the order in buildList and the switch in onStart must stay in
 * step. Row colors are read from theme attributes each time the list or a row view is built.
 */
package com.vc.gui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class SearchPrefixDialogFragment extends DialogFragment implements ThemeChangeListener {
    private ListView mListView;
    private TextView mTitle;
    private LinearLayout mTitleBar;
    private SearchPrefixDialogViewModel viewModel;
    /**
     * Held only until onCreateView copies it into the ViewModel; after recreation through the
     * no-argument constructor it is null, and the ViewModel's copy is used.
     */
    private OnPrefixSelectedCallback mPrefixCallback;
    private PrefixArrayAdapter mAdapter;
    public static final String PREFIX_SIP = "#sip:";
    public static final String PREFIX_H323 = "#h323:";
    public static final String PREFIX_RTSP = "#rtsp:";
    /**
     * The Java escapes make this the three characters backslash, c, backslash.
     */
    public static final String PREFIX_CONFERENCE = "\\c\\";
    public static final String PREFIX_TEL = "#tel:";

    private class PrefixArrayAdapter extends ArrayAdapter<SpannableString> implements ThemeChangeListener {
        /**
         * The same list instance that is handed to ArrayAdapter, so getView and the base adapter
         * read the same rows.
         */
        private final List<SpannableString> mList;

        public PrefixArrayAdapter(Context context, int resource, List<SpannableString> list) {
            super(context, resource, list);
            mList = list;
        }

        public List<SpannableString> getList() {
            return mList;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given; the root of prefix_item must be a TextView,
            // because the view is cast to one below.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.prefix_item, parent, false);
            }
            ((TextView)view).setText(mList.get(position));

            // A fresh background is made on every bind: pressed rows use secondaryDark and all
            // others use background_1. WILD_CARD is added last because StateListDrawable uses the
            // first matching entry, and WILD_CARD matches every state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable notSelected = new ColorDrawable(getColorAttr(R.attr.background_1));
            ColorDrawable selected = new ColorDrawable(getColorAttr(R.attr.secondaryDark));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
            stateListDrawable.addState(StateSet.WILD_CARD, notSelected);
            view.setBackground(stateListDrawable);

            return view;
        }
    }

    public interface OnPrefixSelectedCallback {
        void onPrefixSelected(String prefix);
    }

    /**
     * Use this factory rather than the constructor so that a callback is attached; the field is
     * not saved, so a recreated fragment relies on the copy in the ViewModel.
     */
    public static SearchPrefixDialogFragment getInstance(OnPrefixSelectedCallback callback) {
        SearchPrefixDialogFragment fragment = new SearchPrefixDialogFragment();
        fragment.mPrefixCallback = callback;
        return fragment;
    }

    /**
     * Each of the three protocol rows splits at a fixed index equal to its label length: 3 for
     * SIP, 5 for H.323, 4 for RTSP. Characters before the split get the primary text color; the
     * rest get StyleText15SP and the disabledText color.
     */
    public List<SpannableString> buildList() {
        ArrayList<SpannableString> list = new ArrayList<>();

        String sip = getString(R.string.prefix_sip);
        SpannableString spannableString = new SpannableString(sip);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP),
                3,
                sip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), 3, sip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span runs from where "SIP" is found up to index 3, so the string must contain
        // "SIP" at an index from 0 to 3. If it is absent, indexOf gives -1 and setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), sip.indexOf("SIP"), 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spannableString);

        String H323 = getString(R.string.prefix_H323);
        spannableString = new SpannableString(H323);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP),
                5,
                H323.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), 5, H323.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same rule applies with the five-character label "H.323": it must start at an index
        // from 0 to 5, or setSpan throws.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), H323.indexOf("H.323"), 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spannableString);

        String RTSP = getString(R.string.prefix_RTSP);
        spannableString = new SpannableString(RTSP);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP),
                4,
                RTSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), 4, RTSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), RTSP.indexOf("RTSP"), 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spannableString);

        // The phone and conference rows are styled whole, in the primary color and bold, with no
        // dimmed part.
        String phone = getString(R.string.prefix_phone);
        spannableString = new SpannableString(phone);
        spannableString.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spannableString);

        phone = getString(R.string.prefix_conference);
        spannableString = new SpannableString(phone);
        spannableString.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spannableString);

        // The order is SIP, H.323, RTSP, phone, conference, matching positions 0 to 4 in the click
        // handler.
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_search_prefix_dialog, container, false);
        // Scoped to the activity, so the ViewModel and its callback outlive this fragment
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchPrefixDialogViewModel.class);
        // Sets the callback only while the ViewModel has none, so a callback already stored is not
        // replaced by a later instance's callback.
        if (viewModel.getPrefixCallback() == null) {
            viewModel.setPrefixCallback(mPrefixCallback);
        }
        mListView = view.findViewById(R.id.listView);
        mTitle = view.findViewById(R.id.title);
        mTitleBar = view.findViewById(R.id.title_bar);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on every start, so row text and colors are resolved again each time the dialog
        // becomes visible.
        List<SpannableString> list = buildList();

        mAdapter = new PrefixArrayAdapter(requireContext(), R.layout.prefix_item, list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is the phone row and sends PREFIX_TEL; position 4 is the conference
                // row. A position outside 0 to 4 sends nothing but still dismisses.
                switch (position) {
                    case 0:
                        // Requires a non-null callback in the ViewModel, or this call throws
                        // NullPointerException.
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_SIP);
                        break;
                    case 1:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_H323);
                        break;
                    case 2:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_RTSP);
                        break;
                    case 3:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_TEL);
                        break;
                    case 4:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_CONFERENCE);
                        break;
                }
                dismiss();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact saved theme string "THEME_DARK" picks the background color; every other
        // value picks primary_1. A new PreferencesManager is built on the app context just for
        // this read.
        mTitleBar.setBackgroundColor((new PreferencesManager(VCEngine.appInfo().getAppCtx()).getSavedTheme(true).equals("THEME_DARK"))?
                getBackgroundColor() : getColorAttr(R.attr.primary_1));
     }
}
