package unnamed;

import com.vc.model.ContactsManager;
import com.vc.model.VCEngine;

/** The engine's contacts manager, under each name its callers use. */
public final class ContactsManagerProvider {

    private ContactsManagerProvider() {
    }

    public static ContactsManager get() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    public static ContactsManager getContactsManager() {
        return get();
    }

    public static ContactsManager getInstance() {
        return get();
    }

    public static ContactsManager getManager() {
        return get();
    }

    public static ContactsManager contactsManager() {
        return get();
    }

    public static ContactsManager a() {
        return get();
    }
}
