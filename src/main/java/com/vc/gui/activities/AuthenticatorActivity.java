/*
 * Account-authenticator screen that shows no UI. On creation it adds the app's account, turns on
 * automatic contacts sync for that account, returns the account name and type as the authenticator
 * result, and closes. The name and type both come from VCEngine.appInfo(), so the account added
 * and the extras returned always match.
 */
package com.vc.gui.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.vc.model.VCEngine;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    private AccountManager mAccountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, VCEngine.appInfo().getAccountName());
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, VCEngine.appInfo().getAccountType());

        Account account = new Account(VCEngine.appInfo().getAccountName(), VCEngine.appInfo().getAccountType());
        mAccountManager = AccountManager.get(this);
        // Added with no password and no user data, so no credentials are stored here.
        mAccountManager.addAccountExplicitly(account, null, null);
        // Lets the system sync the contacts provider for this account without a manual sync
        // request.
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        // Must run before finish(), because AccountAuthenticatorActivity hands this bundle to the
        // waiting authenticator response when the activity finishes.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

}
