/*
 * Host activity for group editing. It switches between an add-users screen and an edit-group
 * screen, each given a list of address-book peers, and it exposes the support action bar calls.
 */
package com.vc.interfaces;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public interface IEditGroupActivity {
    void showAddUsersFragment(List<ABPeerItem> users);

    void showEditGroupFragment(List<ABPeerItem> users);

    void setSupportActionBar(Toolbar toolbar);

    ActionBar getSupportActionBar();
}
