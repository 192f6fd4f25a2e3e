/*
 * Registry through which code reaches the app's managers, in three groups. Data holds preferences,
 * contacts and notifications. App logic holds connection, proxy, network, codecs, native calls,
 * conference sessions and login forms. Hardware holds the battery. Callers first call a group
 * getter and then a manager getter, for example getAppLogic().getCodecManager().
 */
package com.vc.interfaces;

import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.session_manager.SessionManager;

public interface IManagersStorage {
    DataManagers getData();

    LogicManagers getAppLogic();

    HardwareManagers getHardware();

    //region Data
    interface DataManagers {
        IPreferenceHolder getPreferenceHolder();

        IContactsManager getContactsManager();

        INotificationHandler getNotificationHandler();
    }
    //endregion

    //region Hardware
    interface HardwareManagers {
        IBatteryHelper getBattery();
    }
    //endregion

    //region AppLogic
    interface LogicManagers {
        IConnectionChangesHandler getConnectionChangesHandler();

        IProxyManager getProxyManager();

        ICheckNetworkHelper getCheckNetworkHelper();

        ICodecHelper getCodecManager();

        JniMethodConvention getJniManager();

        SessionManager getConferenceManager();

        ILoginFormsStateHelper getLoginFormsStateHelper();
    }
    //endregion
}
