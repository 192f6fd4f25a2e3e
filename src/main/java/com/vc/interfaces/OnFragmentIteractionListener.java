package com.vc.interfaces;

/**
 * Implemented by an activity whose fragments ask it to show or hide its navigation drawer toggle.
 */
public interface OnFragmentIteractionListener {

    void showDrawerToggle(boolean show);
}
