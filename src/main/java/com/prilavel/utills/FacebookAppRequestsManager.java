/*
 * Holds shared static state for handling app requests: a public processing state that starts at
 * IDLE and a request list that starts null. A private record type stores one request's id, sender
 * and time value. A private helper turns a timestamp string into a Date, and it logs the error and
 * returns null when the text does not match the pattern.
 */
package com.prilavel.utills;

import com.vc.utils.log.AppLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacebookAppRequestsManager {
    /**
     * Public and static, so any class can read or set it; it moves between the steps listed in the
     * nested enum.
     */
    public static FbAppRequestsProcessingState state = FbAppRequestsProcessingState.IDLE;
    private static final String TAG = "FacebookAppRequestsManager";
    private static final boolean PRINT_LOG = false;
    /**
     * Pattern with a literal T between the date and time and a numeric zone offset such as +0000
     * at the end.
     */
    private static final String REGEX_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static List<AppRequestData> requestsList = null;


    private static class AppRequestData {
        private final String id, sender;
        /**
         * Returned unchanged by getDateMillis, so it is in whatever unit the caller passed.
         */
        private final long unixDate;

        public AppRequestData(final String id, final String sender, final long date) {
            this.id = id;
            this.sender = sender;
            this.unixDate = date;
        }

        public long getDateMillis() {
            return unixDate;
        }

        @Override
        public String toString() {
            return "ID = " + id + " Sender = " + sender + " Date = " + unixDate;
        }
    }

    private static Date dateFormater(final String date) {
        // A new SimpleDateFormat is built on every call; the result is null on ParseException, so
        // callers must check for null.
        final DateFormat dateFormat = new SimpleDateFormat(REGEX_TIME_PATTERN);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            AppLogger.printStackTraceI(e);
        }
        return null;
    }


    public static void processFbAppRequests() {
    }

    public enum FbAppRequestsProcessingState {
        IDLE,
        GET_APP_REQUESTS, SAVE_REQUESTS, REMOVE_APP_REQUESTS, RECEIVING_CONTACTS_LIST
    }

}
