/*
 * Redeclares SupportSQLiteQuery's SQL text and argument binding methods; EventContextQuery
 * implements it.
 */
package app.events;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public interface QueryBinding extends SupportSQLiteQuery {
    String getSql();
    void bindTo(SupportSQLiteProgram statement);
}
