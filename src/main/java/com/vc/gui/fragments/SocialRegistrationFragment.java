/*
 * Base fragment for signing in through social networks: it shows a grid of network icons through
 * its inner adapter and starts a network's socialLogin when a cell is clicked. Clicks from every
 * cell share one timestamp and one ButtonsBlocker held by the fragment, so rapid taps across the
 * whole grid are throttled together. The adapter's list is replaced from the profile's social
 * settings by update, and register opens the registration activity only when a register URL has
 * been saved. Subclasses get protected fields and hook methods, such as the empty
 * showAbilityRegistrate, to fill in.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.WebIcon;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class SocialRegistrationFragment extends Fragment  {

	private static final String TAG = "SocialRegistrationFragment";

	protected SocialSettings.SocialNetwork facebookSocial;
	protected View btnLoginFirstSocialNW;
	protected View btnOtherSocialNW;
	protected SocialSettings.SocialNetwork mFirstSocialNetwork;
	protected ProgressBar progressBar;
	protected ArrayList<SocialSettings.SocialNetwork> mSocialNetworks;

	protected View buttonSocialWrapper;
	protected TextView tvLoginWith;
	private OnFragmentStartListener mOnFragmentStartListener;
	protected ImageView imSocialNW;
	protected SocialNetworksGridAdapter mAdapter;
	/**
	 * Time of the last click that passed the 500 ms gap check; starting at zero lets the first
	 * click through.
	 */
	private long mLastClickTime = 0;
	/**
	 * Second guard after the time check: blockButtons is called just before a login starts, and
	 * isElementsAvailible must be true for the next login to start.
	 */
	private final ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500);

	public void addOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
		mOnFragmentStartListener = onFragmentStartListener;
	}

	public class SocialNetworksGridAdapter extends BaseAdapter {

		class ViewHolder {
			private ImageView btn;
			private View clickContainer;
		}

		private ArrayList<SocialSettings.SocialNetwork> mNetworks;
		private final LayoutInflater mInflater;

		public SocialNetworksGridAdapter(ArrayList<SocialSettings.SocialNetwork> networks) {
			// The inflater comes from getActivity(), so the adapter must be created while the
			// fragment is attached.
			mInflater = LayoutInflater.from(getActivity());
			mNetworks = networks;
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.button_image_labeled, parent, false);
				holder = new ViewHolder();
				holder.btn = (ImageView) convertView.findViewById(R.id.btn_ib);
				holder.clickContainer = convertView.findViewById(R.id.click_container);
				convertView.setTag(holder);
			} else {
				// A recycled cell reuses the holder stored in its tag and skips the findViewById
				// calls.
				holder = (ViewHolder) convertView.getTag();
			}
			final SocialSettings.SocialNetwork network = mNetworks.get(position);
			WebIcon icon = network.getAppropriateIcon();
			// A network without an icon clears whatever bitmap the recycled view already showed.
			if (icon != null) {
				holder.btn.setImageBitmap(icon.getBitmap());
			} else {
				holder.btn.setImageDrawable(null);
			}
			// A new listener is set on every bind, so a recycled cell logs in to the network now
			// at this position, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final long clickTime = System.currentTimeMillis();
					if ((clickTime - mLastClickTime) > 500) {
						if (buttonsBlocker.isElementsAvailible()) {
							buttonsBlocker.blockButtons();
							network.socialLogin();
						}
						// Set whenever the gap check passes, even when the blocker refused the
						// login; a click 300 ms later is then dropped outright, one 600 ms later
						// is checked again.
						mLastClickTime = clickTime;
					}
				}
			});
			return convertView;
		}

		/**
		 * Replaces the list with the profile's current image list, invalidates the grid and
		 * returns the new number of networks.
		 */
		public int update() {
			mNetworks = MyProfile.getSocialSettings().getNetworkListImage();
			if (VCEngine.getConfig().isShowSocialSettingsStates)
				AppLogger.i(TAG, "update social networks mAdapter");
			this.notifyDataSetInvalidated();
			return mNetworks.size();
		}
	}
	
	protected String getSocialName(SocialSettings.SocialNetwork socialNW) {
		return socialNW.getName();
	}

	protected void log(String message) {
		AppLogger.i(TAG, message);
	}

	protected void showAbilityRegistrate(boolean visible) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only one listener is kept; addOnFragmentStartListener replaces it rather than adding
		// another.
		if (mOnFragmentStartListener != null)
			mOnFragmentStartListener.onFragmentStart();
	}

	protected void register() {
		// Without a saved register URL the user only gets a toast and no activity starts.
		if (PropertiesChecker.isSavedUrlRegister()) {
			startActivity(new Intent(this.getActivity(), VCEngine
					.appInfo().getActivity(ActivitySwitcher.ActivityType.REGISTER)));
		} else
			AlertGenerator.showToast(R.string.msg_no_server_property_register);
	}
}
