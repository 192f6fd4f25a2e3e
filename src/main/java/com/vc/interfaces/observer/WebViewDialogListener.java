package com.vc.interfaces.observer;

import com.vc.data.WebAuthData;

/**
 * Base dialog callback interface
 *
 */
public interface WebViewDialogListener {

	/**
	 * The user has cancelled the dialog
	 */
    void onCancel();
    
    /**
     * The user data was successfully entered and caught
     * @param authData what the user filled in the dialog
     */
    void onDataCatched(WebAuthData authData);

    /**
     * User successfully authorized on third party portal
     * @param authData authorization parameters
     * @param login id of user on third party portal
     */
    void onAuthDataCatched(WebAuthData authData, String login);
    
}
