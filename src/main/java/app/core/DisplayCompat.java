/*
 * Adds the display's power state to the screen flags. getScreenFlags picks a display, encodes its
 * state in the upper bits, and adds the base class's PowerManager result in the lowest two bits.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public class DisplayCompat extends HandlerCompat {

    @Override
    public int getScreenFlags(Context context) {
        int state = 0;
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();
            if (displays != null && displays.length > 0) {
                // Starts with the first display. A later valid display with the default id wins at
                // once; any other valid display replaces the current one only while the current
                // one is invalid.
                Display display = displays[0];
                int i = 1;
                while (true) {
                    if (i >= displays.length) {
                        break;
                    }
                    if (displays[i].isValid()) {
                        if (displays[i].getDisplayId() == Display.DEFAULT_DISPLAY) {
                            display = displays[i];
                            break;
                        } else if (!display.isValid()) {
                            display = displays[i];
                        }
                    }
                    i++;
                }
                // State times 2 plus 1 is always odd, so a state that was read never looks like
                // the failure value 0.
                state = display.getState() * 2 + 1;
            }
        } catch (Throwable t) {
            Logger.warn("Problem getting screenflags", t);
        }
        // Example: state ON (2) gives 5, shifted left by 2 gives 20, plus 2 for screen on gives
        // 22; on failure only the base value remains.
        return (state << 2) + super.getScreenFlags(context);
    }
}
