/*
 * Keeps counts of online contacts per address-book group, keyed by group id. Counting looks up
 * each peer through the contacts manager and runs as tasks on the single background executor.
 * Counts therefore reach the map some time after calculateOnlineUsers returns, and readers get a
 * copy. One path counts a single ABGroupItem; the other counts every group last given to
 * updateGroups or addGroup.
 */
package com.vc.gui.logic;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABGroupItem;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.data.ContactGroupDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ContactsManagerProvider;

public class GroupCountHolder {
    private static GroupCountHolder instance;
    private final HashMap<Integer, Integer> onlineUsersMap = new HashMap<>();
    /**
     * Counting runs on one background thread; the map is written there under its own lock, and
     * getOnlineUsersMap hands out a copy taken under the same lock.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private IContactsManager getContactsManager() {
        return ContactsManagerProvider.get();
    }

    /**
     * Created lazily on the first call, then the same instance is returned.
     */
    public static GroupCountHolder getInstance() {
        if (instance == null) {
            instance = new GroupCountHolder();
        }
        return instance;
    }

    /**
     * A group with a null or empty peer set writes nothing, so any earlier count for its id stays.
     */
    private void doCountOnlineUsers(ABGroupItem abGroupItem) {
        if (abGroupItem != null) {
            Set<String> peers = abGroupItem.getGroupInfo().GetPeers();
            if (peers != null && !peers.isEmpty()) {
                int onlineCount = 0;
                for (String id : peers) {
                    ContactInfo peerInfo = getContactsManager().GetContact(id);
                    if (peerInfo != null && peerInfo.GetFullStatus().IsOnline()) {
                        onlineCount++;
                    }
                }
                synchronized (onlineUsersMap) {
                    onlineUsersMap.put(abGroupItem.getGroupInfo().GetId(), onlineCount);
                }
            }
        }
    }

    public void calculateOnlineUsers(ABGroupItem abGroupItem) {
        executorService.submit(() -> doCountOnlineUsers(abGroupItem));
    }

    /** The address book's groups (PeerStorage), whose online counts calculateOnlineUsers() renews. */
    private final HashMap<Integer, ContactGroupDescription> groups = new HashMap<>();

    /**
     * Replaces the known groups: groups missing from the new load are dropped, and a null array
     * leaves none.
     */
    public void updateGroups(ContactGroupDescription[] loadedGroups) {
        groups.clear();
        if (loadedGroups != null) {
            for (ContactGroupDescription group : loadedGroups) {
                addGroup(group);
            }
        }
    }

    /**
     * A group whose id is already held replaces the earlier entry.
     */
    public void addGroup(ContactGroupDescription group) {
        groups.put(group.getID(), group);
    }

    public void calculateOnlineUsers() {
        // Iterates a copy of the values so the submitted tasks never read the live map; a group
        // with an empty peer list gets a count of 0.
        for (ContactGroupDescription group : new ArrayList<>(groups.values())) {
            executorService.submit(() -> {
                int onlineCount = 0;
                for (String id : group.getPeerList()) {
                    ContactInfo peerInfo = getContactsManager().GetContact(id);
                    if (peerInfo != null && peerInfo.GetFullStatus().IsOnline()) {
                        onlineCount++;
                    }
                }
                synchronized (onlineUsersMap) {
                    onlineUsersMap.put(group.getID(), onlineCount);
                }
            });
        }
    }

    public HashMap<Integer, Integer> getOnlineUsersMap() {
        synchronized (onlineUsersMap) {
            return new HashMap<>(onlineUsersMap);
        }
    }
}
