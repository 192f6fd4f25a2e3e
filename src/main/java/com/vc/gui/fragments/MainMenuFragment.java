/*
 * Builds the app's navigation menu as a list whose entries come from three parallel resource
 * arrays: ids, titles and icons. Entries are filtered by runtime rules such as client rights,
 * server type and the saved profile URL. The first row is drawn as the user's own profile header.
 * Clicks are forwarded to the host activity. The fragment registers with the default EventBus in
 * onAttach and unregisters in onDetach. While registered, rights, connection, peer and call-type
 * events call updateMenu, which rebuilds the filtered lists and redraws the rows.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AllowShowVideoTypes;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerType;
import com.vc.gui.activities.UserProfile;
import com.vc.intent.EventCallTypeUpdated;
import com.vc.events.EventCheckInet;
import com.vc.events.EventPeerDetailsUpdated;
import com.vc.intent.EventPeerListUpdated;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventUpdatePeerStatusInNavigationMenu;
import com.vc.events.EventUserRightUpdated;
import com.vc.interfaces.ContactResources;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment {
    /**
     * Passed as the first argument to each TraceHelper call in this class; it is fixed to false.
     */
    private final boolean PRINT_LOG = false;
    
    /**
     * Holds a row's child views and is stored on the row with setTag, so recycled rows skip
     * findViewById. The status row, contact id and call type views are filled only for the row at
     * position 0.
     */
    private static class MenuViewHolder
    {
        TextView menuTitleView;
        ImageView menuAvatarView;
        View menuStatusRow;
        ImageView menuStatusIcon;
        TextView menuContactId;
        TextView menuCallTypeRow;
    }
    
    /**
     * Click contract with the host. The fragment forwards clicks only if the attached activity
     * implements this interface.
     */
    public interface MainMenuListener {
        void onMenuItemClicked(int menuItemId, String menuItemText);
    }

    
    protected ListView mMenuList;
    protected MainMenuAdapter mMenuAdapter;

    protected MainMenuListener mMenuListener;
    
    /**
     * Acts as both the list's adapter and its click listener. The three lists are parallel:
     * getCount follows the title list, while getItemId and getItemDrawableResource read the id and
     * icon lists at the same position.
     */
    public class MainMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<Integer> mMenuIds = new ArrayList<>();
        private List<String> mMenuTitles = new ArrayList<>();
        private List<Integer> mMenuDrawables = new ArrayList<>();
        
        public MainMenuAdapter() {
            loadMenu();
        }

        /**
         * Clears and refills all three lists on every call, so repeated calls from updateMenu
         * never pile up duplicate entries.
         */
        private void loadMenu() {
            int[] menuIds = getResources().getIntArray(R.array.main_menu_ids);
            String[] menuTitles = getResources().getStringArray(R.array.main_menu_items);
            TypedArray drawables = getResources().obtainTypedArray(R.array.main_menu_drawables);

            mMenuIds.clear();
            mMenuTitles.clear();
            mMenuDrawables.clear();

            // Title and icon are read at the same index i as the id, so the three resource arrays
            // must list items in the same order. A title or icon is added only when index i exists
            // in its own array.
            for (int i = 0; i < menuIds.length; ++i) {
                if (isMenuItemVisible(menuIds[i])) {
                    mMenuIds.add(menuIds[i]);

                    if (i < menuTitles.length) {
                        // Matches the plan item by its title text and appends the tariff name for
                        // the user's own id. For example, a title "Plan" becomes "Plan: " followed
                        // by the tariff name.
                        if (menuTitles[i].equals(getString(R.string.menu_plan))) {
                            mMenuTitles.add(menuTitles[i] + ": " + LibUtils.getInstance().getTariffName(MyProfile.getMyId()));
                        } else {
                            mMenuTitles.add(menuTitles[i]);
                        }
                    }

                    if (drawables != null && i < drawables.length()) {
                        mMenuDrawables.add(drawables.getResourceId(i, 0));
                    }
                }
            }

            // The TypedArray is released once its resource ids have been copied into
            // mMenuDrawables.
            if (drawables != null) {
                drawables.recycle();
            }
        }

        /**
         * Items are visible by default. The dial item needs the callToMobileNumbers right. The
         * debug item needs a gdbserver file in the native library directory. The invite item needs
         * the ONLINE_SERVICE server type. The account item needs a saved profile URL. Each id is
         * compared against an integer resource.
         */
        private boolean isMenuItemVisible(int menuItemId) {
        	boolean visible = true;
        	
        	TraceHelper.printTraceMethodName(PRINT_LOG,"menuID is " + menuItemId);
            if (getResources().getInteger(R.integer.menu_dial_id) == menuItemId) {
            	TraceHelper.printTraceMethodName(PRINT_LOG,ClientRights.currentRights().toString());
            	visible = ClientRights.currentRights().callToMobileNumbers;
            	
            }
            else if (getResources().getInteger(R.integer.menu_debug) == menuItemId)
            {
                File mLibsPath = new File(getActivity().getApplicationInfo().nativeLibraryDir+"/gdbserver");
                visible = mLibsPath.exists();
            }
            
            else if (getResources().getInteger(R.integer.menu_invite_id) == menuItemId) {
            	visible = App.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE;
            } else if (getResources().getInteger(R.integer.menu_my_account) == menuItemId) {
            	visible = PropertiesChecker.isSavedProfileUrl();
            }
            
            return visible;
        }
        
        private void setCustomText(String txt, List<String> listText, int resId, int curResId) {
            if (resId == curResId) {
                final int size = listText.size();
                listText.remove(size - 1);
                listText.add(txt);
            }
        }

        private String customaizedText(int resId) {
            StringBuilder sb = new StringBuilder(getString(resId));
            sb.append(": ");
            String tariff = App.getManagers().getAppLogic().getJniManager().GetTariffName();
            sb.append(tariff);
            return sb.toString();
        }

        
        /**
         * Called from the event handlers so that changed rights, server type or tariff name take
         * effect. The lists are rebuilt before notifyDataSetChanged makes the ListView request
         * rows again.
         */
        public void updateMenu() {
            loadMenu();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMenuTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMenuIds.get(position);
        }

        /**
         * Reuses the holder from a recycled row when one exists. The row at position 0 is always
         * drawn as the profile header, whatever its menu id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_menu_list_item, parent, false);
                viewHolder = new MenuViewHolder();
                viewHolder.menuTitleView = (TextView) convertView.findViewById(R.id.menuItemTitle);
                viewHolder.menuAvatarView = (ImageView) convertView.findViewById(R.id.menuItemAvatar);
                viewHolder.menuStatusRow = convertView.findViewById(R.id.menuItemStatusRow);
                viewHolder.menuStatusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.menuContactId = (TextView) convertView.findViewById(R.id.tv_contact_id);
                viewHolder.menuCallTypeRow = (TextView) convertView.findViewById(R.id.tv_call_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuViewHolder) convertView.getTag();
            }
            viewHolder.menuTitleView.setText((String) getItem(position));
            
            if (position == 0)
            {
            	 // The same dimension is used for width and height, so the avatar for the user's
            	 // own id is decoded and scaled to a square. With no avatar, the default profile
            	 // drawable is shown.
            	 int width = (int) getResources().getDimension(R.dimen.menu_dialog_item_image_height);
            	 Bitmap avatarBitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(MyProfile.getMyId(), width, width, false);
            	 if (avatarBitmap != null) {
                     Bitmap decodedBitmap = DecodeAvatarRunnable.createScaledBitmap(avatarBitmap, width, width, false);
                     viewHolder.menuAvatarView.setImageBitmap(decodedBitmap);
                 }
                 else {
                	 viewHolder.menuAvatarView.setImageResource(R.drawable.avatar_user_profile);
                 }
            	 // In right-to-left layouts, the status row gets new layout params with weight 1
            	 // and END gravity.
            	 if (ConfigurationHelper.isRTLLayoutDirection()) {
            		 android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            		 lp.weight = 1;
            		 lp.gravity = Gravity.END;
            		 viewHolder.menuStatusRow.setLayoutParams(lp);
            	 }
            	 viewHolder.menuStatusRow.setVisibility(View.VISIBLE);
            	 viewHolder.menuCallTypeRow.setVisibility(View.GONE);
            	 viewHolder.menuContactId.setText(MyProfile.getMyId());

            	 ContactResources resources = App.getGuiHelper().getContactResources();
            	 int statusImage = resources.getStatusResId(MyProfile.getProfileStatus(), true);
            	 viewHolder.menuStatusIcon.setImageResource(statusImage);
            	 viewHolder.menuCallTypeRow.setText(getCallTypeFromPref());
            }
            else
            {
           	 // A recycled view may previously have been the profile row, so its status and call
           	 // type rows are hidden again here.
           	 viewHolder.menuStatusRow.setVisibility(View.GONE);
        	 viewHolder.menuCallTypeRow.setVisibility(View.GONE);
            	// A resource id of 0 clears the image, so an icon from a recycled row does not
            	// linger.
            	int resId = getItemDrawableResource(position);
                if (resId != 0) {
                    // This one icon is built through VectorDrawableCompat; every other icon goes
                    // through setImageResource.
                    if (resId == R.drawable.ic_pers_ac_ic) {
                    	VectorDrawableCompat drawable = VectorDrawableCompat.create(getActivity().getResources(), resId, null);
                    	viewHolder.menuAvatarView.setImageDrawable(drawable);
                    } else {
                    	viewHolder.menuAvatarView.setImageResource(resId);
                    }
                    
                } else {
                    viewHolder.menuAvatarView.setImageBitmap(null);
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Forwards the stored menu id from main_menu_ids, not the list position, together with
            // the displayed title. That title may include the appended tariff name.
            fireMenuItemClicked((int)getItemId(position), (String)getItem(position));
        }

        private int getItemDrawableResource(int position) {
            return mMenuDrawables.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_menu, container, false);
        mMenuList = (ListView) view.findViewById(R.id.menuList);
        mMenuAdapter = new MainMenuAdapter();
        // The same adapter instance serves as both the data source and the click handler.
        mMenuList.setAdapter(mMenuAdapter);
        mMenuList.setOnItemClickListener(mMenuAdapter);
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement MainMenuListener, clicks are silently dropped.
        if (activity instanceof MainMenuListener) {
            mMenuListener = (MainMenuListener) activity;
        }
        // Paired with notListenCallbacks in onDetach, so each attach registers exactly once.
        listenCallbacks();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before redrawing, so one request causes one refresh.
        // Redrawing makes row 0 decode the avatar again.
        if (UserProfile.requestUpdateAvatarInTheLeftDrawer) {
        	UserProfile.requestUpdateAvatarInTheLeftDrawer = false;
        	mMenuAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mMenuListener = null;
        TraceHelper.printTraceMethodName(PRINT_LOG);
        notListenCallbacks();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        TraceHelper.printTraceMethodName(PRINT_LOG, "BackStack " + getFragmentManager().getBackStackEntryCount());
    }
    
    private void fireMenuItemClicked(int menuItemId, String menuItemText) {
        if (mMenuListener != null) {
            mMenuListener.onMenuItemClicked(menuItemId, menuItemText);
        }
    }
    
    /**
     * Throws instead of registering twice, so an attach without a matching detach fails
     * immediately.
     */
    private void listenCallbacks() {
        if (EventBus.getDefault().isRegistered(this)) {
            throw new IllegalStateException(getString(R.string.exception_eventbus));
        }

        EventBus.getDefault().register(this);
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the adapter can be
     * updated directly. The null check covers events that arrive before onCreateView has created
     * the adapter.
     */
    public void onEventMainThread(EventUserRightUpdated event) {
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }
    
    public void onEventMainThread(EventServerConnectionStateChanged event) {
    	handleNewProperties(event.getConnectEvent());
    }
    
    public void onEventMainThread(EventCheckInet event) {
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }
    
    public void onEventMainThread(EventPeerListUpdated event) {
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }
    
    public void onEventMainThread(EventPeerDetailsUpdated event) {
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }
    
    public void onEventMainThread(EventCallTypeUpdated event) {
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }

    public void onEventMainThread(EventUpdatePeerStatusInNavigationMenu event) {
    	Log.i("BusEvent", String.valueOf(MyProfile.getProfileStatus()));
        if (mMenuAdapter != null) {
            mMenuAdapter.updateMenu();
        }
    }

    /**
     * Only the SERVER_UNAVAILABLE and NEW_PROPERTIES connection events rebuild the menu; all other
     * events are ignored.
     */
    private void handleNewProperties(ConnectionEvents connectEvent) {
    	switch (connectEvent) {
		case SERVER_UNAVAILABLE:
			Log.i("MainMenu", "Get ServerUnavailable");
			if (mMenuAdapter != null) {
				mMenuAdapter.updateMenu();
			}
			break;
		case NEW_PROPERTIES:
			if (mMenuAdapter != null) {
				mMenuAdapter.updateMenu();
			}
			break;
		default:
			break;
    	}
    }
    
    /**
     * Maps the stored call type to a display label. For example, "0" returns entry 0 of
     * arr_allow_show_video_policy_text, and "5" is clamped to 1. Non-numeric text, including null,
     * falls back to AllowShowVideoTypes.ASK.toInt().
     */
    private String getCallTypeFromPref() {
    	int callType = -1;
    	
    	try {
    		String strCallType = App.getManagers().getData().getPreferenceHolder().getPreferredCallType();
    		callType = Integer.parseInt(strCallType);
    		Log.i("CallTypeChooser", "CallType from Holder " + callType);
    	}
    	catch (NumberFormatException exc) {
    		callType = AllowShowVideoTypes.ASK.toInt();
    	}

    	if (callType > 2)
    		callType = 1;
    	
    	String[] arrayShowVideo = getResources().getStringArray(R.array.arr_allow_show_video_policy_text);
    	return arrayShowVideo[callType];
    }
}
