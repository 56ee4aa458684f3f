package camera;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The gallery screen's navigation arguments (nav graph argument rootDirectory). */
public final class GalleryViewModel implements NavArgs {
    private final String rootDirectory;

    private GalleryViewModel(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /** Called by NavArgsLazy through reflection. */
    public static GalleryViewModel fromBundle(Bundle bundle) {
        bundle.setClassLoader(GalleryViewModel.class.getClassLoader());
        String rootDirectory = bundle.getString("rootDirectory");
        if (rootDirectory == null) {
            throw new IllegalArgumentException("Required argument \"rootDirectory\" is missing and does not have an android:defaultValue");
        }
        return new GalleryViewModel(rootDirectory);
    }

    public String getRootDirectory() {
        return rootDirectory;
    }
}
