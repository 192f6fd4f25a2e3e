/*
 * Runs the second login step: a login field, a next button and a grid of social sign-in buttons,
 * with D-pad and remote-keyboard handling. Text from the field goes to LoginPresenter through
 * saveLogin, then through login when it passes the email checks, and the flow moves to the third
 * login fragment through LoginNavigator. EventBus, registered from onStart to onStop, keeps two
 * fields current: a network flag and the latest server connection event, which the delayed lock
 * check reads before navigating. initUI, called from onViewCreated, looks up the views, and
 * onDestroyImpl nulls them, so handlers need a live view.
 */
package com.prilavel.gui.fragments.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.gui.logic.LoginNavigator;
import com.prilavel.media.R;
import com.prilavel.presenter.LoginPresenter;
import com.vc.data.SocialSettings;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.ExpandableHeightGridView;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.NetworkStateHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.remote_controller.RemoteControllerKeyboard;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.Locale;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.c5;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment to enter login
 */
public class LoginSecondFragment extends CtlAppStateFragment implements HideShowButtonsInterface, OnDpadKeyListener, ThemeChangeListener {

	/**
	 * Grid of social sign-in buttons, set in initUI; onKeyDown routes ENTER on it to the selected
	 * cell.
	 */
	protected ExpandableHeightGridView gvOtherSocialNW;

	protected Button next;
	/**
	 * Time in milliseconds of the last accepted social click. handleNetworkClick ignores clicks
	 * that come 500 ms or less after it.
	 */
	private long mLastClickTime = 0;
	/**
	 * Grid cell last reported by the item-selected listener, or null when nothing is selected.
	 * onKeyDown clicks it on ENTER.
	 */
	private View selectedView = null;
	private boolean isWaitingNetworkState = true;

	protected TCTextField loginEditText;
	public TextView mErrorText;

