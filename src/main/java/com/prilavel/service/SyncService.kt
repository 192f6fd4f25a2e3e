package com.prilavel.service

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder

/**
 * Hosts the contacts sync adapter that xml/syncadapter declares for the app's account, which App
 * registers for periodic sync. The call and chat rows are written into the contacts by the
 * address book itself (ContactsManager), so a sync pass has nothing to fetch and only completes.
 */
class SyncService : Service() {

    override fun onCreate() {
        super.onCreate()
        synchronized(lock) {
            if (syncAdapter == null) syncAdapter = SyncAdapter(applicationContext)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = syncAdapter?.syncAdapterBinder

    private class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {
        override fun onPerformSync(
            account: Account,
            extras: Bundle,
            authority: String,
            provider: ContentProviderClient,
            syncResult: SyncResult
        ) {
        }
    }

    companion object {
        /**
         * One adapter per process, as the platform binds the service from several threads.
         */
        private val lock = Any()
        private var syncAdapter: SyncAdapter? = null
    }
}
