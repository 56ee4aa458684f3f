// Stand-in for the parts of datatransport's SQLiteEventStore (transport-runtime) that the served library keeps
// private: its database (getDb), the transport-context id lookup (getTransportContextId) and its Function type.
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public class EventStore {
    public interface Function {
        Object apply(Object input);
    }

    private final SQLiteDatabase database;

    public EventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** The context's row id in transport_contexts (by backend name, priority and extras), or null when it has none. */
    public static Long getContextId(SQLiteDatabase db, TransportContext context) {
        String backend = context.getBackendName();
        String priority = String.valueOf(PriorityMapping.toInt(context.getPriority()));
        byte[] extras = context.getExtras();
        Cursor cursor = extras == null
                ? db.query("transport_contexts", new String[] {"_id"}, "backend_name = ? and priority = ? and extras is null",
                        new String[] {backend, priority}, null, null, null)
                : db.query("transport_contexts", new String[] {"_id"}, "backend_name = ? and priority = ? and extras = ?",
                        new String[] {backend, priority, Base64.encodeToString(extras, Base64.DEFAULT)}, null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
