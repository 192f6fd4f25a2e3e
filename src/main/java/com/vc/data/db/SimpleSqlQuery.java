/*
 * Bundles a SQL string with its bind arguments. INVALID and isValid mark a query that cannot be
 * run.
 */
package com.vc.data.db;

import android.text.TextUtils;

public class SimpleSqlQuery {

    /**
     * Both parts are null, so isValid returns false for this instance.
     */
    public static final SimpleSqlQuery INVALID = new SimpleSqlQuery(null, null);

    public final String sql;

    public final Object[] bindArgs;

    public SimpleSqlQuery(final String sql, final Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Valid needs non-empty SQL and a non-null array. An empty array still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(sql) && bindArgs != null;
    }

}
