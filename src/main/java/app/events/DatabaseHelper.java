/*
 * Describes a SQLite helper that gives a writable database. A Factory builds the helper from a
 * Config holding the context, name, callback and no-backup flag. The Callback carries the schema
 * version and the upgrade step, along with a static method that deletes a database file.
 */
package app.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface DatabaseHelper extends Closeable {
    SupportSQLiteDatabase getWritableDatabase();
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);

    public interface Factory {
        DatabaseHelper create(Config config);
    }

    public static final class Config {
        public final Context context;
        public final String name;
        public final DatabaseHelper.Callback callback;
        public final boolean noBackup;

        public Config(Context context, String name, DatabaseHelper.Callback callback, boolean noBackup) {
            this.context = context;
            this.name = name;
            this.callback = callback;
            this.noBackup = noBackup;
        }
    }

    public static abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onUpgrade(SupportSQLiteDatabase database, int oldVersion, int newVersion);

        public static void deleteDatabase(String name) {
            // In-memory (":memory:") and blank names have no file and return early; errors during
            // deletion are swallowed.
            if (name.equalsIgnoreCase(":memory:") || name.trim().length() == 0) {
                return;
            }
            try {
                SQLiteDatabase.deleteDatabase(new File(name));
            } catch (Exception unused) {
            }
        }
    }
}