	private LoginPresenter loginPresenter;
	/**
	 * Last event from EventServerConnectionStateChanged, null until one arrives.
	 * checkAccountLockedAndNavigate reads it.
	 */
	private ConnectionEvents connectionState;
	private View mErrorContainer;
	/**
	 * Second guard on social clicks besides the mLastClickTime window. Both must allow a click
	 * before it acts.
	 */
	private ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500);

	/**
	 * Id of the view that held focus at the last key press.
	 */
	private int idFocus;
	private PreferencesManager pm;

	/**
	 * The presenter is fetched only when the host is a LoginActivity, and initUI and the login
	 * handlers call it, so they need that host. The Google-login flag is cleared before the layout
	 * is inflated.
	 */
	@Override
	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pm = PreferencesManager.getInstance();
		if (requireActivity() instanceof LoginActivity) {
			loginPresenter = LoginPresenter.getInstance((LoginActivity) requireActivity());
		}
		VCEngine.appInfo().setGoogleLogin(false);
		return inflater.inflate(com.prilavel.videochat.R.layout.tv_second_login_fragment, container, false);
	}

	/**
	 * Every view and helper reference is nulled here, which is why later posted callbacks such as
	 * showLoginKeyboard check for null first.
	 */
	@Override
	public void onDestroyImpl() {
		loginPresenter = null;
		mErrorText = null;
		gvOtherSocialNW = null;
		loginEditText = null;
		next = null;
		mErrorContainer = null;
		buttonsBlocker = null;
		selectedView = null;
		pm = null;
		connectionState = null;
	}

	/**
	 * Sticky, so on register the last posted network state is delivered at once, even if it was
	 * posted before onStart.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventNetworkState networkState) {
		isWaitingNetworkState = networkState.NetworkType == NetworkStateHandler.AvailableNetworkType.DISABLE;
	}

	/**
	 * The focused view decides the action. ENTER or DPAD_CENTER on the grid clicks a cell. A,
	 * ENTER or DPAD_CENTER on the login field opens the soft keyboard. Every path returns true
	 * except the one that returns the cell's performClick result.
	 */
	@Override
	public boolean onKeyDown(KeyEvent event) {
		if (getView() == null || !getView().hasFocus() || getView().findFocus() == null) return true;
		View focusView = getView().findFocus();
		idFocus = focusView.getId();

		if (idFocus == com.prilavel.videochat.R.id.gv_other_social_buttons && event.getAction() == KeyEvent.ACTION_DOWN &&
			(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
			View view = selectedView;
			// Falls back to the grid's first child when position 0 is selected but no selection
			// callback has set selectedView.
			if (selectedView == null && gvOtherSocialNW.getSelectedItemPosition() == 0) {
				view = gvOtherSocialNW.getChildAt(0);
			}
			if (view != null) {
				return view.performClick();
			}
		}

		// The field counts as focused whether focus sits on the wrapper, its inner edit text or
		// the et_email id.
		if ((focusView == loginEditText.getEditTextField() || focusView == loginEditText || idFocus == com.prilavel.videochat.R.id.et_email) &&
			(event.getKeyCode() == KeyEvent.KEYCODE_A || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) &&
			event.getAction() == KeyEvent.ACTION_DOWN) {
			SoftKeyboardUtils.showSoftKeyboard(loginEditText.getEditTextField());
		}

		return true;
	}

	@Override
	public void onPauseImpl() {
		// Mirrors onResumeImpl: the D-pad listener is unbound and the keyboard hidden while the
		// fragment is paused.
		setOnDpadKeyListener(false);
		SoftKeyboardUtils.hideSoftKeyboard(requireActivity());
	}

	@Override
	public void onResumeImpl() {
		// ADJUST_PAN makes the keyboard pan the window instead of resizing it. The focus request
		// is posted so it runs after the field is laid out.
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setOnDpadKeyListener(true);
		loginEditText.post(() -> requestLoginFocus(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check is needed because EventBus throws when the same subscriber
		// registers twice.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initUI(view);

		view.findViewById(com.prilavel.videochat.R.id.arrow).setOnClickListener(v -> onBackClick(this, v));

		next.setOnClickListener(v -> onThirdLoginClick(this, v));

		// Any edit hides the error container, and the next button shows only while the trimmed
		// text is non-empty. For example, "  a " shows it, while "   " trims to empty and sets it
		// GONE.
		loginEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (requireActivity().findViewById(com.prilavel.videochat.R.id.error_message_container) != null) {
					requireActivity().findViewById(com.prilavel.videochat.R.id.error_message_container).setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// no-op
			}

			@Override
			public void afterTextChanged(Editable s) {
				mErrorContainer.setVisibility(View.INVISIBLE);
				// next is null once onDestroyImpl has run.
				if (next == null) return;
				boolean isNextHidden = s.toString().trim().isEmpty();
				next.setVisibility(isNextHidden ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Static helper bound to the arrow view in onViewCreated. It hands the click to the activity's
	 * back-pressed dispatcher.
	 */
	public static void onBackClick(LoginSecondFragment obj, View v) {
		obj.requireActivity().getOnBackPressedDispatcher().d();
	}

	private void initUI(View view) {
		// Builds the grid's list from the social settings, keeping only entries that
		// isSupportedNetwork accepts.
		ArrayList<SocialSettings.SocialNetwork> socialNetworks = MyProfile.getSocialSettings()
				.getNetworkListImage()
				.stream()
				.filter(LoginSecondFragment::isSupportedNetwork)
				.collect(Collectors.toCollection(ArrayList::new));
		view.findViewById(com.prilavel.videochat.R.id.login_container).setVisibility(!PropertiesChecker.getAuthenticationMethod().equals("2") ? View.VISIBLE : View.GONE);

		loginEditText = view.findViewById(com.prilavel.videochat.R.id.et_email);

		// Saved logins become drop-down suggestions for the field.
		loginEditText.setSuggestions(new ArrayList<>(pm.getSavedLogins()));
		loginEditText.setHint(AppName.format(R.string.prilavel_id));

		RemoteControllerKeyboard keyboard = new RemoteControllerKeyboard(loginEditText.getEditTextField());
		// Every key event on the edit text goes to the remote-controller keyboard helper, whose
		// result tells whether the key was consumed.
		loginEditText.getEditTextField().setOnKeyListener((v, k, e) -> keyboard.setKeyboardHelper(e));

		ConstraintLayout background = view.findViewById(com.prilavel.videochat.R.id.background);
		TextView tvDialogTitle = view.findViewById(com.prilavel.videochat.R.id.text);
		tvDialogTitle.setText(AppName.format(R.string.email_login_text));

		loginEditText.setOnEditorActionListener(onEditorActionListener);

		next = (Button) view.findViewById(com.prilavel.videochat.R.id.btn_login_ll);
		// Prefills the field with the presenter's stored login when there is one.
		if (loginPresenter.getLogin() != null && !loginPresenter.getLogin().isEmpty()) {
			loginEditText.setText(loginPresenter.getLogin());
		}

		gvOtherSocialNW = (ExpandableHeightGridView) view.findViewById(com.prilavel.videochat.R.id.gv_other_social_buttons);
		SocialNetworksGridAdapter adapter = new SocialNetworksGridAdapter(socialNetworks);
		gvOtherSocialNW.setExpanded(false);
		gvOtherSocialNW.setAdapter(adapter);
		gvOtherSocialNW.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// Keeps selectedView in step with grid selection so onKeyDown can click the right cell.
		gvOtherSocialNW.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedView = view;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				selectedView = null;

			}
		});

		mErrorContainer = view.findViewById(com.prilavel.videochat.R.id.error_message_container);
		mErrorText = view.findViewById(com.prilavel.videochat.R.id.error_text);

		// The background follows the server type. Other types keep the layout's default.
		IConnectionChangesHandler connectionChangesHandler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
		switch (connectionChangesHandler.getServerType()) {
			case CUSTOM_SERVER:
				if (background != null) background.setBackgroundResource(R.drawable.ic_authorization_server);
				break;
			case ONLINE_SERVICE:
				if (background != null) background.setBackgroundResource(R.drawable.ic_authorization_cloud);
				break;
			default:
				break;
		}
	}

	/**
	 * Focus is requested first. The keyboard opens 150 ms later through showLoginKeyboard, which
	 * checks for null because the fragment may be destroyed in between.
	 */
	public static void requestLoginFocus(LoginSecondFragment obj) {
		obj.loginEditText.getEditTextField().requestFocus();
		obj.loginEditText.getEditTextField().postDelayed(() -> showLoginKeyboard(obj), 150);
	}

	/**
	 * Acts only on IME_ACTION_DONE. Non-empty text is saved, may trigger login, and always
	 * navigates straight to the third fragment with no lock check. Empty text shows the error
	 * instead. Returning false leaves the event unconsumed.
	 */
	protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				String login = loginEditText.getText().trim();
				if (!login.isEmpty()) {
					loginPresenter.saveLogin(login);
					if (loginPresenter.isEmailValid(login) && !login.contains("vendor.example") && PropertiesChecker.hasEmailProperty()) {
						Locale locale = getResources().getConfiguration().getLocales().get(0);
						// The argument is a string resource followed by the lowercased language of
						// the first locale, so a German locale appends "de".
						loginPresenter.login(requireActivity().getResources().getString(R.string.email_pass) + locale.getLanguage().toLowerCase());
					}
					LoginNavigator.getInstance().showThirdLoginFragment(getActivity().getSupportFragmentManager());
				} else {
					mErrorContainer.setVisibility(View.VISIBLE);
					mErrorText.setText(AppName.format(R.string.email_login_text));
				}
			}
			return false;
		}
	};

	/**
	 * Rejects networks with a null type and those of type IN or TWITTER.
	 */
	public static boolean isSupportedNetwork(SocialSettings.SocialNetwork socialNetwork) {
		return socialNetwork.type != null &&
				!socialNetwork.type.equals(SocialSettings.SocialNetwork.SocialNetworkType.IN) &&
				!socialNetwork.type.equals(SocialSettings.SocialNetwork.SocialNetworkType.TWITTER);
	}

	public static void showLoginKeyboard(LoginSecondFragment obj) {
		if (obj.loginEditText != null && obj.loginEditText.getEditTextField() != null) {
			SoftKeyboardUtils.showSoftKeyboard(obj.loginEditText.getEditTextField());
		}
	}

	@Override
	public void hideButtons() {
		// Hides the grid and next button; showButtons reverses it.
		gvOtherSocialNW.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
	}

	@Override
	public void showButtons() {
		gvOtherSocialNW.setVisibility(View.VISIBLE);
		// next comes back only if the field has text, in line with the text watcher.
		if (loginEditText.getText().length() > 0) {
			next.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static helper bound to the next button in onViewCreated.
	 */
	static public void onThirdLoginClick(LoginSecondFragment obj, View v) {
		obj.showThirdLoginFragment();
	}

	/**
	 * Saves the trimmed login. A login that passes isEmailValid, does not contain the fixed
	 * excluded text and is allowed by the email property starts login and then waits before the
	 * lock check. Any other login navigates at once.
	 */
	private void showThirdLoginFragment() {
		String email = loginEditText.getText().trim();
		loginPresenter.saveLogin(email);

		if (loginPresenter.isEmailValid(email) && !email.contains("vendor.example") && PropertiesChecker.hasEmailProperty()) {
			Locale locale = getResources().getConfiguration().getLocales().get(0);
			loginPresenter.login(requireActivity().getResources().getString(R.string.email_pass) + locale.getLanguage().toLowerCase());
			// The 500 ms wait lets a connection state event arrive before the lock check reads
			// connectionState; a fragment the user has left by then checks nothing.
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (isAdded()) checkAccountLockedAndNavigate(this);
			}, 500);
		} else {
			LoginNavigator.getInstance().showThirdLoginFragment(getActivity().getSupportFragmentManager());
		}
	}

	/**
	 * On ACCOUNT_LOCKED_NOTIFY the user stays on this page with the keyboard hidden and the locked
	 * message shown. The error views are found through the activity, not the cached fields. Any
	 * other state, including null, navigates to the third fragment.
	 */
	public static void checkAccountLockedAndNavigate(LoginSecondFragment obj) {
		if (obj.connectionState == ConnectionEvents.ACCOUNT_LOCKED_NOTIFY) {
			SoftKeyboardUtils.hideSoftKeyboard(obj.requireActivity());
			obj.requireActivity().findViewById(com.prilavel.videochat.R.id.error_message_container).setVisibility(View.VISIBLE);
			((TextView) obj.requireActivity().findViewById(com.prilavel.videochat.R.id.error_text)).setText(AppName.format(R.string.msg_account_locked));
		} else {
			LoginNavigator.getInstance().showThirdLoginFragment(obj.getActivity().getSupportFragmentManager());
		}
	}

	private void updateToolbar() {
		((LoginActivity) requireActivity()).lockDrawer();
		c5 ab = ((LoginActivity) requireActivity()).getSupportActionBar();
		if (ab != null) {
			ab.q(true);
			ab.u();
			ab.s(false);
			ab.t();
			ab.v(com.prilavel.videochat.R.drawable.ic_back);
			ab.n(App.getAppContext().getDrawable(R.color.login_toolbar_color));

			ViewGroup abRoot = requireActivity().findViewById(com.prilavel.videochat.R.id.ab_custom_view_root);
			View actionBarView = LayoutInflater.from(getActivity()).inflate(com.prilavel.videochat.R.layout.action_bar_custom_view_login_no_drawer, abRoot, false);
			ab.o(actionBarView);
			ab.r();

			((LoginActivity) requireActivity()).setStatusTextView(actionBarView.findViewById(com.prilavel.videochat.R.id.login_bar_title));
			((LoginActivity) requireActivity()).setNameOrganizationServer((actionBarView.findViewById(com.prilavel.videochat.R.id.login_bar_header)));
			((LoginActivity) requireActivity()).updateConnectionStatus();
		}
	}

	/**
	 * Not sticky, so only events posted while the fragment is registered reach this field.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventServerConnectionStateChanged eventState) {
		connectionState = eventState.getConnectEvent();
	}

	@Override
	protected void register() {
		// Without the saved register property, a toast is shown and the register activity is not
		// opened.
		if (!PropertiesChecker.isSavedUrlRegister()) {
			AlertGenerator.showToast(R.string.msg_no_server_property_register);
			return;
		}
		startActivity(new Intent(getActivity(), App.getActivity(ActivitySwitcher.ActivityType.REGISTER)));
	}

	/**
	 * Does nothing unless the host is a LoginActivity. Passing true binds this fragment as the
	 * activity's D-pad listener, and false unbinds it.
	 */
	@Override
	public void setOnDpadKeyListener(boolean set) {
		if (getActivity() != null && getActivity() instanceof LoginActivity) {
			LoginActivity loginActivity = (LoginActivity) getActivity();
			if (set) {
				loginActivity.setOnDpadKeyListener(this);
			} else {
				loginActivity.unbindDpadListener(null);
			}
		}
	}
	/**
	 * Grid adapter over a list of social networks. Each cell is a labeled image button, and a
	 * ViewHolder stored in the view's tag caches its views.
	 */
	public class SocialNetworksGridAdapter extends BaseAdapter {

		private ArrayList<SocialSettings.SocialNetwork> mNetworks;
		private final LayoutInflater mInflater;

		public SocialNetworksGridAdapter(ArrayList<SocialSettings.SocialNetwork> networks) {
			mInflater = LayoutInflater.from(getActivity());
			this.mNetworks = networks;

		}

		@Override
		public int getCount() {
			return mNetworks.size();
		}

		@Override
		public Object getItem(int position) {
			return mNetworks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when there is no recycled view. Otherwise the holder
			// comes from the tag.
			if (convertView == null) {

				convertView = mInflater.inflate(com.prilavel.videochat.R.layout.tv_button_image_labeled, parent, false);
				holder = new ViewHolder();
				holder.container = convertView.findViewById(com.prilavel.videochat.R.id.btn_im_labeled_container);
				holder.btn = convertView.findViewById(com.prilavel.videochat.R.id.btn_ib);
				convertView.setTag(holder);
				convertView.setContentDescription(mNetworks.get(position).name);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SocialSettings.SocialNetwork item = mNetworks.get(position);
			// An icon URL containing ".svg" loads through SvgImageDownloader, and any other URL
			// through Glide. With no URL, the built-in icon for the type is used, tinted with the
			// primary color.
			if (item.getAppropriateIcon() != null && item.getAppropriateIcon().url != null) {
				if (item.getAppropriateIcon().url.contains(".svg")) {
					new SvgImageDownloader().loadImage(requireContext(), holder.btn, Uri.parse(item.getAppropriateIcon().url));
				} else {
					Glide.with(requireContext())
							.as(Drawable.class)
							.load(item.getAppropriateIcon().url)
							.into(holder.btn);
				}
			} else {
				holder.btn.setImageResource(item.getIconByType());
				holder.btn.setImageTintList(ColorStateList.valueOf(getPrimaryColor()));
			}

			// Listeners are set again on each bind so a recycled cell acts for its current item.
			convertView.setOnClickListener(v -> handleNetworkClick(item, v));
			// Focus landing on a cell moves back to the grid itself, so onKeyDown sees the grid's
			// id and handles ENTER there.
			convertView.setOnFocusChangeListener((v, hasFocus) -> {
				gvOtherSocialNW.clearFocus();
				gvOtherSocialNW.requestFocus();
			});

			return convertView;
		}

		/**
		 * A click at 1000 ms sets mLastClickTime. A click at 1400 ms gives 400, not over 500, so
		 * it is ignored. One at 1600 ms passes the window and then needs buttonsBlocker. The "tc"
		 * id opens registration and any other id starts that network's login. The time updates
		 * even when the blocker refuses.
		 */
		void handleNetworkClick(SocialSettings.SocialNetwork item, View v) {
			long nowTime = System.currentTimeMillis();
			if (nowTime - mLastClickTime > 500) {
				if (buttonsBlocker.isElementsAvailible()) {
					buttonsBlocker.blockButtons();
					if (item.id.equals("tc")) {
						register();
					} else {
						item.socialLogin();
					}
				}
				mLastClickTime = nowTime;
			}
		}

		/**
		 * Swaps in the current network list and invalidates the grid so every cell is rebuilt.
		 * Returns the new count.
		 */
		public int update() {
			mNetworks = MyProfile.getSocialSettings().getNetworkListImage();
			notifyDataSetInvalidated();
			return mNetworks.size();
		}

		/**
		 * Holds a cell's container and image button so getView skips repeated lookups.
		 */
		class ViewHolder {
			private RelativeLayout container;
			private ImageView btn;
		}
	}

}
