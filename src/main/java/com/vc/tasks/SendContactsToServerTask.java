/*
 * Reads the phone's contacts and converts them into aliases for the user's country. It sends them
 * through the profile's send-contacts helper and passes the send result to a listener on the main
 * thread.
 */
package com.vc.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.common.Contact;
import com.vc.interfaces.observer.OnBooleanReceivedListener;
import com.vc.interfaces.observer.OnIntReceivedListener;
import com.vc.model.VCEngine;
import com.vc.utils.contacts.DefaultCountry;
import com.vc.utils.contacts.InternalAliasesHelper;
import com.vc.utils.contacts.PhoneInfoHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class SendContactsToServerTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Both listeners are held strongly, unlike the weak references used by other tasks here, and
     * either may be null.
     */
    private OnBooleanReceivedListener mListener;
    private OnIntReceivedListener mProgressListener;

    public SendContactsToServerTask(OnBooleanReceivedListener listener) {
        super();
        mListener = listener;
    }

    public void setProgressListener(OnIntReceivedListener listener) {
        mProgressListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ArrayList<Contact> contacts = new ArrayList<>();
        // If reading contacts fails, the empty list is kept, so aliases are still built and sent
        // for no contacts.
        try {
            contacts = PhoneInfoHelper.getInstance().getContacts(VCEngine.appInfo().getAppCtx());
        }catch (Exception e){
            AppLogger.printStackTraceI(e);
        }
        Pair aliases = InternalAliasesHelper.createAliases(contacts, DefaultCountry.getUserCountry(), true);
        // The contact list is cleared once the aliases exist, before the send.
        contacts.clear();
        return MyProfile.getSendContactsHelper().sendAliases(aliases);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (null != mListener) {
            mListener.onReceived(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (null != mProgressListener) {
            mProgressListener.onReceived(values[0]);
        }
    }
}
