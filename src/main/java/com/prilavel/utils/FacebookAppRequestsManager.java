/*
 * Shared static state for processing app requests. It holds a public processing state that starts
 * at IDLE, a public request list that starts as null, and a helper that parses timestamps in the
 * pattern yyyy-MM-dd'T'HH:mm:ssZ. Any code can read or replace the state and list fields, because
 * both are public and static.
 */
package com.prilavel.utils;

import com.vc.utils.log.AppLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacebookAppRequestsManager {
    private static final boolean PRINT_LOG = false;
    private static final String REGEX_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String TAG = "FacebookAppRequestsManager";
    public static FbAppRequestsProcessingState state = FbAppRequestsProcessingState.IDLE;
    public static List<AppRequestData> requestsList = null;

    /**
     * Builds a new SimpleDateFormat with the default locale on each call. If the text does not
     * match the pattern, it logs the ParseException stack trace and returns null, so callers must
     * check for null.
     */
    private static Date dateFormater(String strDate) {
        Date date = null;
        DateFormat ft = new SimpleDateFormat(REGEX_TIME_PATTERN);
        try {
            date = ft.parse(strDate);
        } catch (ParseException e){
            AppLogger.printStackTraceI(e);
        }
        return date;
    }

    public static void processFbAppRequests() {

    }

    /**
     * Immutable record of one request. getDateMillis returns the stored unixDate unchanged, so the
     * unit is whatever the creator passed in.
     */
    private static class AppRequestData {
        private final String id;
        private final String sender;
        private final long unixDate;

        public AppRequestData(String id, String sender, long unixDate) {
            this.id = id;
            this.sender = sender;
            this.unixDate = unixDate;
        }

        public long getDateMillis(){
            return unixDate;
        }

        @Override
        public String toString() {
            return "ID = " + id + " Sender = " + sender + " Date = " + unixDate;
        }
    }

    /**
     * Stages the shared state field can hold; IDLE is its starting value.
     */
    public enum FbAppRequestsProcessingState {
        IDLE,
        GET_APP_REQUESTS,
        SAVE_REQUESTS,
        REMOVE_APP_REQUESTS,
        RECEIVING_CONTACTS_LIST
    }
}
