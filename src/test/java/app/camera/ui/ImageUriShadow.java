/*
 * Shadows ImageView under Robolectric so that setImageURI only stores its argument in a public
 * field, and tests read the uri back with no decoding.
 */
package app.camera.ui;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's ImageDecoder cannot decode files, so ImageView.setImageURI(file) fails in tests; this
 * keeps the uri the app set instead of decoding it.
 */
@Implements(ImageView.class)
public class ImageUriShadow extends org.robolectric.shadows.ShadowView {
    public Uri uri;

    @Implementation
    protected void setImageURI(Uri uri) {
        this.uri = uri;
    }
}
