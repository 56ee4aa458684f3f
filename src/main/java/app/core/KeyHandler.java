/*
 * Contract for an object that dispatches key events, keeps lifecycle listeners, exposes
 * SharedPreferences and can be reloaded and released.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.KeyEvent;

public interface KeyHandler {
	public void addListener(LifecycleHelper.LifecycleListener l);

	public void removeListener(LifecycleHelper.LifecycleListener l);

	public boolean dispatchKey(int keyCode, KeyEvent event);

	public SharedPreferences getPreferences();

	public void reload();

	void release();
}
