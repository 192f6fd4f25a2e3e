/*
 * Checks that an IN clause gets one comma-separated placeholder per value, with no trailing comma.
 */
package com.vc.utils.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryBuilderTest {

    @Test
    public void inStatementHasOnePlaceholderPerValue() {
        assertEquals("_id IN (?,?,?)", QueryBuilder.createInStatement("_id", 3));
        assertEquals("data1 IN (?)", QueryBuilder.createInStatement("data1", 1));
    }
}
