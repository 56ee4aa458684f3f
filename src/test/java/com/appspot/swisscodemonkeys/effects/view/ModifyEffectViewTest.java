/*
 * Builds ModifyEffectView in a Robolectric Activity and checks that inflation supplies its image
 * and loading views. It then follows the view's subscription to the static ColorPicker: the
 * listener is registered while the view is attached and removed when it is detached.
 */
package com.appspot.swisscodemonkeys.effects.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;

import colorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModifyEffectViewTest {

    @Test
    public void inflatesAndFollowsLayerEventsWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyEffectView view = new ModifyEffectView(activity, Robolectric.buildAttributeSet().build());
        assertNotNull(view.getImageView());
        assertNotNull(view.getLoadingView());

        // Attaching the view is what subscribes layerListener to ColorPicker.
        activity.setContentView(view);
        // A color picked while the view is attached reaches it and sets a color filter on its
        // image.
        ColorPicker.pickColor(null, Color.RED);
        assertNotNull(view.getImageView().getColorFilter());

        // Replacing the content detaches the view, which must unregister its listener.
        activity.setContentView(new android.view.View(activity));
        assertFalse(ColorPicker.listeners.contains(view.layerListener));
    }
}
