package unnamed;

import com.vc.model.ContactsManager;
import com.vc.model.VCEngine;

/**
 * Short way to the contacts manager of VCEngine's managers; callers reach it under several names,
 * all of which give the same manager.
 */
public final class ContactsManagerProvider {
    private ContactsManagerProvider() {
    }

    public static ContactsManager get() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    public static ContactsManager getInstance() {
        return get();
    }

    public static ContactsManager getContactsManager() {
        return get();
    }

    public static ContactsManager getManager() {
        return get();
    }

    public static ContactsManager contactsManager() {
        return get();
    }
}
