/*
 * Keeps string and long preferences in two in-memory maps and persists them to a binary file under
 * the app's files directory. open loads that file, or on first use imports the matching XML
 * SharedPreferences. Each edit bumps writeCounter, and the first edit of a burst sets scheduled so
 * that one delayed FlushTask later runs flusher in the background. writeFile snapshots the maps,
 * writes strings and then longs, each section ended by a marker key, and replaces the file through
 * a temporary copy. The instance lock guards the maps, while savedVersion's lock serializes
 * writers.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import dataio.CorruptDataException;
import dataio.DataReader;
import dataio.DataWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple replacement for SharedPreferences that stores its values
 * in a binary file instead of an XML file.
 */
public final class PrefStore {
	public static void log(String msg)
	{
  		 Logger.logMessage(msg);
	}
	
	public final static HashMap<String, PrefStore> instances =
		new HashMap<String, PrefStore>();
	
	public final File file;
	public final HashMap<String, String> strings =
		new HashMap<String, String>();
	public final HashMap<String, Long> longs =
		new HashMap<String, Long>();
	/**
	 * True from the moment a flush is posted until its FlushTask runs, so only the first of many
	 * quick edits posts one.
	 */
	public final AtomicBoolean scheduled = new AtomicBoolean();
	public final AtomicInteger writeCounter = new AtomicInteger(0);
	/**
	 * Holds the counter value last persisted; starting at -1 means even a counter of 0 is written.
	 */
	public final AtomicInteger savedVersion = new AtomicInteger(-1);
	
	public final Runnable flusher = new Runnable() {
		public void run() {
			try {
				writeFile(PrefStore.this, file);
			}
			catch (Exception e) {
				Logger.logException("Couldn't write to " + file, e);
			}
		}
	};
	
	/**
	 * Persists only when writeCounter has moved past savedVersion; with counter 3 and savedVersion
	 * 3 it returns at once, so several queued flushes cost one write.
	 */
	public static void writeFile(PrefStore instance, File file)
		throws IOException
	{
		// Keeps two flushes from writing the temporary file at the same time.
		synchronized (instance.savedVersion) {
			int counter = instance.writeCounter.get();
			if (counter <= instance.savedVersion.get()) {
				return;
			}
			
			ByteArrayOutputStream baos = 
				new ByteArrayOutputStream(32 * 1024);
			DataWriter.StringLongWriter writer = 
				new DataWriter.StringLongWriter(baos, 128);
			
			// duplicate hashmaps for synchronized reads
			final HashMap<String, String> strings;
			final HashMap<String, Long> longs;
			// Copies under the instance lock so that editors and getters wait only for the copy,
			// not the whole write.
			synchronized (instance) {
				strings = new HashMap<>(instance.strings);
				longs = new HashMap<>(instance.longs);
			}
			for (Map.Entry<String, String> e : strings.entrySet()) {
				writer.writeString(e.getKey());
				writer.writeString(e.getValue());
			}
			// open stops reading the strings section at this key and then reads longs.
			writer.writeString("~~%%!!");	// end-of-sequence marker
			for (Map.Entry<String, Long> e : longs.entrySet()) {
				writer.writeString(e.getKey());
				writer.writeLong(e.getValue());
			}
			writer.writeString("~~%%!!");	// end-of-sequence marker
			
			if (writer.position > 0) {
				writer.flushBuffer();
			}
			baos.close();
			byte[] data = baos.toByteArray();
			
			// Writes a complete copy beside the target first, so a crash mid-write leaves the
			// previous file intact.
			final File tmpfile = new File(file.getPath() + ".tmp");
			makeWritable(tmpfile);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tmpfile);
				fos.write(data);
			}
			finally {
				if (fos != null) try { fos.close(); } catch (IOException ignored) { }
				fos = null;
			}
			
			makeWritable(file);
			
