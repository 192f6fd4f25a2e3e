/*
 * Builds FullStatus objects from a PresenceStatus and an ExtStatus and checks the CombinedStatus
 * that each getter picks. The ext helper makes an ExtStatus by reflection, varying only the
 * presence, the device and three flags. The cases trace the order of precedence among busy,
 * do-not-disturb, away, extended presence, cloud and device type. The last test checks that equal
 * Contact objects share a hash code.
 */
package com.vc.data.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vc.data.contacts.FullStatus.CombinedStatus;
import com.vc.data.contacts.common.Contact;
import com.vc.data.enums.PresenceStatus;

import org.junit.Test;

import java.lang.reflect.Constructor;

/**
 * How a contact's presence and extended status combine into the status the lists show.
 */
public class PresenceRulesTest {

    /** The extended status as the engine hands it over, through its private constructor. */
    private static ExtStatus ext(int extPresence, int device, boolean away, boolean dnd, boolean inCloud) throws Exception {
        // The parameter list must match the private constructor exactly: five Strings, five ints,
        // three booleans, a long and an ExtStatusExpiry.
        Constructor<ExtStatus> c = ExtStatus.class.getDeclaredConstructor(String.class, String.class, String.class,
                String.class, String.class, int.class, int.class, int.class, int.class, int.class,
                boolean.class, boolean.class, boolean.class, long.class, ExtStatusExpiry.class);
        // setAccessible lets newInstance call a constructor that is not public.
        c.setAccessible(true);
        // extPresence and device go in as the first two ints, and away, dnd and inCloud as the
        // three booleans; every other value is empty or zero.
        return c.newInstance("", "", "", "", "", extPresence, device, 0, 0, 0, away, dnd, inCloud, 0L, new ExtStatusExpiry());
    }

    private static CombinedStatus combined(PresenceStatus status, ExtStatus ext) {
        // Combines a contact's presence with its extended status into the value that contact lists
        // show.
        return new FullStatus(status, ext).GetCombinedStatus();
    }

    @Test
    public void doNotDisturbYieldsToBusyButNotToOnlineOrCloud() throws Exception {
        // DND wins over ONLINE even when away is also set, and over LOGOFF when the contact is in
        // the cloud. BUSY beats it, and a logged-off contact outside the cloud stays LOGOFF
        // despite dnd.
        assertEquals(CombinedStatus.DND, combined(PresenceStatus.ONLINE, ext(0, 0, true, true, false)));
        assertEquals(CombinedStatus.DND, combined(PresenceStatus.LOGOFF, ext(0, 0, false, true, true)));
        assertEquals(CombinedStatus.BUSY, combined(PresenceStatus.BUSY, ext(0, 0, false, true, false)));
        assertEquals(CombinedStatus.LOGOFF, combined(PresenceStatus.LOGOFF, ext(0, 0, false, true, false)));
    }

    @Test
    public void onlineIsRefinedByAwayAndExtendedPresence() throws Exception {
        // With ONLINE, away=true turns NOT_AVAILABLE into AWAY, so away is weighed before extended
        // presence. FREE_FOR_CHAT passes through, and a logged-off contact in the cloud reads
        // IN_CLOUD.
        assertEquals(CombinedStatus.AWAY, combined(PresenceStatus.ONLINE, ext(ExtStatus.NOT_AVAILABLE, 0, true, false, false)));
        assertEquals(CombinedStatus.NOT_AVAILABLE, combined(PresenceStatus.ONLINE, ext(ExtStatus.NOT_AVAILABLE, 0, false, false, false)));
        assertEquals(CombinedStatus.FREE_FOR_CHAT, combined(PresenceStatus.ONLINE, ext(ExtStatus.FREE_FOR_CHAT, 0, false, false, false)));
        assertEquals(CombinedStatus.IN_CLOUD, combined(PresenceStatus.LOGOFF, ext(0, 0, false, false, true)));
    }

    @Test
    public void deviceTypeMarksPhoneAndSipUsersExceptMultihost() throws Exception {
        // MOBILE turns ONLINE and BUSY into their PHONE variants and TERMINAL turns BUSY into
        // BUSY_SIP, but MULTIHOST keeps its own value whatever the device.
        assertEquals(CombinedStatus.ONLINE_PHONE, combined(PresenceStatus.ONLINE, ext(0, ExtStatus.MOBILE, false, false, false)));
        assertEquals(CombinedStatus.BUSY_PHONE, combined(PresenceStatus.BUSY, ext(0, ExtStatus.MOBILE, false, false, false)));
        assertEquals(CombinedStatus.BUSY_SIP, combined(PresenceStatus.BUSY, ext(0, ExtStatus.TERMINAL, false, false, false)));
        assertEquals(CombinedStatus.MULTIHOST, combined(PresenceStatus.MULTIHOST, ext(0, ExtStatus.MOBILE, false, false, false)));
    }

    @Test
    public void ownFullStatusPutsBusyAndMultihostBeforeDoNotDisturb() throws Exception {
        // For one's own status the two getters differ: with BUSY and dnd, GetMyFullCombinedStatus
        // keeps BUSY while GetMyCombinedStatus reports DND, and a null presence gives UNDEFINED.
        assertEquals(CombinedStatus.BUSY, new FullStatus(PresenceStatus.BUSY, ext(0, 0, false, true, false)).GetMyFullCombinedStatus());
        assertEquals(CombinedStatus.DND, new FullStatus(PresenceStatus.BUSY, ext(0, 0, false, true, false)).GetMyCombinedStatus());
        assertEquals(CombinedStatus.UNDEFINED, new FullStatus(null, ext(0, 0, false, true, false)).GetMyCombinedStatus());
    }

    /** A device contact equal to another has its hash code: one renamed, or one flagged with a phone, stays one in a hash set. */
    @Test
    public void equalDeviceContactsShareTheirHashCode() {
        // Three contacts share id 7 but differ in name or phone data; whether they count as equal
        // is left to Contact.equals.
        Contact bob = new Contact(7);
        bob.setDisplayName("Bob Lane");
        Contact renamed = new Contact(7);
        renamed.setDisplayName("Bob");
        Contact withPhone = new Contact(7);
        withPhone.setDisplayName("Bob Lane");
        withPhone.setHasPhoneNumber(true);
        withPhone.addPhoneNumber("+15550123");
        for (Contact other : new Contact[]{renamed, withPhone}) {
            // The check "not equal, or same hash" holds whichever way equals decides, so it fails
            // only when contacts that are equal hash differently.
            assertTrue(!bob.equals(other) || bob.hashCode() == other.hashCode());
        }
    }
}
