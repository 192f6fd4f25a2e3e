/*
 * Runs the actions of the TV user profile screen (blocking, calling, opening chats, the account
 * page, avatar capture, logout) and forwards bus events to the UserProfileTvFragment. Creating it
 * registers it on the default EventBus and asks VideoDeviceManager for the video state, whose
 * sticky event sets the cached camera flag. unbind must be called to unregister and drop the view.
 * Handlers that touch the view skip their work when mView is null.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Intent;
import android.os.Bundle;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.gui.fragments.UserProfileTvFragment;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.MyProfile;
import com.vc.intent.CustomIntent;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventPeerDetailsUpdated;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvUserProfilePresenter {

	private UserProfileTvFragment mView;
	private boolean hasCameras = false;


	/**
	 * Adds call_id (the real account id) and k (the login session key) to the query parsed from
	 * the trimmed base URL, each only if it is non-null and non-empty, then rebuilds the URL; with
	 * neither present the parsed query is kept as it was.
	 */
	private String prepareUrl(String baseUrl) {
		String accountID = MyProfile.GetInfo().GetRealId();
		baseUrl = baseUrl.trim();
		List<UrlPair> params = UrlBuilder.getUrlQueryList(baseUrl);
		if (accountID != null && !accountID.isEmpty())
			params.add(UrlPair.createUrlPair("call_id", accountID));
		String key = LibUtils.getInstance().getLoginSessionKey();
		if (key != null && !key.isEmpty()) {
			params.add(UrlPair.createUrlPair("k", key));
		}
		return UrlBuilder.getParametrizedUrl(baseUrl, params, false);
	}

	public TvUserProfilePresenter(UserProfileTvFragment context) {
		mView = context;
		registerEventListener();
		VideoDeviceManager.Instance().RequestVideoState();
	}

	private void registerEventListener() {
		EventBus.getDefault().register(this);
	}

	private void unregisterEventListener() {
		EventBus.getDefault().unregister(this);
	}

	public void block(String peerId) {
		LibUtils.getInstance().blockUser(peerId);
		// The toast is shown right after the request, without waiting for any result.
		AlertGenerator.showToast(R.string.this_user_is_blocked_by_you);
	}

	public void unblock(String peerId) {
		LibUtils.getInstance().unblockUser(peerId);
		AlertGenerator.showToast(R.string.user_unblocked);
	}

	public boolean isUserInBanList(String peerId) {
		return LibUtils.getInstance().isInBanListWithLog(peerId);
	}

	public boolean isCameraConnected(){
		return hasCameras;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVideoManagerState event){
		// Sticky delivery lets a state posted before registration still reach this presenter;
		// removing it afterwards keeps later subscribers from receiving the same count. A count of
		// zero gives false.
		hasCameras = event.VideoDevicesCount > 0;
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void call(String peerId){
		if (mView != null)
			ContactActions.makeCallWithStatusCheck(mView.getActivity(), peerId, false, false);
	}

	public void openConferenceChat(String peerId) {
		Bundle bundle = new Bundle();
		// For a conference chat the peer id doubles as the chat id and the flag is false;
		// openP2PChat instead looks the chat id up from the peer and passes true.
		ChatIntentData chatIntentData = new ChatIntentData(peerId, false, peerId);
		bundle.putBoolean("user_details_extra", true);
		bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
		// Started from the application context, so it does not need mView and works after unbind.
		TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
	}

	public void openP2PChat(String peerId) {
		Bundle bundle = new Bundle();
		ChatIntentData chatIntentData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peerId), true, peerId);
		bundle.putBoolean("user_details_extra", true);
		bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
		TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
	}

	public void unbind() {
		// Must be called when the view goes away, since the constructor registered this object on
		// the bus.
		unregisterEventListener();
		this.mView = null;
	}

	public void myAccount() {
		// Assumes a bound view attached to an activity; requireActivity throws
		// IllegalStateException otherwise.
		final Intent intent = new Intent(mView.getActivity(), WebActivity.class);
		intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, mView.getResources().getString(R.string.menu_my_account_title));
		intent.putExtra(CustomIntent.EXTRA_URL, prepareUrl(PropertiesChecker.getProfileUrl()));
		mView.requireActivity().startActivity(intent);
	}

	public boolean isIdle() {
		// Returns SessionInfo.isGroup(), which logOut uses as its gate.
		return SessionInfo.isGroup();
	}


	public void subscriptStatusChange() {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventExtStatusUpdated eventExtStatusUpdated) {
		if (mView != null)
			mView.updateStatus();
	}

	@Subscribe
	public void onEventMainThread(EventPeerDetailsUpdated event) {
		if (mView != null)
			mView.updateCompanyInfo();
	}

	public void startTakingPictureActivity() {
		if(mView != null) {
			TvUtils.startActivity(mView.getActivity(), TakePictureTvActivity.class, null);
		} else {
			AppLogger.i("TvUserProfilePresenter", "mView is NULL");
		}
	}

	public void logOut() {
		// Logout proceeds only when isIdle returns true; otherwise, if a view is bound, the
		// conference-mode message is shown as a toast.
		if (isIdle()) {
			TvUtils.onLogout(true);
			mView.requireActivity().finish();
			Intent intent = new Intent(mView.requireContext(), App.getActivity(ActivitySwitcher.ActivityType.SPLASH));
			// The splash screen starts in a new task and the current task is cleared, so the
			// finished activity's back stack is not kept.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mView.requireActivity().startActivity(intent);
			mView.requireActivity().getSupportFragmentManager().popBackStack();
		} else if (mView != null) {
			AlertGenerator.showToast(mView.getResources().getString(R.string.log_out_is_not_available_in_conference_mode));
		}
	}

}
