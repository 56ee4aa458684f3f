/*
 * Lets through only regular files whose name ends in .jpg, .jpeg or .png, in any letter case, so a
 * directory listing yields just its images.
 */
package app.camera.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/** Accepts the image files the gallery pages through. */
public final class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Lowercasing with Locale.US keeps the suffix test independent of the device locale, so
        // PHOTO.JPG matches as well.
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }
}
