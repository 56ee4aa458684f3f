/*
 * Instances come only from fromBundle, which rejects a bundle without a rootDirectory string, so
 * getRootDirectory never returns null.
 */
package camera;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The gallery screen's navigation arguments (nav graph argument rootDirectory). */
public final class GalleryFragmentArgs implements NavArgs {
    private final String rootDirectory;

    private GalleryFragmentArgs(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /** Called by NavArgsLazy through reflection. */
    public static GalleryFragmentArgs fromBundle(Bundle bundle) {
        // Setting the class loader before the read lets the bundle unparcel with this app's
        // classes.
        bundle.setClassLoader(GalleryFragmentArgs.class.getClassLoader());
        String rootDirectory = bundle.getString("rootDirectory");
        // An absent key and an explicit null value both read as null here, and both throw.
        if (rootDirectory == null) {
            throw new IllegalArgumentException("Required argument \"rootDirectory\" is missing and does not have an android:defaultValue");
        }
        return new GalleryFragmentArgs(rootDirectory);
    }

    public String getRootDirectory() {
        return rootDirectory;
    }
}
