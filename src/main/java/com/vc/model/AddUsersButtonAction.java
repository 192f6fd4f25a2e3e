package com.vc.model;

/**
 * Single-method callback run to add users.
 */
public interface AddUsersButtonAction {
    void addUsers();
}
