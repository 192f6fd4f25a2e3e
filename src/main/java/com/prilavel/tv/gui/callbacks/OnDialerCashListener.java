/*
 * Callback that receives the filled list of DialerContact entries.
 */
package com.prilavel.tv.gui.callbacks;

import com.prilavel.tv.gui.model.DialerContact;

import java.util.ArrayList;

public interface OnDialerCashListener {


    void onCashFilled(ArrayList<DialerContact> cashedContacts);
}
