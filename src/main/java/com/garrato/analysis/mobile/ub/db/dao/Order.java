/*
 * Two sort directions, whose getValue gives the SQL keyword "ASC" or "DESC" for an ORDER BY
 * clause.
 */
package com.garrato.analysis.mobile.ub.db.dao;

/**
 * Sort direction of a log query, as SQL's ORDER BY keyword.
 */
public enum Order {
    ASC("ASC"),
    DESC("DESC");

    private final String value;

    Order(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
