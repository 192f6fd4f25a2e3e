/*
 * Checks under Robolectric that, after an app start, opening the authenticator screen registers
 * exactly one account of the app's type with automatic contact sync.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.prilavel.app.AppStart;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActivityTest {

    /** After a start, adding the app's account (the screen the account authenticator opens) creates it with contact sync on. */
    @Test
    public void addingTheAccountTurnsContactSyncOn() throws Exception {
        AppStart.launch();
        // setup() takes the screen through create, start and resume before the account store is
        // read.
        Robolectric.buildActivity(AuthenticatorActivity.class).setup();
        Account account = new Account(VCEngine.appInfo().getAccountName(), VCEngine.appInfo().getAccountType());
        // Account equality compares name and type, so a second account of this type would fail the
        // check.
        assertArrayEquals(new Account[] {account}, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(account.type));
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
    }
}
