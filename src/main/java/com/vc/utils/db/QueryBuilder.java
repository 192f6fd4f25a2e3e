package com.vc.utils.db;

/**
 * SQL pieces with placeholders for their values.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** column IN (?,?,...) with count placeholders, e.g. "_id IN (?,?)" for two. */
    public static String createInStatement(String column, int count) {
        StringBuilder statement = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            statement.append(i == 0 ? "?" : ",?");
        }
        return statement.append(')').toString();
    }

    public static String dropTableQuery(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }
}
