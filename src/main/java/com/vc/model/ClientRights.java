/*
 * Turns the integer rights mask from FSM.GetRights into one final boolean field per permission.
 * The low four bits hold a client type, which counts as valid only when it equals
 * CLIENT_TYPE_TRUE_CONF. Bits 4 to 23, 28 and 29 each stand for one permission. The no-argument
 * constructor and DEFAULT_RIGHTS grant all of them, while currentRights reads the live mask.
 * Tracing and toString can print the mask bit by bit.
 */
package com.vc.model;

import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.TraceHelper;

import unnamed.JniManagerProvider;

public class ClientRights
{
    /**
     * When true, each checkRight call traces the mask, the masked value and the comparison; false
     * keeps it silent.
     */
    private static final boolean PRINT_LOG = false;
    private static final String TAG = ClientRights.class.getSimpleName();
    public static final int CLIENT_TYPE_FORBIDDEN = 0;
    public static final int CLIENT_TYPE_TRUE_CONF = 1;
    public static final int CLIENT_TYPE_ADVISOR = 2;
    /**
     * Masks the four-bit client type field, which is compared as one value, not as flags. Rights
     * 17 gives 17 & 15 = 1, which is valid; rights 2 gives 2, which is not.
     */
    public static final int UR_CLIENT_TYPE = 15;
    public static final int UR_CAN_LOGIN = 1 << 4;
    public static final int UR_COMM_MULTI = 1 << 5;
    public static final int UR_COMM_PASSWORDMULTI = 1 << 6;
    public static final int UR_COMM_CREATEMULTI = 1 << 7;
    public static final int UR_COMM_SEARCHEXISTS = 1 << 8;
    public static final int UR_COMM_EDITAB = 1 << 9;
    public static final int UR_COMM_BROADCAST = 1 << 10;
    public static final int UR_COMM_FILETRANSFER = 1 << 11;
    public static final int UR_COMM_WHITEBOARD = 1 << 12;
    public static final int UR_COMM_SLIDESHOW = 1 << 13;
    public static final int UR_COMM_UPDATEAB = 1 << 14;
    public static final int UR_COMM_CALL = 1 << 15;
    public static final int UR_COMM_APPCALLLOG = 1 << 16;
    public static final int UR_COMM_DSHARING = 1 << 17;
    public static final int UR_COMM_RECORDING = 1 << 18;
    public static final int UR_COMM_EDITGROUP = 1 << 19;
    public static final int UR_COMM_HDVIDEO = 1 << 20;
    public static final int UR_COMM_CHANGEPASSWORD = 1 << 21;
    public static final int UR_COMM_DIALER = 1 << 22;
    public static final int UR_COMM_EDITDIAL = 1 << 23;

    /**
     * Bits 24 to 27 have no constant and are not decoded.
     */
    public static final int UR_COMM_MOBILEPROACCOUNT = 1 << 28;
    public static final int UR_COMM_PROACCOUNT = 1 << 29;

    /**
     * Built from the all-granted mask, so every boolean field is true.
     */
    public static final ClientRights DEFAULT_RIGHTS = new ClientRights();

    private static JniMethodConvention getJniManager()
    {
        return JniManagerProvider.getJniManager();
    }

