/*
 * Multi-purpose class whose two Object fields change meaning with the constructor and the method
 * used. As a QueryBinding, cache is the SQL string and counter is the argument array that bindTo
 * binds. As an EventStore.Function, apply treats the fields as an event store and a transport
 * context and reports whether any event exists for that context; as a critical section, execute
 * loads that context's batch. Every read is an unchecked cast, so a caller must use each method
 * only with matching constructor arguments.
 */
package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.sqlite.db.SupportSQLiteProgram;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import store.EventStore;

public final class EventContextQuery implements QueryBinding, SynchronizationGuard.CriticalSection, EventStore.Function {

    /**
     * Read through casts; each method states what the fields must hold.
     */
    public final Object cache;
    public final Object counter;

    public EventContextQuery() {
        cache = new ConcurrentHashMap();
        counter = new AtomicInteger(0);
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) cache;
        TransportContext eventContext = (TransportContext) counter;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // With no stored context id, no event can reference the context, so the answer is false
        // without a query.
        Long contextId = EventStore.getContextId(database, eventContext);
        Boolean found;
        if (contextId == null) {
            found = Boolean.FALSE;
        } else {
            // Queries through the store's own database rather than the one passed in; LIMIT 1
            // stops at the first match, and the cursor is closed in finally.
            Cursor cursor = eventStore.getDatabase()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                found = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return found;
    }

    @Override
    public final String getSql() {
        // Here cache must hold the SQL string.
        return (String) cache;
    }

    @Override
    public final int getArgCount() {
        // A null argument array counts as zero arguments.
        return counter == null ? 0 : ((Object[]) counter).length;
    }

    @Override
    public final Object execute() {
        // The uploader's critical section: the event store's batch for this transport context.
        return ((com.google.android.datatransport.runtime.scheduling.persistence.EventStore) cache).loadBatch((TransportContext) counter);
    }

    @Override
    public final void bindTo(SupportSQLiteProgram statement) {
        // Arguments bind at 1-based positions. Example: {"a", 5, null} binds a string at 1, long 5
        // at 2 and null at 3.
        Object[] args = (Object[]) counter;
        if (args != null) {
            int length = args.length;
            for (int i = 0; i < length; i++) {
                Object obj = args[i];
                int i2 = i + 1;
                if (obj == null) {
                    statement.bindNull(i2);
                } else if (obj instanceof byte[]) {
                    statement.bindBlob(i2, (byte[]) obj);
                } else if (obj instanceof Float) {
                    // Float is widened to double and Boolean becomes 1 or 0; any other type throws
                    // IllegalArgumentException.
                    statement.bindDouble(i2, ((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    statement.bindDouble(i2, ((Double) obj).doubleValue());
                } else if (obj instanceof Long) {
                    statement.bindLong(i2, ((Long) obj).longValue());
                } else if (obj instanceof Integer) {
                    statement.bindLong(i2, (long) ((Integer) obj).intValue());
                } else if (obj instanceof Short) {
                    statement.bindLong(i2, (long) ((Short) obj).shortValue());
                } else if (obj instanceof Byte) {
                    statement.bindLong(i2, (long) ((Byte) obj).byteValue());
                } else if (obj instanceof String) {
                    statement.bindString(i2, (String) obj);
                } else if (obj instanceof Boolean) {
                    statement.bindLong(i2, ((Boolean) obj).booleanValue() ? 1 : 0);
                } else {
                    throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i2 + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    public EventContextQuery(IBinder iBinder) throws RemoteException {
        String interfaceDescriptor = iBinder.getInterfaceDescriptor();
        // A platform IMessenger binder goes into cache and the compat interface into counter; the
        // other field stays null.
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.cache = new Messenger(iBinder);
            this.counter = null;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
            this.counter = new com.google.android.gms.cloudmessaging.zza(iBinder);
            this.cache = null;
        } else {
            String valueOf = String.valueOf(interfaceDescriptor);
            if (valueOf.length() != 0) {
                "Invalid interface descriptor: ".concat(valueOf);
            }
            // Any other descriptor, including null, throws RemoteException.
            throw new RemoteException();
        }
    }

    /**
     * General form used for the query, function and critical-section roles.
     */
    public EventContextQuery(Object obj, Object obj2) {
        this.cache = obj;
        this.counter = obj2;
    }
}
