package com.vc.gui.notification.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ViewUtils;

/**
 * What the notification builders read from the app: its strings, status bar icons and the state
 * of the running call.
 */
public final class Ext
{
    private Ext()
    {
    }

    private static Context context()
    {
        return VCEngine.appInfo().getAppCtx();
    }

    public static String getString(int resId)
    {
        return context().getString(resId);
    }

    public static StatusBarResources obtainResource()
    {
        return VCEngine.appInfo().getGuiHelper().getStatusBarResources();
    }

    /** The status bar icon as a bitmap, or the app icon where the icon is no bitmap. */
    public static Bitmap decodeResource(StatusBarResources.StatusBarResource res)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(context().getResources(), obtainResource().getIconId(res));
        return bitmap != null ? bitmap : ViewUtils.getAppIconBitmap(context());
    }

    public static SessionManager getConferenceManager()
    {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    public static boolean isP2PCall()
    {
        return SessionInfo.isP2P();
    }

    public static boolean isAudioCall()
    {
        return SessionInfo.isAudioCall();
    }

    public static String getConfName()
    {
        return getConferenceManager().getConferenceTopic();
    }
}