    /**
     * Returns null when FSM.GetRights throws IllegalStateException, so callers must check for
     * null.
     */
    public static ClientRights currentRights()
    {
        try
        {
            return new ClientRights(FSM.GetRights());
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prints each value in 32-digit binary and decimal, then whether the masked value equals the
     * expected one.
     */
    private static void printRightInfo(int rights, int mask, int expect)
    {
        TraceHelper.printTraceMethodName("Rights value    " + toFullBinaryString(rights) + " " + rights);
        TraceHelper.printTraceMethodName("Rights mask     " + toFullBinaryString(mask) + " " + mask);
        final int result = (rights & mask);
        TraceHelper.printTraceMethodName("Rights result   " + toFullBinaryString(result) + " " + (result));
        TraceHelper.printTraceMethodName("Expected result " + toFullBinaryString(expect) + " " + (expect));
        TraceHelper.printTraceMethodName("Check result    " + ((result) == expect));
    }

    /**
     * Left-pads the binary digits with zeros to 32 characters, so 5 becomes 29 zeros followed by
     * "101". Negative values already have 32 digits and pass through unchanged.
     */
    private static String toFullBinaryString(int value)
    {
        String res = Integer.toBinaryString(value);
        if (res.length() < 32)
        {
            StringBuilder sb = new StringBuilder(32);
            final int len = 32 - res.length();
            for (int i = 0; i < len; i++)
            {
                sb.append('0');
            }
            res = sb.append(res).toString();
        }
        return res;
    }

    public final boolean validClientType;
    public final boolean login;
    public final boolean startMulticonference;
    public final boolean multiconferencePassword;
    public final boolean createMulticonference;
    public final boolean searchFiles;
    public final boolean addOrDeleteContacts;
    public final boolean udpVideoBroadcast;
    public final boolean sendFiles;
    public final boolean useWhiteBoard;
    public final boolean useSlideshow;
    public final boolean editUserNames;
    public final boolean call;
    public final boolean ignoreServerCallHistory;
    public final boolean useDesktopSharing;
    public final boolean recordConference;
    public final boolean editAbGroups;
    public final boolean sendHdVideo;
    public final boolean changePassword;
    public final boolean callToMobileNumbers;
    public final boolean editAbPhoneNumbers;
    public final boolean mobileProAccount;
    public final boolean proAccount;

    /**
     * The raw mask from which all boolean fields were derived; it is kept for toString and the
     * trace.
     */
    public final int rights;

    public ClientRights()
    {
        // CLIENT_TYPE_FORBIDDEN is 0 and adds nothing. The total is client type 1 plus bits 4 to
        // 23, 28 and 29, which is 0x30FFFFF1, or 822083569.
        this(CLIENT_TYPE_FORBIDDEN | CLIENT_TYPE_TRUE_CONF | UR_CAN_LOGIN | UR_COMM_MULTI | UR_COMM_PASSWORDMULTI
                | UR_COMM_CREATEMULTI | UR_COMM_SEARCHEXISTS | UR_COMM_EDITAB | UR_COMM_BROADCAST
                | UR_COMM_FILETRANSFER | UR_COMM_WHITEBOARD | UR_COMM_SLIDESHOW | UR_COMM_UPDATEAB | UR_COMM_CALL
                | UR_COMM_APPCALLLOG | UR_COMM_DSHARING | UR_COMM_RECORDING | UR_COMM_EDITGROUP | UR_COMM_HDVIDEO
                | UR_COMM_CHANGEPASSWORD | UR_COMM_DIALER | UR_COMM_EDITDIAL | UR_COMM_MOBILEPROACCOUNT
                | UR_COMM_PROACCOUNT);
    }

    /**
     * Every field is computed once here and is final, so an instance is a snapshot; reading
     * changed rights needs a new instance, for example from currentRights.
     */
    public ClientRights(int rights)
    {
        super();
        this.rights = rights;
        validClientType = checkRight(UR_CLIENT_TYPE, CLIENT_TYPE_TRUE_CONF);
        login = checkRight(UR_CAN_LOGIN);
        startMulticonference = checkRight(UR_COMM_MULTI);
        multiconferencePassword = checkRight(UR_COMM_PASSWORDMULTI);
        createMulticonference = checkRight(UR_COMM_CREATEMULTI);
        searchFiles = checkRight(UR_COMM_SEARCHEXISTS);
        addOrDeleteContacts = checkRight(UR_COMM_EDITAB);
        udpVideoBroadcast = checkRight(UR_COMM_BROADCAST);
        sendFiles = checkRight(UR_COMM_FILETRANSFER);
        useWhiteBoard = checkRight(UR_COMM_WHITEBOARD);
        useSlideshow = checkRight(UR_COMM_SLIDESHOW);
        editUserNames = checkRight(UR_COMM_UPDATEAB);
        call = checkRight(UR_COMM_CALL);
        ignoreServerCallHistory = checkRight(UR_COMM_APPCALLLOG);
        useDesktopSharing = checkRight(UR_COMM_DSHARING);
        recordConference = checkRight(UR_COMM_RECORDING);
        editAbGroups = checkRight(UR_COMM_EDITGROUP);
        sendHdVideo = checkRight(UR_COMM_HDVIDEO);
        changePassword = checkRight(UR_COMM_CHANGEPASSWORD);
        callToMobileNumbers = checkRight(UR_COMM_DIALER);
        editAbPhoneNumbers = checkRight(UR_COMM_EDITDIAL);
        mobileProAccount = checkRight(UR_COMM_MOBILEPROACCOUNT);
        proAccount = checkRight(UR_COMM_PROACCOUNT);
    }

    /**
     * Needs every bit of the mask to be set; for the single-bit masks used here, that means the
     * bit is on.
     */
    private boolean checkRight(int mask)
    {
        return checkRight(mask, mask);
    }

    /**
     * Masks first, then compares with the exact expected value. This lets the client type check
     * require the value 1 in bits 0 to 3, not just any set bit.
     */
    private boolean checkRight(int mask, int expectResult)
    {
        if (ClientRights.PRINT_LOG)
        {
            ClientRights.printRightInfo(rights, mask, expectResult);
        }
        return (rights & mask) == expectResult;
    }

    @Override
    public String toString()
    {
        // Lists bits from least significant upward: entry [i] reads charAt(31 - i), so [0] is bit
        // 0 and [4] is the login bit.
        final String bits = toFullBinaryString(rights);
        StringBuilder sb = new StringBuilder("bits:\n");
        final int last = bits.length() - 1;
        for (int i = 0; i < bits.length(); i++)
        {
            sb.append('[').append(i).append("]\t").append(bits.charAt(last - i)).append('\n');
        }
        return "ClientRights [rights=" + rights + ", validClientType=" + validClientType + ", login=" + login
                + ", startMulticonference=" + startMulticonference + ", multiconferencePassword="
                + multiconferencePassword + ", createMulticonference=" + createMulticonference + ", searchFiles="
                + searchFiles + ", addOrDeleteContacts=" + addOrDeleteContacts + ", udpVideoBroadcast="
                + udpVideoBroadcast + ", sendFiles=" + sendFiles + ", useWhiteBoard=" + useWhiteBoard
                + ", useSlideshow=" + useSlideshow + ", editUserNames=" + editUserNames + ", call=" + call
                + ", ignoreServerCallHistory=" + ignoreServerCallHistory + ", useDesktopSharing=" + useDesktopSharing
                + ", recordConference=" + recordConference + ", editAbGroups=" + editAbGroups + ", sendHdVideo="
                + sendHdVideo + ", changePassword=" + changePassword + ", callToMobileNumbers=" + callToMobileNumbers
                + ", editAbPhoneNumbers=" + editAbPhoneNumbers + ", mobileProAccount=" + mobileProAccount
                + ", proAccount=" + proAccount + "\n" + sb + "]";
    }
}
