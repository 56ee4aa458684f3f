/*
 * Checks EventContextQuery in both of its uses. Run against a store's database, it answers whether
 * a transport context has pending events. Built from SQL and arguments, it acts as a query that
 * binds those arguments the way Room does. The first test creates the two tables in an in-memory
 * database and fills them by hand; the second opens an empty in-memory database through the
 * framework open helper.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import store.EventStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventContextQueryTest {

    @Test
    public void pendingEventsCheckFindsOnlyContextsWithEvents() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL)");
        ContentValues context = new ContentValues();
        context.put("backend_name", "cct");
        context.put("priority", 0);
        context.put("next_request_ms", 0);
        // Extras are stored as Base64 text with the DEFAULT flags.
        context.put("extras", Base64.encodeToString(EXTRAS, Base64.DEFAULT));
        long withEvents = db.insert("transport_contexts", null, context);
        // The same values with null extras make a second context that gets no events.
        context.putNull("extras");
        db.insert("transport_contexts", null, context);
        ContentValues event = new ContentValues();
        event.put("context_id", withEvents);
        event.put("transport_name", "t");
        db.insert("events", null, event);

        EventStore store = new EventStore(db);
        // Only backend and extras tell the contexts apart. cct with EXTRAS finds the row with an
        // event, cct with null finds the row without one, and an unknown backend finds no row.
        assertEquals(Boolean.TRUE, new EventContextQuery(store, ctx("cct", EXTRAS)).apply(db));
        assertEquals(Boolean.FALSE, new EventContextQuery(store, ctx("cct", null)).apply(db));
        assertEquals(Boolean.FALSE, new EventContextQuery(store, ctx("unknown", null)).apply(db));
    }

    @Test
    public void roomStyleQueryBindsEachArgumentType() {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override public void onCreate(SupportSQLiteDatabase db) { }
                            @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) { }
                        }).build());
        // 2 and 3L add to 5, true binds as 1, and null binds as SQL NULL, so IS NULL gives 1.
        Cursor cursor = helper.getWritableDatabase().query(new EventContextQuery("SELECT ? + ?, ?, ?, ? IS NULL",
                new Object[] {2, 3L, "s", true, null}));
        cursor.moveToFirst();
        assertEquals(5, cursor.getInt(0));
        assertEquals("s", cursor.getString(1));
        assertEquals(1, cursor.getInt(2));
        assertEquals(1, cursor.getInt(3));
        cursor.close();
    }

    static final byte[] EXTRAS = {1, 2, 3};

    static TransportContext ctx(String backend, byte[] extras) {
        return TransportContext.builder().setBackendName(backend).setExtras(extras).setPriority(Priority.DEFAULT).build();
    }
}
