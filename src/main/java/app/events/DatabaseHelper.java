package app.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface DatabaseHelper extends Closeable {
    SupportSQLiteDatabase getWritableDatabase();
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean z);

    public interface Factory {
        DatabaseHelper create(Config config);
    }

    public static final class Config {
        public final Context context;
        public final String name;
        public final DatabaseHelper.Callback callback;
        /**
         * Carried to the helper factory alongside the name and callback.
         */
        public final boolean noBackup;

        public Config(Context context, String str, DatabaseHelper.Callback callback, boolean z) {
            this.context = context;
            this.name = str;
            this.callback = callback;
            this.noBackup = z;
        }
    }

    public static abstract class Callback {
        public final int version;

        public Callback(int i) {
            // The schema version the helper compares against for onUpgrade.
            this.version = i;
        }

        public abstract void onUpgrade(SupportSQLiteDatabase database, int i, int i2);

        public static void deleteDatabase(String str) {
            // In-memory and blank names have no file on disk, so there is nothing to delete.
            if (str.equalsIgnoreCase(":memory:") || str.trim().length() == 0) {
                return;
            }
            try {
                // Deletes the database file together with its journal and WAL side files. Any
                // failure is ignored.
                SQLiteDatabase.deleteDatabase(new File(str));
            } catch (Exception unused) {
            }
        }
    }
}
