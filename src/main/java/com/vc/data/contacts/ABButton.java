/*
 * Address book list entry for an action button. Its label is an app string resource chosen by its
 * type, and only the history button reports itself as recent.
 */
package com.vc.data.contacts;

import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

public class ABButton extends AddressBookItem {

    private Type type;

    public ABButton(Type type) {
        this.type = type;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    public String getText() {
        switch (type) {
            case INVITE:
                return VCEngine.appInfo().getAppCtx().getString(R.string.invite);
            case DIRECTORY:
                return VCEngine.appInfo().getAppCtx().getString(R.string.menu_directory);
            case HISTORY:
                return VCEngine.appInfo().getAppCtx().getString(R.string.tab_history);
        }
        // Reached only when the switch matches no case; the invite label is the default.
        return VCEngine.appInfo().getAppCtx().getString(R.string.invite);
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean isRecent() {
        return type != null && type == Type.HISTORY;
    }

    public enum Type {
        INVITE, DIRECTORY, HISTORY
    }

}
