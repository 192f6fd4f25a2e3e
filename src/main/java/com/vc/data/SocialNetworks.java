/*
 * Loads a list of login providers from a remote JSON manifest and exposes them to the UI.
 * loadIfNeed, which must run on the main thread, starts a text download only when the manifest URL
 * has changed. The download callback parses the manifest into SocialNetwork entries, chooses one
 * icon per network and starts an icon download. Two broadcasts report progress: one once parsing
 * ends and one once the icons arrive. The network list is shared state that loadIfNeed clears and
 * parseManifest fills.
 */
package com.vc.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.prilavel.app.App;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.observer.OnSocialIconsReceivedListener;
import com.vc.interfaces.observer.OnTextPairReceivedListener;
import com.vc.model.PropertiesChecker;
import com.vc.tasks.DownloadIconsTask;
import com.vc.tasks.DownloadTextTask;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class SocialNetworks {

    private final static String TAG = SocialNetworks.class.getSimpleName();

    private final ArrayList<SocialNetwork> mSocialNetworkList = new ArrayList<>();

    private final AtomicReference<String> mLastManifestUrl = new AtomicReference<>("");
    private final AtomicReference<String> mLastServer = new AtomicReference<>("");

    public void loadIfNeed(String server) {
        // Any other thread gets an UnsupportedOperationException, which keeps the clear in this
        // method on the main thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) // assert on main thread!!!
            throw new UnsupportedOperationException();
        if (App.getConfig().isShowSocialNetworkStates)
            Log.i(TAG, "check social manifest update");
        String urlSocialManifest = PropertiesChecker.getUrlSocialManifest();
        // The server is stored on every call, even when nothing is reloaded.
        mLastServer.set(server);
        if (App.getConfig().isShowSocialNetworkStates)
            Log.i(TAG, "load. server = " + server + " url = " + urlSocialManifest);
        // The last URL starts as "", so an empty URL on the first call neither clears nor
        // downloads. A changed URL clears the list at once; if the new URL is empty, no download
        // follows and the list stays empty.
        if (!mLastManifestUrl.get().equals(urlSocialManifest)) {
            mLastManifestUrl.set(urlSocialManifest);
            mSocialNetworkList.clear();
            if (urlSocialManifest.length() > 0) {
                new DownloadTextTask(parseSocialManifestListener).execute(urlSocialManifest);
            }
        }
    }
    
    public String getServer() {
        return mLastServer.get();
    }
    
    private final OnTextPairReceivedListener parseSocialManifestListener = new OnTextPairReceivedListener() {
        
        @Override
        public void onReceived(Pair<String, String> currentPeerInfo) {
            // The second element carries the manifest text; a missing pair or missing element
            // drops the result silently.
            if(currentPeerInfo == null || currentPeerInfo.first == null || currentPeerInfo.second == null)
                return;
             parseManifest(currentPeerInfo.second);
        }
    };
    
    private final OnSocialIconsReceivedListener onSocialIconsReceivedListener = new OnSocialIconsReceivedListener() {
        
        @Override
        public void onReceived(List<SocialNetwork.SocialNetworkIcon> list) {
            sendIconReceiverIntent();
        }
    };
    
    /// json
    /// dp_size - preferred icon size, uses as threshold
    /// networks - networks array. each SocialNetwork - JSON dict.
    ///
    /// SocialNetwork can have pictures. icon size - is key.
    private void parseManifest(String JSONString) {
        // Networks parsed before a failing entry stay in the list, because the catch sits outside
        // the loop and parsing stops at the first error.
        try {
            JSONObject jsonResponse = new JSONObject(JSONString);
            int preferedIconSizeInDp = jsonResponse.getInt("dp_size");
            // The preferred size is converted to pixels so it can be compared with icon sizes,
            // which are stored in pixels.
            int preferedIconSizeInPx = MeasurementsHelper.dpToPx(preferedIconSizeInDp);
            JSONArray jNetworks = jsonResponse.getJSONArray("networks");
            for (int i = 0; i < jNetworks.length(); i++) {
                JSONObject jsonObject = jNetworks.getJSONObject(i);
                SocialNetwork fbJSON = new SocialNetwork(jsonObject, preferedIconSizeInPx);
                mSocialNetworkList.add(fbJSON);
            }
            if (App.getConfig().isShowSocialNetworkStates)
                Log.i(TAG, "social networks config loaded!");
        } catch (Exception e) {
            Log.e(TAG, "social networks config parsing failed!");
        }
        // Icon selection and the broadcasts still run after a parse failure, using whatever
        // entries were added.
        ArrayList<SocialNetwork.SocialNetworkIcon> iconsList = new ArrayList<>();
        for (SocialNetwork sn : mSocialNetworkList) {
            SocialNetwork.SocialNetworkIcon appropriateIcon = sn.getAppropriateIcon();
            if (appropriateIcon != null)
                iconsList.add(appropriateIcon);
        }
        SocialNetwork.SocialNetworkIcon[] iconsArr = new SocialNetwork.SocialNetworkIcon[iconsList.size()];
        for (int i = 0; i < iconsArr.length; i++) {
            iconsArr[i] = iconsList.get(i);
        }
        // The icon broadcast follows later from onSocialIconsReceivedListener, after this download
        // finishes.
        new DownloadIconsTask(onSocialIconsReceivedListener).execute(iconsArr);
        sendInfoReceiverIntent();
    }
    
    private void sendInfoReceiverIntent() {
        Intent showNewCameraSettings = new Intent();
        showNewCameraSettings.setAction(CustomIntent.ACTION_SOCIAL_NETWORK_INFO_RECEIVED);
        App.getAppContext().sendBroadcast(showNewCameraSettings, CustomIntent.getReceivePermission());
    }
    
    private void sendIconReceiverIntent() {
        Intent showNewCameraSettings = new Intent();
        showNewCameraSettings.setAction(CustomIntent.ACTION_SOCIAL_NETWORK_ICON_RECEIVED);
        App.getAppContext().sendBroadcast(showNewCameraSettings, CustomIntent.getReceivePermission());
    }
    
    public SocialNetwork get(int i) {
        return mSocialNetworkList.get(i);
    }

    /**
     * Returns a copy, so callers can iterate it while the list is cleared or refilled.
     */
    public ArrayList<SocialNetwork> getListImage() {
        ArrayList<SocialNetwork> currentNetworkList = new ArrayList<>();
        currentNetworkList.addAll(mSocialNetworkList);
        return currentNetworkList;
    }
    
    /**
     * Linear scan by id; returns null when no entry matches.
     */
    public SocialNetwork get(String id) {
        for (SocialNetwork sn : mSocialNetworkList) {
            if(sn.id.equals(id))
                return sn;
        }
        return null;
    }
    
    public int size() {
        return mSocialNetworkList.size();
    }
    
    @Override
    public String toString() {
        return "SocialNetworks [socialNetworkList=" + mSocialNetworkList + "]";
    }

    public static class SocialNetwork {
        
        public final String id;
        public final String name;
        public final String loginUrl;
        public final String importUrl;
        public final SocialNetworkType type;
        
        public final ArrayList<SocialNetworkIcon> icons = new ArrayList<>();
        
        public final int preferedIconSizeInPx;
        
        /**
         * id, name, features.login2, features.import and pictures are required; a missing one
         * throws JSONException to the caller and the entry is not created. A bad picture key is
         * only logged and skipped.
         */
        public SocialNetwork(JSONObject jsonObject, int preferedIconSizeInPx) throws JSONException {
            this.preferedIconSizeInPx = preferedIconSizeInPx;
            
            id = jsonObject.getString("id");
            type = SocialNetworkType.getType(id);
            name = jsonObject.getString("name");
            JSONObject features = jsonObject.getJSONObject("features");
            loginUrl = features.getString("login2");
            importUrl =features.getString("import");

            JSONObject pictures = jsonObject.getJSONObject("pictures");

            Iterator<?> itr = pictures.keys();
            while (itr.hasNext()) {
                // Each key in pictures is an icon size in pixels, mapped to that icon's URL.
                String key = (String) itr.next();
                try {
                    addIcon(pictures, Integer.parseInt(key));
                } catch (Exception e) {
                    Log.e(TAG, "Add social network icon failed!");
                }
            }
        }

        public String getName() {
            return name;
        }

        /**
         * Picks the smallest icon that is at least the preferred height, or the largest icon if
         * none reaches it. With heights 32, 64 and 128 and a preferred height of 48, the first
         * loop selects 128 and the second replaces it with 64. With a preferred height of 200, no
         * icon qualifies and 128 stays. Returns null when there are no icons.
         */
        public SocialNetworkIcon getAppropriateIcon() {
            SocialNetworkIcon selectedIcon = null;
            if(icons != null && icons.size() != 0) {
                selectedIcon = icons.get(0); // Get first
                for (SocialNetworkIcon icon : icons) { // Get max size selectedIcon
                    if(selectedIcon.size.y < icon.size.y)
                        selectedIcon = icon;
                }
                for (SocialNetworkIcon icon : icons) { // Get smallest icon with preferedIconSize <= icon < selectedIcon
                    if(icon.size.y >= preferedIconSizeInPx && icon.size.y < selectedIcon.size.y)
                        selectedIcon = icon;
                }
            }
            return selectedIcon;
        }
        
        /**
         * Sends the login URL and the network id as a broadcast.
         */
        public void socialLogin() {
            if (App.getConfig().isShowSocialNetworkStates)
                Log.i(TAG, "socialLogin " + this.getName());
            sendSocialLoginIntent();
        }

        public void socialImport() {
            if (App.getConfig().isShowSocialNetworkStates)
                Log.i(TAG, "socialImport " + this.getName());
        }

        private void sendSocialLoginIntent() {
            Intent intent = new Intent();
            intent.setAction(CustomIntent.ACTION_SOCIAL_LOGIN);
            intent.putExtra(CustomIntent.EXTRA_URL, loginUrl);
            intent.putExtra(CustomIntent.EXTRA_TYPE, id);
            App.getAppContext().sendBroadcast(intent, CustomIntent.getReceivePermission());
        }

        /**
         * The parsed integer is turned back into text for the lookup, so a key such as "064"
         * parses to 64, then "64" is not found and a JSONException is thrown. The constructor
         * catches and logs it. Icons are square, so both sides of the size equal the key.
         */
        private void addIcon(JSONObject pictures, int smallSize) throws JSONException {
            icons.add(new SocialNetworkIcon(pictures.getString(String.valueOf(smallSize)), new Point(smallSize, smallSize)));
        }
        
        public String getToken() {
            String token = null;
            switch (type) {
            case FACEBOOK:
                break;
            case GOOGLE_PLUS:
                break;
            case UNKNOWN:
                break;
            case VK:
                break;
            default:
                break;
            }
            return token;
        }

        @Override
        public String toString() {
            return "SocialNetwork [name=" + name + ", loginUrl=" + loginUrl + ", importUrl=" + importUrl + ", icons="
                    + icons + "]";
        }

        public static class SocialNetworkIcon {
            /**
             * The date and bitmap are kept in atomic holders, so each get and set acts on the
             * whole value.
             */
            private final AtomicLong modifedDate = new AtomicLong();  
            private final AtomicReference<Bitmap> bitmap = new AtomicReference<>(); 

            public long getModifedDate() {
                return modifedDate.get();
            }

            public void setModifedDate(long modifedDate) {
                this.modifedDate.set(modifedDate);
            }

            public Bitmap getBitmap() {
                return bitmap.get();
            }

            public void setBitmap(Bitmap bitmap) {
                this.bitmap.set(bitmap);
            }

            public final String url;
            public final Point size;

            public SocialNetworkIcon(String url, Point size) {
                this.url = url;
                this.size = size;
            }
            
            public void load() {
                
            }
            
            @Override
            public String toString() {
                return "SocialNetworkIcon [url=" + url + ", size=" + size + ", bitmap=" + bitmap + "]";
            }
        }

        public enum SocialNetworkType {
            FACEBOOK("fb"), VK("vk"), GOOGLE_PLUS("gl"), UNKNOWN("");
            
            private String mValue;
            
            
            SocialNetworkType(String value) {
                mValue = value;
            }
            
            public String getValue() {
                return mValue;
            }
            
            /**
             * Matches an id against the short codes; an id with no match, including "", yields
             * UNKNOWN.
             */
            public static SocialNetworkType getType(String socialNetwworkType){
                for(SocialNetworkType sType: SocialNetworkType.values())
                    if(sType.getValue().equals(socialNetwworkType))
                        return sType;
                return SocialNetworkType.UNKNOWN;
            }
        } 
    }
   
}