			if (tmpfile.renameTo(file)) {
				// Records the counter read at the start; edits made during serialization leave
				// writeCounter higher, so the next flush writes again.
				instance.savedVersion.set(counter);
			}
			else {
				log("rename " + tmpfile + " to " + file + " failed.");
				// When the rename fails, deletes the target and retries the rename, and as a last
				// resort writes the data straight into the file.
				if (!file.delete()) {
					log("unable to delete file " + file);
				}
				boolean renamed = false;
				if (!tmpfile.exists()) {
					log("temp file is gone after failed rename " +
							tmpfile);
				}
				else if (tmpfile.renameTo(file)) {
					log("rename succeeded after deleting " +
							"target file");
					renamed = true;
				}
				if (!renamed) {
					log("writing file directly");
					try {
						makeWritable(file);
						fos = new FileOutputStream(file);
						fos.write(data);
					}
					finally {
						if (fos != null) try { fos.close(); } catch (IOException ignored) { }
						fos = null;
					}
				}
    	
				instance.savedVersion.set(counter);
			}
		}
	}
	
	/**
	 * Changes the permission only on an existing read-only file; a missing file is left alone.
	 */
	public static void makeWritable(File file)
	{
		if (file.exists() && !file.canWrite()) {
			log("making file " + file + " writable.");
			file.setWritable(true);
		}
	}
	
	public PrefStore(File file) {
		this.file = file;
	}

	/**
	 * Takes the default first, unlike the other getters, and narrows the stored long, so
	 * 4294967301 becomes 5.
	 */
	public synchronized int getInt(int defaultValue, String key) {
		return (int) getLong(key, defaultValue);
	}

	public synchronized String getString(String key, String defaultValue) {
		String value = strings.get(key);
		return (value != null) ? value : defaultValue;
	}
	
	public synchronized long getLong(String key, long defaultValue) {
		Long value = longs.get(key);
		return (value != null) ? value : defaultValue;
	}
	
	/**
	 * Ints and booleans become longs, with true stored as 1; any other type, such as Float or a
	 * string set, is only logged.
	 */
	public synchronized void importFrom(SharedPreferences prefs) {
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			Object value = e.getValue();
			if (value instanceof String) {
				strings.put(e.getKey(), (String) value);
			}
			else if (value instanceof Integer) {
				longs.put(e.getKey(), 
						((Integer) value).longValue());
			}
			else if (value instanceof Long) {
				longs.put(e.getKey(), 
						(Long) value);
			}
			else if (value instanceof Boolean) {
				longs.put(e.getKey(), 
						((Boolean) value) ? 1L : 0L);
			}
			else {
				Logger.logMessage("Unhandled value type: " +
						" " + e.getKey() + " " + value + 
						" " + value.getClass());
			}
		}
		// Same scheduling as PrefsEditor.apply, giving one delayed flush per burst of changes.
		writeCounter.incrementAndGet();
		if (scheduled.compareAndSet(false, true) /* was false, now true */) {
			UiUtils.postDelayed(new FlushTask(this), 100);
		}
	}
	
	/**
	 * Builds a new store on each call. A read error keeps whatever entries were loaded before it,
	 * and a CorruptDataException also deletes the file so it is not read again.
	 */
	public static PrefStore open(Context context, String name)
	{
	    // create/open a preferences file in files folder
		final File filesDir = context.getFilesDir();
		final File prefsDir = new File(filesDir, "ab");
		prefsDir.mkdirs();
		
		File file = new File(prefsDir, name + ".dat");
		PrefStore prefs = new PrefStore(file);
		
		if (file.exists()) {
			// The stream is closed on the error path too.
			try (FileInputStream in = new FileInputStream(prefs.file)) {
				InputStream inputStream = new BufferedInputStream(
						in, 32 * 1024);
				DataReader reader = new DataReader(inputStream);
				
				// Each section is a run of key and value pairs, ended by the marker key.
				synchronized (prefs) {
					for (;;) {
						String key;
						key = reader.readString();
						if ("~~%%!!".equals(key)) {
							break;
						}
						String value = reader.readString();
						prefs.strings.put(key, value);
					}
					for (;;) {
						String key;
						key = reader.readString();
						if ("~~%%!!".equals(key)) {
							break;
						}
						long value = reader.readLong();
						prefs.longs.put(key, value);
					}
				}
					
				inputStream.close();
			}
			catch (Exception e) {
				Logger.logException("Error reading from " + prefs.file, e);
				if (e instanceof CorruptDataException) {
					try {
						prefs.file.delete();
					}
					catch (Exception ignored) {
						
					}
				}
			}
		}
		else {
			// Import the existing XML shared preferences
			File xmlSharedPrefsDir = new File(context.getFilesDir().
					getParent(), "shared_prefs");
			File xmlFile = new File(xmlSharedPrefsDir, name + ".xml");
			if (xmlFile.exists()) {
				SharedPreferences dp = context.
						getSharedPreferences(name, Context.MODE_PRIVATE);
				prefs.importFrom(dp);
			}
		}
		
		return prefs;
	}

}
