/*
 * Comparison kinds, from equality and null tests to ranges, set membership and pattern matches.
 */
package app.db.download;

/**
 * Comparison that a WhereClause puts after its column.
 */
public enum SqlOperator {
    EQ, IS_NULL, IS_NOT_NULL, NOT_EQ, GT, GT_EQ, LT, LT_EQ, BETWEEN, NOT_BETWEEN, IN, NOT_IN, LIKE, NOT_LIKE
}
