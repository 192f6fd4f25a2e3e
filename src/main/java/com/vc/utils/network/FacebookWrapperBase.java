/*
 * Keeps the most recently constructed instance as a process-wide singleton and offers empty hooks
 * for init, request listening, activity results and app requests; constructing a new instance
 * first calls stopListen on the previous one.
 */
package com.vc.utils.network;

import android.content.Context;
import android.content.Intent;

public class FacebookWrapperBase
{
    private static FacebookWrapperBase s_Instance;

    public FacebookWrapperBase()
    {
        if (s_Instance != null)
        {
            s_Instance.stopListen();
        }

        s_Instance = this;
    }

    public static FacebookWrapperBase GetInstance()
    {
        return s_Instance;
    }

    public void listenFBRequest()
    {
    }

    public void init(Context application)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void stopListen()
    {
    }

    public void processFbAppRequests(int contactId)
    {
    }

    public void saveMyId()
    {
    }
}
