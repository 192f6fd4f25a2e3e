/*
 * Holds constants shared across the app: the default port, a request code, call-id and address
 * symbols, HTTP header data and user-rights bit masks.
 */
package com.vc.data;

public class Consts {
    
    public static final int DEFAULT_PORT = 4307;    // default port
    
    public static final int VOICE_SEARCH_REQUEST_CODE = 555;
    
    public static final String AT_SYMBOL = "@";
    
	/**
	 * Parallel arrays: each header name pairs with the value at the same index.
	 */
	public static final String[] ALPHA_WEB_HEADER_NAME = new String[]{"Authorization"};
	public static final String[] ALPHA_WEB_HEADER_VAL = new String[]{"Basic CREDENTIALS_PLACEHOLDER"};
	
	public static final int PREFERED_MIN_LIST_VIEW_ITEMS_VISIBLE_COUNT = 5;
	
	public static final String CALL_ID_PREFIX_FB = "#fb:";
	
    /**
     * Indicates rights to change password.
     */
    public static final int UR_COMM_CHANGEPASSWORD = 0x200000;
    /**
     * Indicates rights to mobile PRO account.
     */
    public static final int UR_COMM_MOBILEPROACCOUNT = 0x10000000;
}
