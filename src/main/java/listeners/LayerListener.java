/*
 * Reacts to a colour pick by tinting the view's image, but only when the picked layer is the
 * view's own.
 */
package listeners;

import android.graphics.PorterDuff;
import android.text.TextUtils;

import com.appspot.swisscodemonkeys.effects.view.ModifyEffectView;

/** Tints a ModifyEffectView's image with the colour picked for its layer. */
public final class LayerListener {
    public final ModifyEffectView view;

    public LayerListener(ModifyEffectView view) {
        this.view = view;
    }

    public void onColorPicked(String layerName, int color) {
        // TextUtils.equals also counts two null names as a match.
        if (TextUtils.equals(layerName, view.getLayerName())) {
            // MULTIPLY scales each channel by the colour, so white leaves the image unchanged.
            view.getImageView().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }
}
