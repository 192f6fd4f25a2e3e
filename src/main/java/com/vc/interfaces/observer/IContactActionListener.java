/*
 * Receives contact actions keyed by login: profile, call history, chat with a host, or a call by
 * id.
 */
package com.vc.interfaces.observer;

public interface IContactActionListener {

    void showProfile(String login);

    void showCallHistory(String login);

    void showChat(String login, String host);

    void makeCall(String id);
}
