package com.vc.data.metadata.databases;

import com.vc.utils.db.QueryBuilder;

/**
 * Calls history database scheme: the call types and the calls, each call pointing at its type.
 */
public class CallsHistory {

    /**
     * Database tables
     */
    public static final class Tables {

        /**
         * One row per CallTypes value: its toInt as _id and its name.
         */
        public static final class CallType {

            public static final String NAME = "calls_type";

            public static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS " + NAME + " ("
                    + "_id INTEGER PRIMARY KEY, "
                    + "name TEXT NOT NULL)";

            public static final String DROP_QUERY = QueryBuilder.dropTableQuery(NAME);

            private CallType() {}
        }

        /**
         * One row per call of the user my_user_id with the peer user_id.
         */
        public static final class Calls {

            public static final String NAME = "calls";

            public static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS " + NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "call_type INTEGER REFERENCES " + CallType.NAME + "(_id), "
                    + "my_user_id TEXT, "
                    + "user_id TEXT, "
                    + "user_name TEXT, "
                    + "call_time INTEGER, "
                    + "notify_type INTEGER DEFAULT 0)";

            public static final String DROP_QUERY = QueryBuilder.dropTableQuery(NAME);

            private Calls() {}
        }

        private Tables() {}
    }
}
