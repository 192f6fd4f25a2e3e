/*
 * Shows a grid of social network login buttons built from the list that
 * MyProfile.getSocialNetworks().getListImage() returns. onCreateView inflates the layout and
 * attaches SocialNetworksGridAdapter; updateButtons later reloads that list and sets or clears the
 * root background depending on the item count. Each cell's icon and label carry their network as a
 * tag and share one click listener, which consults a shared ButtonsBlocker before calling
 * socialLogin. runFragment places a new instance in a container, and onStart reports to an
 * optional listener.
 */
package com.vc.gui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.SocialNetworks;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.views.ExpandableHeightGridView;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.model.ButtonsBlocker;
import com.prilavel.videochat.R;

import java.util.ArrayList;

public class SocialButtonsFragment extends Fragment {
	private static final String				TAG	= SocialButtonsFragment.class.getSimpleName();
	private ExpandableHeightGridView		gvSocialButtons;
	private OnFragmentStartListener			onFragmentStartListener;
	private View	mRootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any views already in container are removed before inflating; container must be non-null,
		// which holds when the fragment is added to a container id, as runFragment does.
		container.removeAllViews();
		mRootLayout = inflater.inflate(R.layout.fragment_social_buttons, container, false);
		gvSocialButtons = (ExpandableHeightGridView) mRootLayout.findViewById(R.id.gv_social_buttons);
		gvSocialButtons.setExpanded(true);	//expand to dependence of elements
		gvSocialButtons.setAdapter(new SocialNetworksGridAdapter());	//add adapter
		return mRootLayout;
	}
	/**
	 * Обновление кликабельных кнопок
	 */
	public synchronized  void updateButtons() {
		// Works only after onCreateView has set gvSocialButtons and mRootLayout; update returns
		// the size of the reloaded list.
		int count = ((SocialNetworksGridAdapter) gvSocialButtons.getAdapter()).update();
		// Example: three networks give bg_social_buttons, while zero gives 0, which clears the
		// background of the root layout.
		int resId = count > 0 ? R.drawable.bg_social_buttons : 0;
		mRootLayout.setBackgroundResource(resId);
	}
	/*
	 * Listener
	 */
	 private ButtonsBlocker mButtonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500L);
	 /**
	  * One listener and one blocker serve every icon and label, so a click anywhere is checked
	  * against the same blocker; views tagged with anything other than a SocialNetwork are
	  * ignored.
	  */
	 private final View.OnClickListener snButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof SocialNetworks.SocialNetwork) {
				if (mButtonsBlocker.isElementsAvailible()) {
					mButtonsBlocker.blockButtons();
					((SocialNetworks.SocialNetwork) tag).socialLogin();
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		if (onFragmentStartListener != null) {
			onFragmentStartListener.onFragmentStart();
		}
	}

	public void setOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
		this.onFragmentStartListener = onFragmentStartListener;
	}

	public class SocialNetworksGridAdapter extends BaseAdapter {
		/**
		 * Resolved when the adapter is built, which happens in onCreateView while the activity is
		 * attached.
		 */
		private final LayoutInflater	inflater	= LayoutInflater.from(getActivity());
		private ArrayList<SocialNetworks.SocialNetwork> networks;					//Список доступных социальных кнопок
	
		public SocialNetworksGridAdapter() {
			networks = MyProfile.getSocialNetworks().getListImage();	//Массив кнопок
		}
	
		public int update() {
			networks = MyProfile.getSocialNetworks().getListImage();
			if (App.getConfig().isShowSocialNetworkStates) {
				Log.i(TAG, "update social networks adapter");
			}
			// Invalidation makes the grid discard its current views and rebind every cell from the
			// new list.
			notifyDataSetInvalidated();
			return networks.size();
		}
	
		@Override
		public int getCount() {
			return networks.size();
		}
	
		@Override
		public Object getItem(int position) {
			return networks.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.button_image_labeled, null);
				vh = new ViewHolder();
				vh.btn = (ImageButton) v.findViewById(R.id.btn_ib);
				vh.tv = (TextView) v.findViewById(R.id.tv_ib_label);
				v.setTag(vh);
			} else {
				// A recycled view already holds its ViewHolder in its own tag; the button and
				// label tags hold the network instead, so the two uses don't collide.
				vh = (ViewHolder) v.getTag();
			}
	
			SocialNetworks.SocialNetwork nw = networks.get(position);
			SocialNetworks.SocialNetwork.SocialNetworkIcon appropriateIcon = nw.getAppropriateIcon();
			vh.btn.setImageBitmap(appropriateIcon.getBitmap());		//set bitmap
			vh.btn.setTag(nw);										//set nw tag for login
			// The tag and listener are reset on every bind because a recycled cell may have shown
			// a different network.
			vh.btn.setOnClickListener(snButtonClickListener);		//set login listener
			vh.tv.setText(nw.getName());							//set nw name to tv
			vh.tv.setTag(nw);										//set nw tag for login
			vh.tv.setOnClickListener(snButtonClickListener);		//set login listener
			return v;
		}
	
		class ViewHolder {
			private ImageButton	btn;
			private TextView	tv;
		}
	}

	public static SocialButtonsFragment runFragment(FragmentManager fm, int labelId) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		SocialButtonsFragment fragment = new SocialButtonsFragment();
		fragmentTransaction.replace(labelId, fragment);
		// commit schedules the transaction rather than running it at once, so the returned
		// fragment has no view yet, and updateButtons must wait until onCreateView has run.
		fragmentTransaction.commit();
		return fragment;
	}
}
