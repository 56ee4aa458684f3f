/*
 * Listeners are held in a CopyOnWriteArraySet, so adding or removing during pickColor is allowed
 * and the loop sees a snapshot. A listener added twice is called once.
 */
package colorpicker;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.LayerListener;

/** The colour picker's layer events: a colour picked for a named layer goes to the listeners registered now. */
public final class ColorPicker {
    public static final Set<LayerListener> listeners = new CopyOnWriteArraySet<>();

    public static void pickColor(String layerName, int color) {
        for (LayerListener listener : listeners) {
            listener.onColorPicked(layerName, color);
        }
    }
}
