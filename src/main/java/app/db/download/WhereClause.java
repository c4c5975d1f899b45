/*
 * Builds one SQL selection fragment and its bound arguments for a single column test. For example,
 * new WhereClause("bookname", SqlOperator.IN, "a", "b") yields "bookname IN (?, ?)" with args a,
 * b. getArgs copies the collected arguments into an array.
 */
package app.db.download;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.Vector;

public class WhereClause {

    public Vector<String> args;
    public ContentValues values;
    public StringBuilder selection;

    public WhereClause(String column, SqlOperator whereCondition, String...args) {
        selection = new StringBuilder();
        selection.append(column);
        switch (whereCondition) {
            case EQ:
                selection.append(" = ?");
                break;
            case IS_NULL:
                selection.append(" IS NULL");
                break;
            case IS_NOT_NULL:
                selection.append(" IS NOT NULL");
                break;
            case NOT_EQ:
                selection.append(" != ?");
                break;
            case GT:
                selection.append(" > ?");
                break;
            case GT_EQ:
                selection.append(" >= ?");
                break;
            case LT:
                selection.append(" < ?");
                break;
            case LT_EQ:
                selection.append(" <= ?");
                break;
            // The BETWEEN forms bind two args, low then high, in that order.
            case BETWEEN:
                selection.append(" BETWEEN ? AND ?");
                break;
            case NOT_BETWEEN:
                selection.append(" NOT BETWEEN ? AND ?");
                break;
            case IN:
                // IN and NOT_IN size the list from args.length, so the placeholder count matches
                // the values; with no args the text becomes "IN ()".
                selection.append(" IN (").append(placeholders(args.length)).append(")");
                break;
            case NOT_IN:
                selection.append(" NOT IN (").append(placeholders(args.length)).append(")");
                break;
            case LIKE:
                selection.append(" LIKE ?");
                break;
            case NOT_LIKE:
                selection.append(" NOT LIKE ?");
                break;
            // An operator not listed adds nothing after the column name.
            default:
                break;
        }


        if (this.args == null) {
            this.args = new Vector<String>();
        }
        this.args.addAll(Arrays.asList(args));
    }

    /**
     * Returns a new array on each call, so callers can change it without touching args.
     */
    public String[] getArgs() {
        String[] retVal = new String[this.args.size()];
        this.args.copyInto(retVal);
        return retVal;
    }

    /**
     * Example: count 3 gives "?, ?, ?"; count 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
