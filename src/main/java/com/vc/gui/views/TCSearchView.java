/*
 * A search bar used as a collapsible action view. init inflates the tc_search_view layout and
 * wires the EditText so that each text change goes to TCOnQueryTextListener and the IME search
 * action submits the query. onActionViewExpanded and onActionViewCollapsed keep isExpanded, focus
 * and the soft keyboard in step and notify OnStateListener. updateUI switches between the clear
 * and directory buttons depending on whether the query is empty. setStateListener must be called
 * before any expand or collapse. A text listener must be set before a search submit, or before
 * setQuery with isSubmit true, since neither path checks for null.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.CollapsibleActionView;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.ThemeChangeListener;
import com.prilavel.videochat.R;

public class TCSearchView extends RelativeLayout implements CollapsibleActionView, ThemeChangeListener {

  /**
   * Root of the inflated layout. setTheme paints its background.
   */
  private View mView;
  private EditText mSearchET;
  private ImageView mDirectoryBnt;
  private ImageView mCancelBtn;
  private ImageView mSettingsBtn;
  private LinearLayout mButtonsLayout;
  private View.OnFocusChangeListener mFocusListener;
  private TCOnQueryTextListener mTextListener;
  private Runnable mOnCloseRunnable;
  private TextView mHint;
  private boolean isKeyboardVisible;
  private boolean isExpanded;
  /**
   * Only lets updateUI show the directory button on an empty query. Turning it off later does not
   * hide a button that is already visible.
   */
  private boolean isDirectoryEnabled;
  private OnStateListener stateListener;

  public TCSearchView(Context context) {
    super(context);
    init();
  }

  public TCSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TCSearchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Does nothing while collapsed. When expanded, it clears the hint. An empty query then hides the
   * clear button, calls getContactsWithGroups(false) and shows the directory button if enabled.
   * Typing "a" shows clear and hides directory, and deleting back to "" reverses that.
   */
  private void updateUI() {
    if (isExpanded) {
      mHint.setText("");
      if (mSearchET.getText() == null || mSearchET.getText().toString().isEmpty()) {
        mCancelBtn.setVisibility(GONE);
        MyProfile.getContacts().getContactsWithGroups(false);
        if (isDirectoryEnabled) {
          mDirectoryBnt.setVisibility(VISIBLE);
        }
      } else {
        mCancelBtn.setVisibility(VISIBLE);
        mDirectoryBnt.setVisibility(GONE);
      }
    }
  }

  public ImageView getCancelBtn() {
    return mCancelBtn;
  }

  public ImageView getDirectoryBnt() {
    return mDirectoryBnt;
  }

  public Runnable getOnCloseRunnable() {
    return mOnCloseRunnable;
  }

  public String getQuery() {
    return mSearchET.getText().toString();
  }

  public EditText getSearchET() {
    return mSearchET;
  }

  public ImageView getSettingsBtn() {
    return mSettingsBtn;
  }

  /**
   * Inflates without attaching and then adds the view, so the layout's own root parameters apply.
   * setTheme runs last because it needs mView.
   */
  public void init() {
    mView = LayoutInflater.from(getContext())
        .inflate(R.layout.tc_search_view, this, false);
    addView(mView);

    mHint = (TextView) mView.findViewById(R.id.search_edit_text_hint);

    mSearchET = (EditText) mView.findViewById(R.id.search_edit_text);
    mSearchET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // updateUI runs only when a text listener is set. Without one, the buttons do not follow
        // the typed text.
        if (mTextListener != null) {
          mTextListener.onQueryTextChange(s.toString());
          updateUI();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Other editor actions return false and fall
        // through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          mTextListener.onQueryTextSubmit(mSearchET.getText().toString());
          return true;
        }
        return false;
      }
    });

    mDirectoryBnt = (ImageView) mView.findViewById(R.id.btnDirectorySearch);
    mCancelBtn = (ImageView) mView.findViewById(R.id.btnClear);
    mSettingsBtn = (ImageView) mView.findViewById(R.id.btnPrefixDialog);

    mButtonsLayout = (LinearLayout) mView.findViewById(R.id.buttonsContainer);

    setTheme();
  }

  public boolean isDirectoryEnabled() {
    return isDirectoryEnabled;
  }

  public boolean isExpanded() {
    return isExpanded;
  }

  public boolean isKeyboardVisible() {
    return isKeyboardVisible;
  }

  /**
   * isExpanded is cleared first. That way the setText("") below, which fires the text watcher,
   * reaches an updateUI that does nothing while collapsed.
   */
  @Override
  public void onActionViewCollapsed() {
    isExpanded = false;
    // Through the watcher, the text listener receives onQueryTextChange("").
    mSearchET.setText("");
    stateListener.onCollapse();
    if (mOnCloseRunnable != null) {
      mOnCloseRunnable.run();
    }
    InputMethodManager imm = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
  }

  @Override
  public void onActionViewExpanded() {
    // The flag is set before updateUI so the buttons refresh. requestFocus comes before
    // showSoftInput because the keyboard is shown for the focused EditText.
    isExpanded = true;
    mSearchET.requestFocus();
    stateListener.onExpand();
    InputMethodManager imm = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(mSearchET, InputMethodManager.SHOW_IMPLICIT);
    updateUI();
  }

  public void setDirectoryEnabled(boolean isDirectoryEnabled) {
    this.isDirectoryEnabled = isDirectoryEnabled;
  }

  /**
   * Changes only the flag. No focus change, keyboard action or listener call happens, unlike the
   * action view callbacks.
   */
  public void setExpanded(boolean isExpanded) {
    this.isExpanded = isExpanded;
  }

  public void setKeyboardVisible(boolean keyboardVisible) {
    isKeyboardVisible = keyboardVisible;
  }

  public void setOnCloseRunnable(Runnable onCloseRunnable) {
    mOnCloseRunnable = onCloseRunnable;
  }

  public void setOnQueryTextFocusChangeListener(
      View.OnFocusChangeListener focusListener) {
    mFocusListener = focusListener;
  }

  public void setOnQueryTextListener(TCOnQueryTextListener listener) {
    mTextListener = listener;
  }

  /**
   * The prefix must be non-null. setText first fires the watcher, whose updateUI clears the hint
   * when expanded. Only then does the switch set the hint, so for "#sip:" the text is "#sip:", the
   * cursor sits at 5 and the hint reads "#sip:user@host". Unknown prefixes leave the hint as it
   * was.
   */
  public void setPrefix(String prefix) {
    mSearchET.setText(prefix);
    mSearchET.setSelection(prefix.length());
    switch (prefix) {
      case "#tel:":
        mHint.setText("#tel:telephone");
        break;
      case "#sip:":
        mHint.setText("#sip:user@host");
        break;
      case "#h323:":
        mHint.setText("#h323:user@host");
        break;
      case "#rtsp:":
        mHint.setText("#rtsp:RTSP URL");
        break;
      case "\\c\\":
        mHint.setText("\\c\\conference ID");
        break;
    }
  }

  /**
   * setText sends onQueryTextChange through the watcher before any submit.
   */
  public void setQuery(String query, boolean isSubmit) {
    mSearchET.setText(query);
    if (isSubmit) {
      mTextListener.onQueryTextSubmit(query);
    }
  }

  public void setStateListener(OnStateListener stateListener) {
    this.stateListener = stateListener;
  }

  @Override
  public void setTheme() {
    // Only the theme name "THEME_DARK" selects the header colour. Every other theme uses
    // primary_1.
    if (App.getThemeHelper().getTheme().equals("THEME_DARK")) {
      mView.setBackground(new ColorDrawable(getColorAttr(R.attr.background_header)));
    } else {
      mView.setBackground(new ColorDrawable(getColorAttr(R.attr.primary_1)));
    }
  }

  /**
   * Called from the expand and collapse callbacks with no null check.
   */
  public interface OnStateListener {

    void onCollapse();

    void onExpand();
  }

  /**
   * The returned booleans are not read by this view.
   */
  public interface TCOnQueryTextListener {

    boolean onQueryTextChange(String newText);

    boolean onQueryTextSubmit(String query);
  }
}
