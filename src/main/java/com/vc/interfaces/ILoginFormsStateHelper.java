package com.vc.interfaces;

import com.vc.model.LoginFormsStateHelper.LogginFormsStates;

/**
 * Which login form the app shows, kept across the login steps.
 */
public interface ILoginFormsStateHelper extends IManagers {
    void setSelectServer(boolean select);
    void resetFormStates();
    LogginFormsStates getState();
}
