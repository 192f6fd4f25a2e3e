/*
 * Provides a collapsible search bar. init inflates tc_search_view into this layout, finds the edit
 * text, the hint label and four icon buttons, and tints them through setTheme. Typed text goes to
 * the registered TCOnQueryTextListener, and the search IME action submits the query. Expanding and
 * collapsing as an action view toggles isExpanded, which gates updateUI. updateUI shows or hides
 * the hint, the clear button and the directory button according to the current text. setPrefix and
 * withoutExtraBtns change what updateUI and the hint show.
 */
package com.prilavel.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.TextCursorGuiHelper;
import com.vc.model.VCEngine;
import com.vc.utils.search.SearchHandler;

import androidx.core.graphics.BlendModeCompat;
import androidx.appcompat.view.CollapsibleActionView;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.content.ContextCompat;

public class TCSearchView extends RelativeLayout
        implements CollapsibleActionView, ThemeChangeListener {
    private EditText searchEditText;
    private TextView textHint;
    private ImageView cancelBtn, directoryBnt, settingsBtn, backBtn;
    private TCOnQueryTextListener textListener;
    /**
     * Set only by onActionViewExpanded and onActionViewCollapsed; while it is false, updateUI
     * changes nothing.
     */
    private boolean isExpanded;
    /**
     * When true, updateUI hides the settings and directory buttons; it takes effect at the next
     * updateUI, which runs on the next text change or expansion.
     */
    private boolean withoutExtraBtns = false;

    public TCSearchView(Context context) {
        super(context);
        init();
    }

    public TCSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TCSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ImageView getCancelBtn() {
        return cancelBtn;
    }

    public ImageView getDirectoryBnt() {
        return directoryBnt;
    }

    public String getQuery() {
        return searchEditText.getText().toString();
    }

    public EditText getSearchET() {
        return searchEditText;
    }

    public ImageView getSettingsBtn() {
        return settingsBtn;
    }

    public void init() {
        // The layout is inflated without attaching and then added, so its root becomes a child of
        // this layout.
        final View view = LayoutInflater.from(getContext()).inflate(com.prilavel.videochat.R.layout.tc_search_view,
                this, false);
        addView(view);
        textHint = view.findViewById(com.prilavel.videochat.R.id.search_edit_text_hint);
        searchEditText = view.findViewById(com.prilavel.videochat.R.id.search_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both the forwarding and the UI refresh require a listener, so without one the
                // hint and clear button are not refreshed while typing.
                if (textListener != null) {
                    textListener.onQueryTextChange(s.toString());
                    updateUI();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the search action submits; returning false for other actions leaves them to the
        // edit text's default handling.
        searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                textListener.onQueryTextSubmit(searchEditText.getText().toString());
                return true;
            }
            return false;
        });
        directoryBnt = view.findViewById(com.prilavel.videochat.R.id.btnDirectorySearch);
        cancelBtn = view.findViewById(com.prilavel.videochat.R.id.btnClear);
        settingsBtn = view.findViewById(com.prilavel.videochat.R.id.btnPrefixDialog);
        backBtn = view.findViewById(com.prilavel.videochat.R.id.btn_back);
        view.setBackground(null);
        // Runs last because it tints every view found above.
        setTheme();
    }

    @Override
    public void onActionViewCollapsed() {
        // The flag is cleared before the text is emptied: setText fires the watcher, and with
        // isExpanded false its updateUI call leaves the views as they are.
        isExpanded = false;
        searchEditText.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void onActionViewExpanded() {
        isExpanded = true;
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        // Refreshes the hint and buttons now that isExpanded is true, since expanding causes no
        // text change that would do it.
        updateUI();
    }

    @SuppressLint("UnsafeOptInUsageWarning")
    private void updateUI() {
        if (isExpanded) {
            // Example: empty text gives the main_menu_search hint, a GONE clear button and a GONE
            // directory button; text "ab" gives an empty hint and a visible clear button.
            boolean isEmpty = searchEditText.getText() == null || searchEditText.getText().toString().isEmpty();
            textHint.setText(isEmpty ? ContextCompat
                    .getString(VCEngine.appInfo().getAppCtx(), R.string.main_menu_search) : "");
            cancelBtn.setVisibility(isEmpty ? GONE : VISIBLE);
            if (withoutExtraBtns) {
                settingsBtn.setVisibility(View.GONE);
                directoryBnt.setVisibility(View.GONE);
            } else {
                // The directory button needs non-empty text and SearchHandler reporting directory
                // search; settingsBtn is not touched in this branch, so once hidden it stays
                // hidden.
                directoryBnt.setVisibility(isEmpty || !SearchHandler.INSTANCE.hasDirectorySearch() ? View.GONE : VISIBLE);
            }
        }
    }

    public void setOnQueryTextListener(TCOnQueryTextListener listener) {
        this.textListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setPrefix(String prefix) {
        // setText fires the watcher, which, when expanded with a listener set, runs updateUI and
        // clears the hint for the non-empty prefix; the switch below runs afterwards, so its
        // example hint replaces that.
        searchEditText.setText(prefix);
        // Puts the cursor after the prefix so typing continues from there.
        searchEditText.setSelection(prefix.length());
        // Only these five prefixes set an example hint; any other prefix leaves whatever hint
        // updateUI wrote.
        switch (prefix) {
            case "#h323:": {
                textHint.setText("#h323:user@host");
                break;
            }
            case "#tel:": {
                textHint.setText("#tel:telephone");
                break;
            }
            case "#sip:": {
                textHint.setText("#sip:user@host");
                break;
            }
            case "#rtsp:": {
                textHint.setText("#rtsp:RTSP URL");
                break;
            }
            case "\\c\\": {
                textHint.setText("\\c\\conference ID");
                break;
            }
        }
    }

    @Override
    public void setTheme() {
        // One SRC_IN filter tints all four icons with the icon colour, keeping their shapes and
        // replacing their drawn colours.
        ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getIconColor(), BlendModeCompat.SRC_IN);

        searchEditText.setTextColor(getPrimaryTextColor());
        textHint.setTextColor(getDisabledTextColor());
        TextCursorGuiHelper.setCursorColor(searchEditText, getIconColor());
        directoryBnt.setColorFilter(colorFilter);
        cancelBtn.setColorFilter(colorFilter);
        settingsBtn.setColorFilter(colorFilter);
        backBtn.setColorFilter(colorFilter);
    }

    public void withoutExtraBtns(boolean withoutExtraBtns) {
        this.withoutExtraBtns = withoutExtraBtns;
    }

    /**
     * This view ignores the boolean results of both callbacks; onQueryTextChange runs on each edit
     * and onQueryTextSubmit on the search action.
     */
    public interface TCOnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
