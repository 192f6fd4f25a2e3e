package com.vc.interfaces;

import android.view.View;

/**
 * Actions a call screen fragment asks of its activity.
 */
public interface OnFragmentIteractionListener {

    void onAddUserClick(View view);

    void showDrawerToggle(boolean show);
}
