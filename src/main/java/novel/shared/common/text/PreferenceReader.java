/*
 * Appends column names, operators and values to a caller's StringBuilder to form where clauses for
 * the book table. The clause then ends with the user filter from BookInfoManager. Each helper
 * returns the same builder, so calls can be chained.
 */
package novel.shared.common.text;

import app.download.db.BookInfoManager;
import app.download.provider.SearchBoxDownloadColumns;

/**
 * Builds the where clauses of the book table, one column at a time.
 */
public class PreferenceReader {
    public static StringBuilder appendColumn(SearchBoxDownloadColumns column, StringBuilder builder, String suffix) {
        // Uses the enum constant's name() as the column text.
        return builder.append(column.name()).append(suffix);
    }

    public static StringBuilder appendColumnValue(SearchBoxDownloadColumns column, StringBuilder builder,
            String operator, int value, String suffix) {
        // Adds no spaces or quotes; for example, column X, operator "=", value 3 and suffix " AND
        // " give "X=3 AND ".
        return builder.append(column.name()).append(operator).append(value).append(suffix);
    }

    /**
     * Ends the clause with the current user's filter.
     */
    public static String withUserFilter(BookInfoManager manager, StringBuilder builder) {
        // Returns the finished string, and the builder keeps the appended filter too.
        return builder.append(manager.getAndUserFilter()).toString();
    }
}
