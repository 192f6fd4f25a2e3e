/*
 * Downloads each given web icon over HTTP in the background and decodes it into a bitmap. The
 * bitmap and the new modified date are stored on the same WebIcon object, and the list is then
 * handed to a listener on the main thread.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.vc.data.WebIcon;
import com.vc.data.DatedData;
import com.vc.interfaces.observer.OnSocialIconsReceivedListener;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadIconsTask extends AsyncTask<WebIcon, Integer, List<WebIcon>> {

    public static final int MAX_ICON_SIZE = 100 * 1024; // = 100 Kb

    private OnSocialIconsReceivedListener listener;

    public DownloadIconsTask(OnSocialIconsReceivedListener listener) {
        setSocialIconsReceivedListener(listener);
    }

    public void setSocialIconsReceivedListener(OnSocialIconsReceivedListener listener) { this.listener = listener; }

    @Override
    protected List<WebIcon> doInBackground(WebIcon... wIcons) {
        try {
            for (int i = 0; i < wIcons.length; i++) {
                WebIcon wIcon = wIcons[i];
                // The icon's stored modified date and MAX_ICON_SIZE are passed to the request.
                // When the request returns no data, the icon keeps its previous bitmap and date.
                DatedData data = HttpUtils.executeDatedDataHttpRequest(wIcon.url, wIcon.getModifedDate(), MAX_ICON_SIZE);
                if (isCancelled()) { break; }

                if (null != data && null != data.data) {
                    Bitmap iconBm = BitmapFactory.decodeByteArray(data.data, 0, data.data.length);
                    wIcons[i].setBitmap(iconBm);
                    wIcons[i].setModifedDate(data.date);
                    if (isCancelled()) { break; }
                }
            }
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
            // Any exception abandons the whole batch: returning null makes onPostExecute call
            // onFailed instead of onReceived.
            return null;
        }

        ArrayList<WebIcon> wIconsList = new ArrayList<>();
        for(WebIcon wIcon : wIcons) {
            wIconsList.add(wIcon);
        }
        return wIconsList;
    }

    @Override
    protected void onPostExecute(List<WebIcon> icons) {
        // Nothing is reported after cancellation, even though a cancelled loop still returns the
        // partly updated list.
        if (listener != null && !isCancelled()) {
            if (icons == null) {
                listener.onFailed();
            } else {
                listener.onReceived(icons);
            }
        }
    }
}
