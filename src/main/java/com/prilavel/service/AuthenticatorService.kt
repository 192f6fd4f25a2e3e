/*
 * Connects the system account framework to an AbstractAccountAuthenticator. onCreate builds the
 * authenticator once per service instance and onBind returns its binder, so binding relies on
 * onCreate having run, which the service lifecycle ensures. addAccount answers with an intent that
 * opens AuthenticatorActivity, and hasFeatures answers false. Property, credential and token
 * requests throw.
 */
package com.prilavel.service

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.vc.gui.activities.AuthenticatorActivity

/**
 * The account authenticator that xml/authenticator declares for the app's account type. Adding an
 * account from the system settings opens AuthenticatorActivity, which creates it; the account
 * holds no password or token, so every other request is refused.
 */
class AuthenticatorService : Service() {

    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder

    private class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

        override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            requiredFeatures: Array<out String>?,
            options: Bundle?
        ): Bundle {
            // No account is created here; the account manager starts the returned intent instead.
            // The response is passed along with it, so the activity can report its outcome to the
            // caller.
            val intent = Intent(context, AuthenticatorActivity::class.java)
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
        }

        /**
         * Every feature query gets false, so a caller that filters accounts by required features
         * finds none.
         */
        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
            Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

        /**
         * Properties, credentials and tokens are unsupported. Each of these calls throws instead
         * of returning a result bundle.
         */
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle =
            throw UnsupportedOperationException()

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle =
            throw UnsupportedOperationException()

        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle =
            throw UnsupportedOperationException()

        override fun getAuthTokenLabel(authTokenType: String?): String = throw UnsupportedOperationException()

        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle =
            throw UnsupportedOperationException()
    }
}
