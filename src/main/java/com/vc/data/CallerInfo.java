package com.vc.data;

import android.net.Uri;

public class CallerInfo {

	public String name;
	/**
	 * Content URI of the matched contact.
	 */
	public Uri contactContentUri; 	// The contact's content URI
	public Long personId;
	public boolean contactExists;
	public Uri photoUri; 	// The URI of the contact photo
	public Long photoId;  	// The ID of the photo
	
}
